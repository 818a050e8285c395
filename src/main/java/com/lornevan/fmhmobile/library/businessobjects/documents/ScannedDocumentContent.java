/*
 * Stores the plain-text contents of a scanned document as a single database column.
 * ScannedDocumentPage holds an instance of it as the page's content.
 */
package com.lornevan.fmhmobile.library.businessobjects.documents;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

@DatabaseTable
public class ScannedDocumentContent extends BasePersistedObject {
  @DatabaseField
  private String mPlainTextContents;

  public String getPlainTextContents() {
    return mPlainTextContents;
  }

  public void setPlainTextContents(String mPlainTextContents) {
    this.mPlainTextContents = mPlainTextContents;
  }
}
