/*
 * Maps a database table row that links a generated integer key to a patient Id and holds nothing
 * else. The COL_ constants repeat the column names given in the annotations, so queries can use
 * them.
 */
package com.lornevan.fmhmobile.library.businessobjects.demographics;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

@DatabaseTable
public class PatientDemographics extends BasePersistedObject {

  /**
   * With generatedId set, the database assigns this key when the row is inserted.
   */
  @DatabaseField(columnName = "id", generatedId = true)
  private Integer id;
  @DatabaseField(columnName = "patient_id")
  private Id patientId;
  
  public final static String COL_ID = "id";
  public final static String COL_PATIENT_ID = "patient_id";
  
  public Integer getId() {
    return id;
  }
  
  public Id getPatientId() {
    return patientId;
  }
  
  public void setId(Integer id) {
    this.id = id;
  }
  
  public void setPatientId(Id patientId) {
    this.patientId = patientId;
  }
  
}
