/*
 * Carries a third-party auth code, sent under the key "auth_code".
 */
package io.cens.android.app.core2.servers;

import com.fasterxml.jackson.annotation.JsonProperty;

final class TokenBody {
  @JsonProperty("auth_code")
  String authToken;
}
