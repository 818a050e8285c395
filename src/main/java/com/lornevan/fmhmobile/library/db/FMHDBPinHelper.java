/*
 * Opens and manages a SQLCipher-encrypted database that holds the Pin table, using the user's PIN,
 * or a key derived from it, as the database password. One shared helper lives in the static
 * instance field; getInstance creates it lazily, and closeDb, changePwd and resetDb drop it so the
 * next getInstance reopens with whatever password it is given. verify tests a typed PIN by trying
 * to open the database with it. A pending encrypted PIN in preferences takes priority. Otherwise a
 * PBKDF2 key is derived when a salt exists, and a database still keyed by the raw PIN is re-keyed
 * to the derived hex. Any exception closes the helper and makes verify return false.
 */
package com.lornevan.fmhmobile.library.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.db.fmh.MigratingOrmLiteSqliteOpenHelper;
import com.lornevan.fmhmobile.library.db.fmh.OrmLiteSqliteOpenHelper;
import com.lornevan.fmhmobile.library.db.pin.Pin;
import com.lornevan.fmhmobile.library.preferences.PreferencesFacade;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public final class FMHDBPinHelper extends MigratingOrmLiteSqliteOpenHelper {

  public static final int DATABASE_VERSION = 6;

  private static final String TAG = FMHDBPinHelper.class.getSimpleName();

  private static final String DATABASE_NAME = "fmhpindb.db";

  /**
   * Entity classes whose tables onCreate creates; the constructor adds only Pin.
   */
  private final Set<Class<?>> clazzToDb;

  public static volatile FMHDBPinHelper instance;

  public FMHDBPinHelper(Context context, String password) {
    super(context, DATABASE_NAME, password, DATABASE_VERSION);

    // Records the password this helper opens with in the shared static that other code reads.
    Pin.PIN = password;

    clazzToDb = new HashSet<>();
    clazzToDb.add(Pin.class);
  }

  /**
   * Each byte becomes two uppercase hex characters, high nibble first, so the output is twice the
   * input length; for example 0x3A gives "3A".
   */
  public static String bytesToHex(byte[] bytes) {
    final char[] hexArray = "0123456789ABCDEF".toCharArray();
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      // Masking stops sign extension: byte -1 becomes 255, so v >>> 4 is 15 and indexes 'F' rather
      // than going negative.
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }

  /**
   * The password matters only when no helper is open; an existing instance is returned whatever
   * password is passed.
   */
  public static FMHDBPinHelper getInstance(String password) {
    if (instance == null) {
      Context context = BaseApplication.getContext();
      instance = new FMHDBPinHelper(context, password);
    }
    return instance;
  }

  public static boolean isPinSetup() {
    return PreferencesFacade.getInstance().isPINEnabled();
  }

  public static boolean verify(String textPin) {
    try {
      Context context = BaseApplication.getContext();
      File file = context.getDatabasePath(DATABASE_NAME);
      // With no database file there is nothing to unlock, so the PIN is rejected.
      if (!file.exists()) {
        return false;
      }

      String newPin = PreferencesFacade.getInstance().getPinEnc();

      if (newPin != null) {
        // Clearing first means the pending value is used once, and the recursive call below sees
        // none and takes the else branch; its result is ignored.
        PreferencesFacade.getInstance().clearPinEnc(); // clear out the pin enc
        verify(newPin);
        OrmLiteSqliteOpenHelper helper = getInstance(newPin); // with new instance
        try {
          // Reads the first stored Pin; an empty table throws an index exception, which the outer
          // catch turns into false.
          Pin pin = helper.getDao(Pin.class).queryForAll().get(0); // query for the old pin
          // Re-keys the database to the stored PIN and closes the helper before the typed PIN is
          // compared.
          changePwd(pin.getPin()); // set new pwd
          return pin.getPin().contentEquals(textPin);
        } catch (SQLException e) {
          throw new RuntimeException(e);
        }
      } else {
        boolean saltExists = PreferencesFacade.getInstance().saltExists();
        // With a salt, the typed PIN is replaced by its PBKDF2 hex before it is used as the
        // database password.
        textPin = new String(saltExists ? encryptPin(textPin) : textPin); // encrypt this

        if (saltExists) {
          // A wrong key makes the query inside unlockDatabase throw, which lands in the catch
          // below and returns false.
          unlockDatabase(textPin);
        } else {
          unlockDatabase(textPin);
          // No salt: the database opened with the raw PIN, so it is re-keyed to the derived hex,
          // and that hex becomes the current password.
          String pin = encryptPin(textPin);
          if (!saltExists) {
            changePwd(pin);
          }
          textPin = pin;
        }
        // Records the password the database is now keyed with.
        Pin.PIN = textPin;
      }
    } catch (Exception ok) {
      closeDb();
      return false;
    }

    return true;
  }

  /**
   * Opening and querying is the real password check, because a wrong key fails here with an
   * exception. An empty table closes the helper but still returns normally.
   */
  private static void unlockDatabase(String pin) throws SQLException {
    FMHDBPinHelper instance = FMHDBPinHelper.getInstance(pin);
    Dao<Pin, ?> dao = instance.getDao(Pin.class);
    List<Pin> results = dao.queryForAll();
    if (results.isEmpty()) {
      closeDb();
    }
  }

  /**
   * Closes any open helper and deletes the database file; a failed delete is only logged, not
   * thrown.
   */
  public static void resetDb() {
    if (instance != null) {
      instance.close();
    }
    instance = null;

    Context context = BaseApplication.getContext();
    File dbFile = context.getDatabasePath(DATABASE_NAME);

    if (dbFile.exists()) {
      if (!dbFile.delete()) {
        BaseApplication.mCrashlytics.log("Y u no delete db");
      }
    }
  }

  public static void closeDb() {
    if (instance != null) {
      instance.close();
      instance = null;
    }
  }

  /**
   * Needs an open helper. It re-keys the database, then closes it so the next getInstance reopens
   * with the new password.
   */
  public static void changePwd(String newPwd) {
    instance.getWritableDatabase().changePassword(newPwd);
    Pin.PIN = newPwd;
    closeDb();
  }

  /**
   * Only PINs shorter than 9 characters are derived. The derived key is 128 bits, which is 16
   * bytes or 32 hex characters, so passing an already derived value through again returns it
   * unchanged.
   */
  public static String encryptPin(String pin) {
    if (pin.length() < 9) {
      byte[] salt = PreferencesFacade.getInstance().getSalt();

      PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), salt, 65536, 128);
      SecretKeyFactory secretKeyFactory;
      byte[] encoded = null;
      try {
        secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
      } catch (NoSuchAlgorithmException e) {
        secretKeyFactory = null;
      }
      try {
        encoded = secretKeyFactory.generateSecret(spec).getEncoded();
      } catch (InvalidKeySpecException e) {
      }
      pin = bytesToHex(encoded);
    }
    return pin;
  }

  @Override public String getDatabaseName() {
    return DATABASE_NAME;
  }

  /**
   * Creates one table for each class in clazzToDb; a failure is rethrown unchecked.
   */
  @Override public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {

      for (Class<?> clazz : clazzToDb) {
        TableUtils.createTable(connectionSource, clazz);
      }
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Does nothing, so a version change leaves the existing tables as they are.
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
      int newVersion) {

  }

}
