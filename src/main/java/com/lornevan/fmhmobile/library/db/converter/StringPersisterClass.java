/*
 * Stores String fields gzip-compressed in a byte-array column and decompresses them on read; null
 * stays null in both directions. One shared instance is used.
 */
package com.lornevan.fmhmobile.library.db.converter;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;
import com.j256.ormlite.support.DatabaseResults;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

public class StringPersisterClass extends StringType {

  public final static StringPersisterClass singleton = new StringPersisterClass();

  protected StringPersisterClass() {
    super(SqlType.BYTE_ARRAY, new Class<?>[] { String.class });
  }

  public static StringPersisterClass getSingleton() {
    return singleton;
  }

  @Override
  public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
    if (javaObject == null) {
      return null;
    }
    // Compressed with the same helper SimpleGsonPersister uses, so the two can read each other's
    // compressed bytes.
    return SimpleGsonPersister.zipAString((String) javaObject);
  }

  @Override
  public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
    try {
      byte[] bytes = results.getBytes((columnPos));
      if (bytes != null) {
        return new String(SimpleGsonPersister.unzipByteArray(bytes), "UTF-8");
      }
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
    return null;

  }
}
