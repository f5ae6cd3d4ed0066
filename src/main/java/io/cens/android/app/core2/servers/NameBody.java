/*
 * Group name body, used both when creating and when renaming a group.
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonProperty;

final class NameBody {
  @JsonProperty("name")
  String name;
}
