/*
 * Concrete `UpdateDriverProfileBody` plus its Gson streaming adapter. Writing always emits `name`
 * and `email` and adds `team_code` only when non-null. Reading collects the three keys in any
 * order, ignores JSON nulls and unknown keys, and passes the result to the null-checking
 * constructor.
 */
package io.cens.data.feature.profile.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class UpdateDriverProfileBodyValue extends UpdateDriverProfileBodyAutoValue {

  UpdateDriverProfileBodyValue(String name, String email, String teamCode) {
    super(name, email, teamCode);
  }

  public static final class UpdateDriverProfileBodyTypeAdapter
          extends TypeAdapter<UpdateDriverProfileBody> {
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> emailAdapter;
    private final TypeAdapter<String> teamCodeAdapter;

    /**
     * Delegates are fetched once from the supplied `Gson` and reused on every call.
     */
    public UpdateDriverProfileBodyTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.emailAdapter = gson.getAdapter(String.class);
      this.teamCodeAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter out, UpdateDriverProfileBody object) throws IOException {
      out.beginObject();
      out.name("name");
      nameAdapter.write(out, object.getName());
      out.name("email");
      emailAdapter.write(out, object.getEmail());
      // A null team code produces no `team_code` key at all rather than an explicit null.
      // `ProfileRepositoryImpl.updateProfile` passes null for an empty team, so such requests omit
      // the key.
      if (object.getTeamCode() != null) {
        out.name("team_code");
        teamCodeAdapter.write(out, object.getTeamCode());
      }
      out.endObject();
    }

    @Override
    public UpdateDriverProfileBody read(JsonReader in) throws IOException {
      in.beginObject();
      String name = null;
      String email = null;
      String teamCode = null;
      while (in.hasNext()) {
        String _name = in.nextName();
        // A JSON null is skipped and leaves the local at null. For example, `{"email": null}`
        // behaves like a missing email, and the constructor then throws.
        if (in.peek() == JsonToken.NULL) {
          in.skipValue();
          continue;
        }
        // A repeated key keeps the last value read.
        switch (_name) {
          case "name": {
            name = this.nameAdapter.read(in);
            break;
          }
          case "email": {
            email = this.emailAdapter.read(in);
            break;
          }
          case "team_code": {
            teamCode = this.teamCodeAdapter.read(in);
            break;
          }
          default: {
            // Unknown keys are skipped along with any nested content.
            in.skipValue();
          }
        }
      }
      in.endObject();
      // Throws `NullPointerException` if name or email was absent or null in the JSON.
      return new UpdateDriverProfileBodyValue(name, email, teamCode);
    }
  }
}
