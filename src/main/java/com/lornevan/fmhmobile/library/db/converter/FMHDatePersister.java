/*
 * Stores java.util.Date fields as formatted strings through ORMLite's date-string type, through
 * one shared instance. When writing, it also accepts a Long holding epoch milliseconds.
 */
package com.lornevan.fmhmobile.library.db.converter;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDateType;
import com.j256.ormlite.field.types.DateStringType;

import java.text.DateFormat;
import java.util.Date;

public class FMHDatePersister extends DateStringType {

  private static final FMHDatePersister instance = new FMHDatePersister();

  protected FMHDatePersister() {
    super(SqlType.STRING, new Class<?>[] { java.util.Date.class });
  }

  protected FMHDatePersister(SqlType sqlType, Class<?>[] classes) {
    super(sqlType, classes);
  }

  public static FMHDatePersister getSingleton() {
    return instance;
  }

  @Override public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
    DateStringFormatConfig defaultDateFormatConfig;
    // Uses the date format configured on the field, falling back to the library's default format.
    defaultDateFormatConfig = BaseDateType.convertDateStringConfig(fieldType, BaseDateType.defaultDateFormatConfig);

    DateFormat dateFormat = defaultDateFormatConfig.getDateFormat();
    // A Long is converted to a Date and formatted into a string.
    if (javaObject instanceof Long) {
      return dateFormat.format(new Date((Long) javaObject));
    }
    // Any other value must be a Date; other types fail the cast.
    return dateFormat.format((Date) javaObject);
  }
}
