/*
 * Holds one contact's details as plain public fields, with a nested presence enum and a nested
 * value class for typed email and telephone entries. Two contacts are equal only when every field
 * matches, with list contents compared in order.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;

public class ContactInfo {
  public enum ContactInfoPresenceState {
    MIBEVO_CONTACTINFOPRESENCESTATE_Unavailable,
    MIBEVO_CONTACTINFOPRESENCESTATE_DoNotDisturb,
    MIBEVO_CONTACTINFOPRESENCESTATE_ExtendedAway,
    MIBEVO_CONTACTINFOPRESENCESTATE_Away,
    MIBEVO_CONTACTINFOPRESENCESTATE_Available,
    MIBEVO_CONTACTINFOPRESENCESTATE_InterestedInChat,
  }

  /**
   * This is a non-static inner class, so code outside ContactInfo needs an enclosing ContactInfo
   * instance to create one.
   */
  public class ContactInfoProperty {
    public ArrayList<String> types = new ArrayList<String>();
    public String value = "";

    @Override
    public boolean equals(Object obj) {
      if (obj instanceof ContactInfoProperty == false) {
        return false;
      }
      ContactInfoProperty cmpObj = (ContactInfoProperty) obj;
      // ArrayList.equals is order-sensitive, so the same types listed in a different order do not
      // match.
      return types.equals(cmpObj.types) && value.equals(cmpObj.value);
    }
  }

  public ArrayList<ContactInfoProperty> emails = new ArrayList<ContactInfoProperty>();
  public ArrayList<String> groups = new ArrayList<String>();
  public String handle = "";
  public String id = "";
  public String name = "";
  public String nickname = "";
  public String photo = "";
  /**
   * Defaults to the first constant, Unavailable.
   */
  public ContactInfoPresenceState presenceState = ContactInfoPresenceState.values()[0];
  public ArrayList<ContactInfoProperty> telephones = new ArrayList<ContactInfoProperty>();
  public long timestamp;
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ContactInfo == false) {
      return false;
    }
    ContactInfo cmpObj = (ContactInfo) obj;
    // Null and other types fail the instanceof check above; the String and list fields must stay
    // non-null because methods are called on them here.
    return emails.equals(cmpObj.emails) && groups.equals(cmpObj.groups) &&
           handle.equals(cmpObj.handle) && id.equals(cmpObj.id) &&
           name.equals(cmpObj.name) && nickname.equals(cmpObj.nickname) &&
           photo.equals(cmpObj.photo) && presenceState == cmpObj.presenceState &&
           telephones.equals(cmpObj.telephones) && timestamp == cmpObj.timestamp;
  }
}
