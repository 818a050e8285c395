/*
 * Contract for a record document: an interface object id, two clinical flags, a name and a
 * recorded date.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import com.lornevan.fmhmobile.library.businessobjects.InterfaceId;

import java.util.Date;

public interface FMHDocument {
  InterfaceId getInterfaceObjectId();

  boolean isClinicalFile();

  boolean isClinical();

  String getName();

  Date getRecordedDate();
}
