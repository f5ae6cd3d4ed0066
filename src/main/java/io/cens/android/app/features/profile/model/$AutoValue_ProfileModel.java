/*
 * Immutable value holder for a profile with required name and email and optional team and picture
 * URL. It provides accessors plus value-based equals, hashCode and toString, and the subclass adds
 * parceling.
 */
package io.cens.android.app.features.profile.model;

abstract class $AutoValue_ProfileModel extends ProfileModel {

  final String name;

  final String email;

  final String team;

  final String pictureUrl;

  /**
   * Rejects a null name or email with NullPointerException before assigning; team and pictureUrl
   * may be null.
   */
  $AutoValue_ProfileModel(
      final String name,
      final String email,
      final String team,
      final String pictureUrl) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (email == null) {
      throw new NullPointerException("Null email");
    }
    this.email = email;
    this.team = team;
    this.pictureUrl = pictureUrl;
  }

  @Override
  public final String name() {
    return name;
  }

  @Override
  public final String email() {
    return email;
  }

  @Override
  public final String team() {
    return team;
  }

  @Override
  public final String pictureUrl() {
    return pictureUrl;
  }

  @Override
  public String toString() {
    return "ProfileModel{"
         + "name=" + name + ", "
         + "email=" + email + ", "
         + "team=" + team + ", "
         + "pictureUrl=" + pictureUrl
        + "}";
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ProfileModel and compares through its accessors, so equality holds across
    // implementations with the same four values; a null optional field matches only null.
    if (o instanceof ProfileModel) {
      final ProfileModel that = (ProfileModel) o;
      return this.name.equals(that.name())
           && this.email.equals(that.email())
           && (this.team == null ? that.team() == null : this.team.equals(that.team()))
           && (this.pictureUrl == null ? that.pictureUrl() == null : this.pictureUrl.equals(that.pictureUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes fields in a fixed order: multiply by 1000003, then XOR in the next field's hash, with
    // null counting as 0, and int overflow simply wraps. Swapping the name and email values
    // generally changes the result because a multiplication sits between them.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.email.hashCode();
    h *= 1000003;
    h ^= (team == null) ? 0 : this.team.hashCode();
    h *= 1000003;
    h ^= (pictureUrl == null) ? 0 : this.pictureUrl.hashCode();
    return h;
  }

}
