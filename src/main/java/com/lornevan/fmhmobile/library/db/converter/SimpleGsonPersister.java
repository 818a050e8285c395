/*
 * Stores any field as UTF-8 JSON bytes produced by the shared Gson with the field's generic type,
 * so generic fields round-trip. JSON longer than 11,000,000 characters is gzip-compressed. On
 * read, the first and last bytes decide whether the bytes are plain JSON or need decompressing
 * first. The static zip helpers are also used by StringPersisterClass.
 */
package com.lornevan.fmhmobile.library.db.converter;

import androidx.annotation.NonNull;

import com.google.common.io.ByteStreams;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.ByteArrayType;
import com.lornevan.fmhmobile.library.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SimpleGsonPersister<T> extends ByteArrayType {

  Class<T> mClazz;

  public SimpleGsonPersister(Class<T> claz) {
    // Registers the given class so ORMLite uses this persister for fields of that type.
    super(SqlType.BYTE_ARRAY, new Class[] { claz });
    this.mClazz = claz;
  }

  public static byte[] unzipByteArray(byte[] bytes) {
    InputStream is;
    try {
      is = new ByteArrayInputStream(bytes);
      // The gzip input buffer is sized to the compressed length; any failure is rethrown
      // unchecked.
      try (GZIPInputStream gis = new GZIPInputStream(is, bytes.length)) {
        return ByteStreams.toByteArray(gis);
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @NonNull public static byte[] zipAString(String value) {
    // The initial capacity is only a size hint; the stream grows as needed.
    ByteArrayOutputStream bos = new ByteArrayOutputStream(value.length());
    try {
      GZIPOutputStream gos = new GZIPOutputStream(bos);
      gos.write(value.getBytes("UTF-8"));
      // Closing the gzip stream before reading the buffer writes the trailer; reading first would
      // give truncated, unreadable data.
      gos.close();
      byte[] zipped = bos.toByteArray();
      bos.close();
      return zipped;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
    String json = BaseApplication.INTERNAL_GSON.toJson(javaObject, fieldType.getField().getGenericType());
    // very large json is stored gzip-compressed

    if (json.length() > 11000000) {
      return zipAString(json);
    }

    try {
      return json.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
    byte[] bytes = (byte[]) super.sqlArgToJava(fieldType, sqlArg, columnPos);
    byte firstByte = bytes[0];

    //If we don't have JSON we assume it is compressed.
     if (!((firstByte == (byte) '{' && bytes[bytes.length - 1] == (byte) '}') || (
         firstByte == (byte) '[' && bytes[bytes.length - 1] == (byte) ']') || (
         firstByte == (byte) '"' && bytes[bytes.length - 1] == (byte) '"'))) {
       // Plain JSON such as {"a":1} starts with '{' and ends with '}'. Gzip data starts with the
       // bytes 0x1f 0x8b, matches none of the pairs, and is decompressed.
       bytes = unzipByteArray(bytes);
     }

    try {
      String jsonString = new String(bytes, "UTF-8");
      return BaseApplication.INTERNAL_GSON.fromJson(jsonString, fieldType.getField().getGenericType());
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }

  }
}
