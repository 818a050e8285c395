/*
 * A final, ORMLite-stored organization location with affiliation text, a flag for showing it in
 * the mobile directory, contact information and three photo Ids. The constructor gives every new
 * Location an empty OrganizationContactInformation, but setContactInformation still accepts null.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.contactinformation.OrganizationContactInformation;

@DatabaseTable
public final class Location extends BaseIDItem {

  @DatabaseField
  private String mAffiliation;
  @DatabaseField
  private String mAffiliationString;
  @DatabaseField
  private boolean mAllowInMobileDirectory;
  @DatabaseField
  private OrganizationContactInformation mContactInformation;
  @DatabaseField
  private Id mPhoto;
  @DatabaseField
  private Id mPhotoMedium;
  @DatabaseField
  private Id mPhotoSmall;

  /**
   * ORMLite builds objects through this no-argument constructor, so the empty contact information
   * is set before any loaded values are assigned.
   */
  public Location() {
    setContactInformation(new OrganizationContactInformation());
  }
  
  public OrganizationContactInformation getContactInformation() {
    return mContactInformation;
  }
  
  public Id getPhoto() {
    return mPhoto;
  }
  
  public Id getPhotoMedium() {
    return mPhotoMedium;
  }
  
  public Id getPhotoSmall() {
    return mPhotoSmall;
  }

  /**
   * Compares references, so the field is replaced only when a different object, or null, is
   * passed.
   */
  public void setContactInformation(OrganizationContactInformation oci) {
    if (mContactInformation != oci) {
      mContactInformation = oci;
    }
  }

}
