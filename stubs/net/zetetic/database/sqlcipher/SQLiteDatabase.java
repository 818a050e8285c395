/*
 * Stand-in for SQLCipher for Android's net.zetetic.database.sqlcipher.SQLiteDatabase, whose code
 * runs only on a device's native libsqlcipher. It hands every call on to the host's SQLite
 * (android.database.sqlite). It does not encrypt the file: the key is only checked, against a
 * salted digest kept in the table KEY_TABLE, so that opening with a wrong key fails as it does with
 * SQLCipher ("file is not a database"). A database opened with an empty key has no such table.
 */
package net.zetetic.database.sqlcipher;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteProgram;

import net.zetetic.database.DatabaseErrorHandler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

public final class SQLiteDatabase {

    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    static final String KEY_TABLE = "sqlcipher_stand_in_key";

    /**
     * Only a parameter type here: no caller makes its cursors through a factory.
     */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase database;

    /**
     * The key given by openDatabase or by "PRAGMA key" in a hook; checked once the hooks have run.
     */
    String key;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens the file, runs the hook around keying it, then checks the key. A new file takes the
     * key it is first opened with.
     */
    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags,
                                              DatabaseErrorHandler errorHandler, SQLiteDatabaseHook hook) {
        SQLiteDatabase db = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
        try {
            SQLiteConnection connection = new SQLiteConnection(db);
            if (hook != null) {
                hook.preKey(connection);
            }
            db.key = password;
            if (hook != null) {
                hook.postKey(connection);
            }
            db.checkKey();
        } catch (RuntimeException e) {
            db.close();
            throw e;
        }
        return db;
    }

    private void checkKey() {
        String givenKey = key == null ? "" : key;
        if (hasKeyTable()) {
            Cursor cursor = database.rawQuery("SELECT salt, digest FROM " + KEY_TABLE, null);
            try {
                if (!cursor.moveToFirst() || !Arrays.equals(cursor.getBlob(1), digest(cursor.getBlob(0), givenKey))) {
                    throw new SQLiteException("file is not a database");
                }
            } finally {
                cursor.close();
            }
        } else if (!givenKey.isEmpty()) {
            long tables = android.database.DatabaseUtils.longForQuery(database,
                    "SELECT count(*) FROM sqlite_master WHERE name <> 'android_metadata' AND name NOT LIKE 'sqlite%'", null);
            if (tables > 0) {
                // A database made without a key cannot be opened with one.
                throw new SQLiteException("file is not a database");
            }
            storeKey(givenKey);
        }
    }

    private boolean hasKeyTable() {
        return android.database.DatabaseUtils.longForQuery(database,
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{KEY_TABLE}) > 0;
    }

    private void storeKey(String newKey) {
        database.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE);
        if (!newKey.isEmpty()) {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            database.execSQL("CREATE TABLE " + KEY_TABLE + " (salt BLOB, digest BLOB)");
            database.execSQL("INSERT INTO " + KEY_TABLE + " (salt, digest) VALUES (?, ?)", new Object[]{salt, digest(salt, newKey)});
        }
    }

    private static byte[] digest(byte[] salt, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(salt);
            return sha.digest(key.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rekeys the open database: afterwards only the new password opens it.
     */
    public void changePassword(String password) {
        key = password == null ? "" : password;
        storeKey(key);
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    /**
     * Binds each argument with its own type (null, whole number, decimal, blob or text).
     */
    public Cursor rawQuery(String sql, Object... args) {
        return database.rawQueryWithFactory((db, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(database.compileStatement(sql));
    }

    static void bind(SQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            int index = i + 1;
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof byte[]) {
                program.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Double || arg instanceof Float) {
                program.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Long || arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
                program.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                program.bindLong(index, (Boolean) arg ? 1 : 0);
            } else {
                program.bindString(index, arg.toString());
            }
        }
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public int getVersion() {
        return database.getVersion();
    }

    public void setVersion(int version) {
        database.setVersion(version);
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public void close() {
        database.close();
    }
}
