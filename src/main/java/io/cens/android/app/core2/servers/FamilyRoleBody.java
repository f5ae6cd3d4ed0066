package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body for updating the Family Role for a driver.
 */
public class FamilyRoleBody {

    /**
     * The Family Role.
     */
    @JsonProperty("family_role")
    String familyRole;

}
