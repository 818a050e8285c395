/*
 * Stores Id values in a string column and rebuilds an Id from the stored string on read, using one
 * shared instance.
 */
package com.lornevan.fmhmobile.library.db.converter;

import com.google.gson.internal.LinkedTreeMap;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;
import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.sql.SQLException;

public class IDPersister extends StringType {
  private static final IDPersister instance = new IDPersister();

  protected IDPersister() {
    super(SqlType.STRING, new Class<?>[] { Id.class });
  }

  public static IDPersister getSingleton() {
    return instance;
  }

  @Override public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
    if (javaObject instanceof Id) {
      // An Id is written as its toString form.
      return javaObject.toString();
    } else {
      // Otherwise the id arrives as a map holding its value under "mValue"
      return ((LinkedTreeMap) javaObject).get("mValue");
    }

  }

  @Override public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
    // The column string is wrapped in a new Id.
    String value = (String) super.sqlArgToJava(fieldType, sqlArg, columnPos);
    return new Id(value);
  }
}
