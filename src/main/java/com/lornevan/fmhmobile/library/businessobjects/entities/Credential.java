/*
 * Holds an acronym field and a value string; only the value has a getter and setter.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

public class Credential {
  
  private String mAcronymn;
  private String mValue;

  public String getValue() {
    return mValue;
  }
  
  public void setValue(String val) {
    mValue = val;
  }

}
