/*
 * Stores a Uri in a string column as its toString form and rebuilds it with Uri.parse on read.
 */
package com.lornevan.fmhmobile.library.db.converter;

import android.net.Uri;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import java.sql.SQLException;

public class UriPersister extends StringType {
  public UriPersister() {
    super(SqlType.STRING, new Class[] { Uri.class });
  }

  @Override
  public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
    return javaObject.toString();
  }

  @Override
  public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
    final String uriString = (String) super.sqlArgToJava(fieldType, sqlArg, columnPos);
    return Uri.parse(uriString);
  }
}
