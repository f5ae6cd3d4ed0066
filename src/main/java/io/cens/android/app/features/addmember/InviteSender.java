/*
 * Starts an invite for a phone number that already carries its country code.
 */
package io.cens.android.app.features.addmember;

public interface InviteSender {
  void sendInvite(String adminName,String phoneWithCountryCode);
}
