/*
 * Stores a map from Id to a list of Ids as JSON text through the application's shared Gson. It
 * registers no classes, so it applies only to fields that name it as their persister.
 */
package com.lornevan.fmhmobile.library.db.converter;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.lang.reflect.Type;
import java.util.List;

public class IdArrayMapPersister extends StringType {

  private static final IdArrayMapPersister instance = new IdArrayMapPersister();

  protected IdArrayMapPersister() {
    super(SqlType.STRING, new Class<?>[] {});
  }

  public static IdArrayMapPersister getSingleton() {
    return instance;
  }

  @Override public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
    // Serialises the whole map, keys and lists included, to one JSON string.
    return BaseApplication.INTERNAL_GSON.toJson(javaObject);
  }

  @Override public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
    // The TypeToken keeps the generic type, so Gson builds an ArrayMap of Id to List of Id rather
    // than untyped maps and lists.
    Type t = new TypeToken<ArrayMap<Id, List<Id>>>() {}.getType();
    return BaseApplication.INTERNAL_GSON.fromJson((String) sqlArg, t);
  }
}
