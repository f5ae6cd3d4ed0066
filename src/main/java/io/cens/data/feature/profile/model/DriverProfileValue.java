/*
 * Concrete `DriverProfile` class plus the Gson streaming adapter that writes it to JSON and reads
 * JSON back into it. The adapter looks up one delegate per field from the supplied `Gson` at
 * construction, so String and Date encoding follow that Gson's configuration. Writing always emits
 * the three required keys and adds the four optional keys only when they are non-null. Reading
 * accepts keys in any order, skips nulls and unknown keys, and hands the collected values to the
 * null-checking constructor.
 */
package io.cens.data.feature.profile.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

final class DriverProfileValue extends DriverProfileAutoValue {

  DriverProfileValue(String name, String email,
                     String phoneNumber, Date birthdate, String profilePicture,
                     String team, String familyRole) {
    super(name, email, phoneNumber, birthdate, profilePicture, team, familyRole);
  }

  public static final class DriverProfileTypeAdapter extends TypeAdapter<DriverProfile> {
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> emailAdapter;
    private final TypeAdapter<String> phoneNumberAdapter;
    private final TypeAdapter<Date> birthdateAdapter;
    private final TypeAdapter<String> profilePictureAdapter;
    private final TypeAdapter<String> teamAdapter;
    private final TypeAdapter<String> familyRoleAdapter;

    /**
     * Delegates are fetched once here and reused for every read and write. The date format comes
     * from whatever Date adapter the supplied `Gson` provides.
     */
    public DriverProfileTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.emailAdapter = gson.getAdapter(String.class);
      this.phoneNumberAdapter = gson.getAdapter(String.class);
      this.birthdateAdapter = gson.getAdapter(Date.class);
      this.profilePictureAdapter = gson.getAdapter(String.class);
      this.teamAdapter = gson.getAdapter(String.class);
      this.familyRoleAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter out, DriverProfile object) throws IOException {
      out.beginObject();
      out.name("name");
      // Name, email and phone number are written without a null check because
      // `DriverProfileAutoValue`'s constructor rejects null for them.
      nameAdapter.write(out, object.getName());
      out.name("email");
      emailAdapter.write(out, object.getEmail());
      out.name("phone_number");
      phoneNumberAdapter.write(out, object.getPhoneNumber());
      // Optional fields that are null are left out entirely rather than written as JSON null, so
      // an object produces between three and seven keys.
      if (object.getBirthdate() != null) {
        out.name("birthdate");
        birthdateAdapter.write(out, object.getBirthdate());
      }
      if (object.getProfilePicture() != null) {
        out.name("profile_picture");
        profilePictureAdapter.write(out, object.getProfilePicture());
      }
      if (object.getTeam() != null) {
        out.name("team");
        teamAdapter.write(out, object.getTeam());
      }
      if (object.getFamilyRole() != null) {
        out.name("family_role");
        familyRoleAdapter.write(out, object.getFamilyRole());
      }
      out.endObject();
    }

    @Override
    public DriverProfile read(JsonReader in) throws IOException {
      // Every local starts as null, so any key missing from the JSON stays null. The constructor
      // then throws `NullPointerException` if name, email or phone number never arrived.
      in.beginObject();
      String name = null;
      String email = null;
      String phoneNumber = null;
      Date birthdate = null;
      String profilePicture = null;
      String team = null;
      String familyRole = null;
      while (in.hasNext()) {
        String _name = in.nextName();
        // A JSON null is consumed and ignored, leaving the local at null. For example, `{"team":
        // null}` reads the same as omitting team, while `{"email": null}` makes construction fail.
        if (in.peek() == JsonToken.NULL) {
          in.skipValue();
          continue;
        }
        // If a key appears twice, the later value overwrites the earlier one.
        switch (_name) {
          case "name": {
            name = this.nameAdapter.read(in);
            break;
          }
          case "email": {
            email = this.emailAdapter.read(in);
            break;
          }
          case "phone_number": {
            phoneNumber = this.phoneNumberAdapter.read(in);
            break;
          }
          case "birthdate": {
            birthdate = this.birthdateAdapter.read(in);
            break;
          }
          case "profile_picture": {
            profilePicture = this.profilePictureAdapter.read(in);
            break;
          }
          case "team": {
            team = this.teamAdapter.read(in);
            break;
          }
          case "family_role": {
            familyRole = this.familyRoleAdapter.read(in);
            break;
          }
          default: {
            // `skipValue` consumes the whole value, including nested objects or arrays, so
            // unrecognised server fields do not break parsing.
            in.skipValue();
          }
        }
      }
      in.endObject();
      // Construction runs the required-field checks, so a parse failure for missing fields
      // surfaces here rather than during reading.
      return new DriverProfileValue(
              name,
              email,
              phoneNumber,
              birthdate,
              profilePicture,
              team,
              familyRole
      );
    }
  }
}
