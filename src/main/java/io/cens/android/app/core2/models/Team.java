package io.cens.android.app.core2.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A team that a driver can join by its code (GET tmfa/teams/{team_code}). Unknown JSON keys are
 * skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Team {
    private final String mName;
    private final String mCode;

    @JsonCreator
    Team(@JsonProperty("name") String name, @JsonProperty("code") String code) {
        mName = name;
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public String getCode() {
        return mCode;
    }
}
