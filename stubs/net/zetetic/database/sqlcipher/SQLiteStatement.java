/*
 * Stand-in for SQLCipher for Android's net.zetetic.database.sqlcipher.SQLiteStatement (its code
 * needs the device's native libsqlcipher): hands each call on to the host's
 * android.database.sqlite.SQLiteStatement.
 */
package net.zetetic.database.sqlcipher;

public final class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindAllArgs(Object... args) {
        SQLiteDatabase.bind(statement, args);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
