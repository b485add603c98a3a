/*
 * Gives other code in this package static read and write access to each persisted field of
 * IndividualObject. The $FG$ methods return one field and the $FS$ methods assign one.
 * IndividualObject$$Parcelable calls the $FG$ methods while writing a Parcel and the $FS$ methods
 * while rebuilding an object, so both directions touch the fields directly instead of the object's
 * public accessors.
 */
package com.jalralor.showcase.obj.individual.root;

/**
 * Every method takes the target object first and dereferences it, so passing null throws
 * NullPointerException.
 */
public class IndividualObject$$PackageHelper {
  /**
   * Returns the field exactly as stored, so a null value comes back as null; getImageURL on the
   * object is not involved.
   */
  public static String accessIndividualObject$FG$imageURL(IndividualObject object) {
    return object.imageURL;
  }

  public static String accessIndividualObject$FG$email(IndividualObject object) {
    return object.email;
  }

  public static String accessIndividualObject$FG$jobTitle(IndividualObject object) {
    return object.jobTitle;
  }

  public static boolean accessIndividualObject$FG$isBookmarked(IndividualObject object) {
    return object.isBookmarked;
  }

  public static String accessIndividualObject$FG$keyId(IndividualObject object) {
    return object.keyId;
  }

  public static String accessIndividualObject$FG$parentKey(IndividualObject object) {
    return object.parentKey;
  }

  public static String accessIndividualObject$FG$firstName(IndividualObject object) {
    return object.firstName;
  }

  public static String accessIndividualObject$FG$companyName(IndividualObject object) {
    return object.companyName;
  }

  public static String accessIndividualObject$FG$lastName(IndividualObject object) {
    return object.lastName;
  }

  public static String accessIndividualObject$FG$credentials(IndividualObject object) {
    return object.credentials;
  }

  /**
   * Assigns directly and skips setImageURL, which would turn null into an empty string, so a null
   * read from a Parcel stays null here.
   */
  public static void accessIndividualObject$FS$imageURL(IndividualObject object, String imageURL) {
    object.imageURL = imageURL;
  }

  /**
   * setEmail on the object also stores null as given, so for email both paths leave the same
   * value.
   */
  public static void accessIndividualObject$FS$email(IndividualObject object, String email) {
    object.email = email;
  }

  public static void accessIndividualObject$FS$jobTitle(IndividualObject object, String jobTitle) {
    object.jobTitle = jobTitle;
  }

  public static void accessIndividualObject$FS$isBookmarked(IndividualObject object, boolean isBookmarked) {
    object.isBookmarked = isBookmarked;
  }

  public static void accessIndividualObject$FS$keyId(IndividualObject object, String keyId) {
    object.keyId = keyId;
  }

  public static void accessIndividualObject$FS$parentKey(IndividualObject object, String parentKey) {
    object.parentKey = parentKey;
  }

  public static void accessIndividualObject$FS$firstName(IndividualObject object, String firstName) {
    object.firstName = firstName;
  }

  public static void accessIndividualObject$FS$companyName(IndividualObject object, String companyName) {
    object.companyName = companyName;
  }

  public static void accessIndividualObject$FS$lastName(IndividualObject object, String lastName) {
    object.lastName = lastName;
  }

  /**
   * Like the other string setters here, this keeps null instead of replacing it with "" as
   * setCredentials does.
   */
  public static void accessIndividualObject$FS$credentials(IndividualObject object, String credentials) {
    object.credentials = credentials;
  }
}
