/*
 * Stand-in for SQLCipher for Android's net.zetetic.database.DatabaseErrorHandler (the library's
 * code needs its native libsqlcipher, which runs only on a device). Only the type is used: the app
 * passes no handler.
 */
package net.zetetic.database;

public interface DatabaseErrorHandler {
}
