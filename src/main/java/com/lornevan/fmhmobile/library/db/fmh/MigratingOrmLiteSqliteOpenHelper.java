package com.lornevan.fmhmobile.library.db.fmh;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.lornevan.fmhmobile.library.BaseApplication;

import net.zetetic.database.sqlcipher.SQLiteConnection;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook;

public abstract class MigratingOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
    public SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (SQLiteException e) {
            // If the second open fails as well, that exception reaches the caller uncaught.
            migrate();
            return super.getWritableDatabase();
        }
    }

    public MigratingOrmLiteSqliteOpenHelper(Context context, String databaseName, String password, int databaseVersion) {
        super(context, databaseName, password, databaseVersion);
    }

    private void migrate() {
        SQLiteDatabaseHook hook = new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteConnection connection) {

            }

            @Override
            public void postKey(SQLiteConnection connection) {
                // quotes are doubled so the key stays a single SQL string literal
                connection.executeForString("PRAGMA key = '" + String.valueOf(password).replace("'", "''") + "'", null, null);

                // cipher_migrate upgrades a file written in an older SQLCipher format to the
                // current one, in place.
                connection.executeForString("PRAGMA cipher_migrate", null, null);
            }
        };


        SQLiteDatabase database = SQLiteDatabase.openDatabase(BaseApplication.getContext().getDatabasePath(getDatabaseName()).getAbsolutePath(), password, null, SQLiteDatabase.CREATE_IF_NECESSARY, null, hook);

        // The file is closed here so that the retry in getWritableDatabase reopens it through the
        // normal helper path.
        database.close();

    }

    public abstract String getDatabaseName();
}
