/*
 * Tells Gson to leave out any field annotated with ORMLite's ForeignCollectionField; a null
 * attribute is kept, and no class is excluded.
 */
package com.lornevan.fmhmobile.library.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.j256.ormlite.field.ForeignCollectionField;

public class ForeignCollectionExclusionStrategy implements ExclusionStrategy {

  public boolean shouldSkipField(FieldAttributes f) {

    if (f != null && f.getAnnotation(ForeignCollectionField.class) != null) {
      return true;
    }

    return false;
  }

  public boolean shouldSkipClass(Class<?> clazz) {
    return false;
  }
}
