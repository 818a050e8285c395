package com.lornevan.fmhmobile.library.db.fmh;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * ORMLite over an encrypted database. The password keys the file when it is first created and has
 * to be given again on every later open.
 */
public abstract class OrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    protected final String password;

    private final CipherConnectionSource connectionSource = new CipherConnectionSource(this);

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, String password, int databaseVersion) {
        super(context, databaseName, password, null, databaseVersion, 0, null, null, false);
        this.password = password;
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public final void onCreate(SQLiteDatabase database) {
        DatabaseConnection connection = useDuringOpen(database);
        try {
            onCreate(database, connectionSource);
        } finally {
            connectionSource.clearSpecialConnection(connection);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        DatabaseConnection connection = useDuringOpen(database);
        try {
            onUpgrade(database, connectionSource, oldVersion, newVersion);
        } finally {
            connectionSource.clearSpecialConnection(connection);
        }
    }

    /**
     * While the database is being opened the helper cannot hand it out yet, so the tables are made
     * on the connection being opened.
     */
    private DatabaseConnection useDuringOpen(SQLiteDatabase database) {
        DatabaseConnection connection = new CipherDatabaseConnection(database);
        try {
            connectionSource.saveSpecialConnection(connection);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return connection;
    }

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    /**
     * DAOs are cached per class by ORMLite until DaoManager.clearCache().
     */
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        try {
            return DaoManager.createDao(connectionSource, clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
