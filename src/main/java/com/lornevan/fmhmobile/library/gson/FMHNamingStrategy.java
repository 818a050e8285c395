/*
 * Maps Java field names to JSON names for Gson by dropping the first character of each name; the
 * nested variant also lowercases whatever letter then comes first.
 */
package com.lornevan.fmhmobile.library.gson;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

public class FMHNamingStrategy implements FieldNamingStrategy {

  @Override
  public String translateName(Field f) {
    return f.getName().substring(1);
  }

  public static class VideoVisitNamingStrategy extends FMHNamingStrategy {

    @Override
    public String translateName(Field f) {
      String parentsName = super.translateName(f);

      char firstLetter = parentsName.charAt(0);
      // Example: "mUserId" becomes "UserId" and then "userId"; a name already lowercase after the
      // drop is returned unchanged.
      return Character.isUpperCase(firstLetter) ? Character.toLowerCase(firstLetter)
          + parentsName.substring(1) : parentsName;
    }
  }
}
