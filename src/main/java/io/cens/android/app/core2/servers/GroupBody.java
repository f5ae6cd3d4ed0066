/*
 * Jackson request body that carries the driver ID and group ID when a driver joins a group.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body for group.
 */
final class GroupBody {

    @JsonProperty("driver_id")
    String driverId;

    @JsonProperty("group_id")
    String groupId;

}
