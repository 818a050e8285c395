/*
 * Stand-in for SQLCipher for Android's net.zetetic.database.sqlcipher.SQLiteConnection, as handed
 * to a SQLiteDatabaseHook (its code needs the device's native libsqlcipher). "PRAGMA key" sets the
 * key that SQLiteDatabase checks after the hook; "PRAGMA cipher_migrate" has nothing to migrate in
 * the host's plain SQLite and reports success ("0"). Other SQL goes to the host's SQLite.
 */
package net.zetetic.database.sqlcipher;

import android.os.CancellationSignal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SQLiteConnection {

    private static final Pattern PRAGMA_KEY = Pattern.compile("\\s*PRAGMA\\s+key\\s*=\\s*'(.*)'\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PRAGMA_MIGRATE = Pattern.compile("\\s*PRAGMA\\s+cipher_migrate\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE);

    private final SQLiteDatabase database;

    SQLiteConnection(SQLiteDatabase database) {
        this.database = database;
    }

    public String executeForString(String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
        Matcher key = PRAGMA_KEY.matcher(sql);
        if (key.matches()) {
            database.key = key.group(1).replace("''", "'");
            return "ok";
        }
        if (PRAGMA_MIGRATE.matcher(sql).matches()) {
            return "0";
        }
        android.database.sqlite.SQLiteStatement statement = database.database.compileStatement(sql);
        try {
            SQLiteDatabase.bind(statement, bindArgs);
            return statement.simpleQueryForString();
        } finally {
            statement.close();
        }
    }
}
