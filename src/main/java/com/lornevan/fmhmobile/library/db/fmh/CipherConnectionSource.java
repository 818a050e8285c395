package com.lornevan.fmhmobile.library.db.fmh;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.db.SqliteAndroidDatabaseType;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.support.BaseConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Hands ORMLite one connection over the helper's open database; it is replaced when the helper
 * opens the database again. Once closed it hands out none, so a DAO kept past the close cannot
 * open the file again under the old password.
 */
final class CipherConnectionSource extends BaseConnectionSource {

    private static final Logger logger = LoggerFactory.getLogger(CipherConnectionSource.class);

    private final OrmLiteSqliteOpenHelper helper;
    private final DatabaseType databaseType = new SqliteAndroidDatabaseType();
    private CipherDatabaseConnection connection;
    private volatile boolean open = true;

    CipherConnectionSource(OrmLiteSqliteOpenHelper helper) {
        this.helper = helper;
    }

    @Override
    public DatabaseConnection getReadOnlyConnection() throws SQLException {
        return getReadWriteConnection();
    }

    @Override
    public synchronized DatabaseConnection getReadWriteConnection() throws SQLException {
        DatabaseConnection saved = getSavedConnection();
        if (saved != null) {
            return saved;
        }
        if (!open) {
            throw new SQLException("the database was closed");
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        if (connection == null || connection.database != database) {
            connection = new CipherDatabaseConnection(database);
        }
        return connection;
    }

    @Override
    public void releaseConnection(DatabaseConnection connection) {
        // the one connection stays open with the helper's database
    }

    @Override
    public boolean saveSpecialConnection(DatabaseConnection connection) throws SQLException {
        return saveSpecial(connection);
    }

    @Override
    public void clearSpecialConnection(DatabaseConnection connection) {
        clearSpecial(connection, logger);
    }

    @Override
    public synchronized void close() {
        helper.close();
        open = false;
    }

    @Override
    public void closeQuietly() {
        close();
    }

    @Override
    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    @Override
    public boolean isOpen() {
        return open;
    }
}
