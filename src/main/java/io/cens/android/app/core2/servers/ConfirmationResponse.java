package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The response object received after sending a confirmation SMS to a phone number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
final class ConfirmationResponse {

    /**
     * The returned confirmation ID.
     */
    final String confirmationId;

    /**
     * Creates a new confirmation response.
     *
     * @param confirmationId The confirmation ID.
     */
    @JsonCreator
    ConfirmationResponse(@JsonProperty("confirmation_id") final String confirmationId) {
        // Jackson builds this object through the annotated constructor. If "confirmation_id" is
        // missing from the JSON, the ID is null, and any other JSON fields are ignored.
        this.confirmationId = confirmationId;
    }

}
