/*
 * Stand-in for SQLCipher for Android's net.zetetic.database.sqlcipher.SQLiteDatabaseHook: called
 * around keying a newly opened database (see SQLiteDatabase.openDatabase).
 */
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteConnection connection);

    void postKey(SQLiteConnection connection);
}
