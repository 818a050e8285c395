/*
 * Stand-in for SQLCipher for Android's net.zetetic.database.sqlcipher.SQLiteOpenHelper (its code
 * needs the device's native libsqlcipher). Opens the named database under the context's database
 * folder through the stand-in SQLiteDatabase (the host's SQLite), and creates or upgrades it to
 * the given version in one transaction.
 */
package net.zetetic.database.sqlcipher;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import net.zetetic.database.DatabaseErrorHandler;

import java.io.File;

/**
 * Keeps one open database until close; a new file (version 0) goes to onCreate and an older one to
 * onUpgrade, in the same transaction that sets the version.
 */
public abstract class SQLiteOpenHelper {

    private final Context context;
    private final String name;
    private final String password;
    private final SQLiteDatabase.CursorFactory factory;
    private final int version;
    private final DatabaseErrorHandler errorHandler;
    private final SQLiteDatabaseHook hook;

    private SQLiteDatabase database;

    /**
     * minimumSupportedVersion and enableWriteAheadLogging make no difference here.
     */
    public SQLiteOpenHelper(Context context, String name, String password, SQLiteDatabase.CursorFactory factory,
                            int version, int minimumSupportedVersion, DatabaseErrorHandler errorHandler,
                            SQLiteDatabaseHook hook, boolean enableWriteAheadLogging) {
        this.context = context;
        this.name = name;
        this.password = password;
        this.factory = factory;
        this.version = version;
        this.errorHandler = errorHandler;
        this.hook = hook;
    }

    public String getDatabaseName() {
        return name;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        }
        File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), password, factory,
                SQLiteDatabase.CREATE_IF_NECESSARY, errorHandler, hook);
        try {
            int current = db.getVersion();
            if (current != version) {
                // Throws at once here, unlike SQLCipher's helper, which calls an overridable
                // onDowngrade whose default throws this error.
                if (current > version) {
                    throw new SQLiteException("Can't downgrade database from version " + current + " to " + version);
                }
                db.beginTransaction();
                try {
                    if (current == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, current, version);
                    }
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (RuntimeException e) {
            db.close();
            throw e;
        }
        database = db;
        return db;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
