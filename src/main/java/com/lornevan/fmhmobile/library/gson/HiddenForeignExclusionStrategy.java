/*
 * Gson exclusion rule that skips any field marked with HiddenForeign; it never skips a whole
 * class.
 */
package com.lornevan.fmhmobile.library.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class HiddenForeignExclusionStrategy implements ExclusionStrategy {

  @Override
  public boolean shouldSkipClass(Class<?> clazz) {
    return false;
  }

  @Override
  public boolean shouldSkipField(FieldAttributes fieldAttributes) {
    return fieldAttributes.getAnnotation(HiddenForeign.class) != null;
  }

}
