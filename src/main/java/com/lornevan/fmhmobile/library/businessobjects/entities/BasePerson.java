/*
 * Abstract base for people whose demographic and identity data is stored with ORMLite: names,
 * birth and death dates, gender, ethnicity, race, language, religion, social security number,
 * contact information and photo Ids. Display helpers pick which name to show. The nested
 * Comparator sorts people by that chosen name, so an alias that is set wins over the legal name.
 * Most setters assign only when the new reference differs from the current one.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.InterfaceId;
import com.lornevan.fmhmobile.library.businessobjects.SocialSecurityNumber;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.PersonContactInformation;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName;
import com.lornevan.fmhmobile.library.businessobjects.enums.EthnicityType;
import com.lornevan.fmhmobile.library.businessobjects.enums.RaceType;
import com.lornevan.fmhmobile.library.businessobjects.preferences.LoginInformation;
import com.lornevan.fmhmobile.library.utility.WebserviceSerializers;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public abstract class BasePerson extends BaseIDItem {

  /**
   * Fixed identifiers for special answers to the race, religion and language questions; those
   * fields hold UUIDs.
   */
  public static final UUID RACE_NOT_REPORTED = UUID.fromString("D7B63046-5838-4C04-8070-D45F942F76B2");
  public static final UUID RACE_NOT_KNOWN = UUID.fromString("3BB3229D-32DD-45DF-9687-F9C9A1E9770B");
  public static final UUID RELIGION_NONE = UUID.fromString("D7632B0E-F302-49AB-B10C-765B1E2CED68");
  public static final UUID RELIGION_OTHER = UUID.fromString("19604A2A-D496-4156-8C9D-F74CCB31CAEA");
  public static final UUID LANGUAGE_DECLINED_TO_ANSWER = UUID.fromString("7B298315-A00C-4743-BF98-7B012E14CD21");
  public static final UUID LANGUAGE_NOT_REPORTED = UUID.fromString("4D55A644-EB9B-4594-B625-105BE97418D1");

  @DatabaseField
  private PersonName mAlias;
  @DatabaseField
  private PersonContactInformation mContactInformation;
  /**
   * This Gson adapter controls how the birth date is serialized. mDateOfDeath has no such adapter.
   */
  @JsonAdapter(WebserviceSerializers.DateNoTzSerializer.class)
  @DatabaseField
  private Date mDateOfBirth;
  @DatabaseField
  private Date mDateOfDeath;
  /**
   * DataType.SERIALIZABLE stores the whole array in one serialized column. mEthnicity and mRaces
   * use the same approach alongside their single-value fields.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private EthnicityType[] mEthnicities;
  @DatabaseField
  private String mEthnicity;
  @DatabaseField
  private String mGender;
  @DatabaseField
  private List<InterfaceId> mInterfaceIdCollection;
  private List<LoginInformation> mLoginInformationCollection;
  @DatabaseField
  private UUID mLanguage;
  @DatabaseField
  private Id mMailbox;
  
  @DatabaseField
  private PersonName mPersonName;
  @DatabaseField
  private Id mPhoto;
  @DatabaseField
  private Id mPhotoMedium;
  @DatabaseField
  private Id mPhotoSmall;
  @DatabaseField
  private UUID mRace;
  @DatabaseField
  private String mRace2;
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private RaceType[] mRaces;
  @DatabaseField
  private UUID mReligion;
  @DatabaseField
  private SocialSecurityNumber mSocialSecurityNumber;
  @DatabaseField
  private String mTimeZone;

  public PersonName getAlias() {
    return mAlias;
  }

  public PersonContactInformation getContactInformation() { return mContactInformation; }

  public Date getDateOfBirth() {
    return mDateOfBirth;
  }

  public EthnicityType[] getEthnicities() { return mEthnicities; }

  public String getGender() {
    return mGender;
  }

  public UUID getLanguage() {
    return mLanguage;
  }

  public Id getMailbox() {
    return mMailbox;
  }

  public PersonName getPersonName() {
    return mPersonName;
  }

  /**
   * Falls back from mPersonName to the inherited getName() and then to "". For example, if both
   * are null the result is "" rather than null. getName() is called twice, once for the check and
   * once for the text.
   */
  public String getPrintablePersonName() {
    if (mPersonName == null) {
      if (getName() == null) {
        return "";
      }
      
      return getName().toString();
    }
    
    return mPersonName.toString();
  }

  /**
   * Uses the alias only when it is non-null, not isEmpty(), and has a non-empty toString().
   * Otherwise it returns mPersonName, which may itself be null.
   */
  public PersonName getProperNameToUse() {
    PersonName alias = getAlias();
    if (alias != null && !alias.isEmpty() && !TextUtils.isEmpty(alias.toString())) {
      return alias;
    }
    return getPersonName();
  }

  public RaceType[] getRaces() { return mRaces; }

  public SocialSecurityNumber getSocialSecurityNumber() {
    return mSocialSecurityNumber;
  }

  public String getTimeZone() {
    return mTimeZone;
  }

  /**
   * This setter and the similar ones below compare references. Passing the same object again
   * changes nothing, and passing an equal but distinct object replaces the field.
   */
  public void setContactInformation(PersonContactInformation contactInformation) {
    if (mContactInformation != contactInformation) {
      mContactInformation = contactInformation;
    }
  }

  public void setDateOfBirth(Date dateOfBirth) {
    if (mDateOfBirth != dateOfBirth)
      mDateOfBirth = dateOfBirth;
  }

  public void setEthnicities(EthnicityType[] ethnicities) { mEthnicities = ethnicities; }

  public void setGender(String gender) {
    if (mGender != gender) {
      mGender = gender;
    }
  }

  public void setLanguage(UUID language) {
    if (mLanguage != language)
      mLanguage = language;
  }

  public void setPersonName(PersonName pName) {
    if (mPersonName != pName) {
      mPersonName = pName;
    }
  }

  public void setRaces(RaceType[] races) { mRaces = races; }

  public void setSocialSecurityNumber(SocialSecurityNumber ssn) {
    if (mSocialSecurityNumber != ssn) {
      mSocialSecurityNumber = ssn;
    }
  }

  public void setTimeZone(String timeZone) {
    if (mTimeZone != timeZone) {
      mTimeZone = timeZone;
    }
  }

  /**
   * Sorts by getProperNameToUse on both sides and leaves null names to PersonName.Comparator. A
   * null person throws NullPointerException.
   */
  public static class Comparator implements java.util.Comparator<BasePerson> {
    /**
     * Each instance creates one name comparator and reuses it for every compare call.
     */
    PersonName.Comparator pc = new PersonName.Comparator();

    @Override
    public int compare(BasePerson p1, BasePerson p2) {
      return pc.compare(p1.getProperNameToUse(), p2.getProperNameToUse());
    }
  }
}
