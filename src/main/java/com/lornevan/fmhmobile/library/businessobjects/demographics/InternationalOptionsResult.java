/*
 * Holds one country's form settings: its culture string, country name and code, validation
 * regexes, date-time format, list of states and the labels for the My Info screen. The static
 * helpers turn a country name into the option set it uses, or tell whether it counts as foreign.
 * They first turn underscores into spaces and then check the same twelve names.
 * MyInfoScreenResourceIds stores label keys in text form. Each of its getters turns a key into an
 * Android string resource id at the time of the call.
 */
package com.lornevan.fmhmobile.library.businessobjects.demographics;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.BaseGeneratedIDItem;
import com.lornevan.fmhmobile.library.utility.Util;

import java.util.List;

@DatabaseTable
public class InternationalOptionsResult extends BaseGeneratedIDItem {
  
  /**
   * Gives the column name of mCountry, so queries can filter by country without repeating the
   * literal.
   */
  public final static String COL_COUNTRY = "col_country";
  
  @DatabaseField
  private String mCultureStr;
  @DatabaseField(columnName = COL_COUNTRY)
  private String mCountry;
  @DatabaseField
  private int mCountryCode;
  @DatabaseField
  private String mNationalIdRegex;
  @DatabaseField
  private String mPostalCodeRegex;
  @DatabaseField
  private String mMobileRegex;
  @DatabaseField
  private String mDateTimeFormat;
  @DatabaseField
  private List<String> mStates;
  @DatabaseField
  private MyInfoScreenResourceIds mMyInfoScreenStrings;
  
  public String getCultureString() {
    return mCultureStr;
  }
  
  public String getCountry() {
    return mCountry;
  }
  
  public int getCountryCode() {
    return mCountryCode;
  }
  
  public String getNationalIdRegex() {
    return mNationalIdRegex;
  }
  
  public String getPostalCodeRegex() {
    return mPostalCodeRegex;
  }
  
  public String getMobileRegex() {
    return mMobileRegex;
  }
  
  public String getDateTimeFormat() {
    return mDateTimeFormat;
  }
  
  public List<String> getStates() {
    return mStates;
  }
  
  public MyInfoScreenResourceIds getMyInfoScreenResourceIds() {
    return mMyInfoScreenStrings;
  }
  
  /**
   * Underscores become spaces before matching, so "Puerto_Rico" maps to "United States". "Canada"
   * and "United Kingdom" come back unchanged. Any other value, including a different case such as
   * "canada", gives "Foreign". A null country throws NullPointerException at replaceAll.
   */
  public static String countryToInternationalOptionsCountry(String country) {
    country = country.replaceAll("_", " ");
    switch (country) {
      case "United States":
      case "Federated States of Micronesia":
      case "Puerto Rico":
      case "Guam":
      case "American Samoa":
      case "Northern Mariana Islands":
      case "Virgin Islands":
      case "Palau":
      case "Marshall Islands":
      case "Gaum":
        // US territories share the United States options
        return "United States";
      case "Canada":
      case "United Kingdom":
        return country;
      default:
        return "Foreign";
    }
  }
  
  /**
   * Checks the same twelve names as countryToInternationalOptionsCountry, so it returns true
   * exactly when that method returns "Foreign". Any country added to one switch has to be added to
   * the other as well.
   */
  public static boolean isCountryForeign(String country) {
    country = country.replaceAll("_", " ");
    switch (country) {
      case "United States":
      case "Canada":
      case "United Kingdom":
      case "Federated States of Micronesia":
      case "Puerto Rico":
      case "Guam":
      case "American Samoa":
      case "Northern Mariana Islands":
      case "Virgin Islands":
      case "Palau":
      case "Marshall Islands":
      case "Gaum":
        return false;
      default:
        return true;
    }
  }
  
  public static class MyInfoScreenResourceIds {
    private String mNationalIdFormatIncorrectErr;
    private String mNationalIndentiferLabel;
    private String mPostalCodeLabel;
    private String mStateLabel;
    private String mZipCodeRequired;
    private String mpostalcodeErrStr;
    
    /**
     * Removes the "window.Resources.MyInfoScreen." prefix and looks up what remains as a string
     * resource name in Util.PACKAGE. For example, "window.Resources.MyInfoScreen.StateLabel" looks
     * up "StateLabel". getIdentifier returns 0 when no resource matches. In that case the full
     * label goes to analytics and R.string.emptyString is returned, so callers never receive 0. A
     * null label throws at replace.
     */
    private int getResourceId(String label) {
      String resourceString = label.replace("window.Resources.MyInfoScreen.", "");
      int resourceId = BaseApplication.getFMHResources().getIdentifier(resourceString, "string", Util.PACKAGE);
      if (resourceId == 0) {
        BaseApplication.analytics().trackEvent("Errors", "missing_string_resource", label, 0L);
        return R.string.emptyString;
      }
      return resourceId;
    }
    
    /**
     * None of these results is cached, so each call repeats the resource lookup.
     */
    public int getNationalIdFormatIncorrectErrorLabel() { return getResourceId(mNationalIdFormatIncorrectErr); }
    public int getNationalIdentifierLabel() { return getResourceId(mNationalIndentiferLabel); }
    public int getPostalCodeErrorLabel() { return getResourceId(mpostalcodeErrStr); }
    public int getPostalCodeLabel() { return getResourceId(mPostalCodeLabel); }
    public int getStateLabel() { return getResourceId(mStateLabel); }
    public int getZipCodeRequiredLabel() { return getResourceId(mZipCodeRequired); }
  }
}
