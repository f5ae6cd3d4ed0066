package io.cens.android.app.core2.utils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Manual helper for phone number validation and formatting.
 */
public class PhoneUtil {

  public static boolean isValidUsPhoneNumber(String phoneNumber) {
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    try {
      // A parse failure counts as invalid instead of propagating.
      return phoneUtil.isValidNumber(parseUsPhoneNumber(phoneNumber));
    } catch (NumberParseException e) {
      return false;
    }
  }

  public static boolean isValidInternationalPhoneNumber(String phoneNumber) {
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    try {
      return phoneUtil.isValidNumber(parseInternationalPhoneNumber(phoneNumber));
    } catch (NumberParseException e) {
      return false;
    }
  }

  /**
   * Converts the phone number to international format.
   *
   * @param phoneNumber user's phone number. A US phone number is given as its national digits, an
   * international phone number as its digits including the country code, without a leading "+",
   * or with it, which the US parse reads as a number of the country that the code names.
   * @return return's international format
   * @throws Exception if phone number in invalid.
   */
  public static String getAsInternationalPhone(String phoneNumber) throws Exception {
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    Phonenumber.PhoneNumber number;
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

    return phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

  }

  private static Phonenumber.PhoneNumber parseInternationalPhoneNumber(String phoneNumber) throws NumberParseException {
    // The "+" is added here, so callers pass the digits without it.
    return PhoneNumberUtil.getInstance().parse("+" + phoneNumber, null);
  }

  private static Phonenumber.PhoneNumber parseUsPhoneNumber(String phoneNumber) throws NumberParseException {
    return PhoneNumberUtil.getInstance().parse(phoneNumber, "US");
  }
}
