package io.cens.android.app.core2.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.f;
import com.google.i18n.phonenumbers.g;
import com.google.i18n.phonenumbers.h;

import java.util.regex.Matcher;

/**
 * Manual helper for phone number validation and formatting.
 */
public class PhoneUtil {

  public static boolean isValidUsPhoneNumber(String phoneNumber) {
    f phoneUtil = f.a();
    try {
      // A parse failure counts as invalid instead of propagating.
      return phoneUtil.b(parseUsPhoneNumber(phoneNumber));
    } catch (NumberParseException e) {
      return false;
    }
  }

  public static boolean isValidInternationalPhoneNumber(String phoneNumber) {
    f phoneUtil = f.a();
    try {
      return phoneUtil.b(parseInternationalPhoneNumber(phoneNumber));
    } catch (NumberParseException e) {
      return false;
    }
  }

  /**
   * Converts the phone number to international format.
   *
   * @param phoneNumber user's phone number. A US phone number is given as its national digits, an
   * international phone number as its digits including the country code, without a leading "+".
   * @return return's international format
   * @throws Exception if phone number in invalid.
   */
  public static String getAsInternationalPhone(String phoneNumber) throws Exception {
    f phoneUtil = f.a();

    h.a_2 number;
    // The US check runs first, so input accepted by both checks takes the US branch. Each check
    // parses, and the chosen branch parses again.
    if (isValidUsPhoneNumber(phoneNumber)) {
      number = parseUsPhoneNumber(phoneNumber);
    } else if (isValidInternationalPhoneNumber(phoneNumber)) {
      number = parseInternationalPhoneNumber(phoneNumber);
    } else {
      // Input rejected by both checks is put in the exception message as given.
      throw new Exception("Invalid phone number: " + phoneNumber);
    }

    int numberFormat = f.a_2.b;
    // When number.c is 0 and number.j is set, a non-empty number.k is returned as it is and no
    // formatting below runs.
    if (number.c == 0 && number.j) {
      String rawInput = number.k;
      if (rawInput.length() > 0) {
        return rawInput;
      }
    }

    StringBuilder formattedNumber = new StringBuilder(20);
    formattedNumber.setLength(0);
    int countryCallingCode = number.a;
    String nationalSignificantNumber = f.a(number);
    if (numberFormat == f.a_2.a) {
      formattedNumber.append(nationalSignificantNumber);
      f.a(countryCallingCode, f.a_2.a, formattedNumber);
    } else if (!phoneUtil.j.containsKey(countryCallingCode)) {
      formattedNumber.append(nationalSignificantNumber);
    } else {
      String regionCode = phoneUtil.a(countryCallingCode);

      // Metadata cannot be null because the country calling code is valid.

      g.b_2 metadata = phoneUtil.a(countryCallingCode, regionCode);
      // Format the number according to the specified pattern and write it to formattedNumber.
      g.a_2 formattingPattern = phoneUtil.a(
          (metadata.t.size() == 0 || numberFormat == f.a_2.c
              ? metadata.s : metadata.t),

          nationalSignificantNumber);

      // Without a pattern, the digits from f.a(number) are appended as they are.
      if (formattingPattern != null) {
        String numberFormatRule = formattingPattern.b;

        Matcher m = phoneUtil.k.a(formattingPattern.a).matcher(nationalSignificantNumber);

        String fromat = m.replaceAll(numberFormatRule);

        if (numberFormat == f.a_2.c) {
          String nationalPrefixFormattingRule = formattingPattern.d;
          // A null or empty rule falls back to the plain numberFormatRule.
          if (nationalPrefixFormattingRule != null && nationalPrefixFormattingRule.length() > 0) {

            Matcher firstGroupMatcher = f.h_3.matcher(numberFormatRule);
            fromat = m.replaceAll(firstGroupMatcher.replaceFirst(nationalPrefixFormattingRule));
          } else {
            fromat = m.replaceAll(numberFormatRule);
          }
        } else {
          fromat = m.replaceAll(numberFormatRule);
        }
        if (numberFormat == f.a_2.d) {
          Matcher matcher = f.c.matcher(fromat);
          // lookingAt matches only at the start, so just a leading match is removed before the
          // remaining matches become "-".
          if (matcher.lookingAt()) {
            fromat = matcher.replaceFirst("");
          }
          fromat = matcher.reset(fromat).replaceAll("-");
        }
        formattedNumber.append(fromat);
      } else {
        formattedNumber.append(nationalSignificantNumber);
      }
      // Appended only when number.d is set and number.e is non-empty.
      if (number.d && number.e.length() > 0) {
        if (numberFormat == f.a_2.d) {
          formattedNumber.append(";ext=").append(number.e);
        } else {
          if (metadata.n) {
            formattedNumber.append(metadata.o).append(number.e);
          } else {
            formattedNumber.append(" ext. ").append(number.e);
          }
        }
      }

      // Runs after the extension is added, so it sees the complete string.
      f.a(countryCallingCode, numberFormat, formattedNumber);

    }
    return formattedNumber.toString();

  }

  private static h.a_2 parseInternationalPhoneNumber(String phoneNumber) throws NumberParseException {
    // The "+" is added here, so callers pass the digits without it.
    return f.a().a("+" + phoneNumber, null);
  }

  private static h.a_2 parseUsPhoneNumber(String phoneNumber) throws NumberParseException {
    return f.a().a(phoneNumber, "US");
  }
}
