/*
 * Adapts ORMLite's DatabaseConnection onto one encrypted SQLiteDatabase. Inserts and updates
 * compile a statement per call and close it in finally. Plain statements use execSQL, and reads
 * use rawQuery cursors that each method closes before returning. compileStatement hands out
 * CipherCompiledStatement objects over the same database. ORMLite's auto-commit and savepoint
 * calls map onto the database's begin, mark-successful and end transaction calls. close() closes
 * the database itself, which every statement and cursor from this connection shares.
 */
package com.lornevan.fmhmobile.library.db.fmh;

import android.database.Cursor;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.misc.SqlExceptionUtil;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.GeneratedKeyHolder;

import java.sql.SQLException;
import java.sql.Savepoint;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteStatement;

/**
 * ORMLite's statements run on an encrypted database. A transaction belongs to the thread that
 * began it, as in the database itself.
 */
final class CipherDatabaseConnection implements DatabaseConnection {

    /**
     * Package-visible so CipherConnectionSource can tell whether the helper now returns a
     * different database and a new connection is needed.
     */
    final SQLiteDatabase database;

    CipherDatabaseConnection(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Booleans are stored as 1 and 0; other values go to the database as they are.
     */
    static Object[] toSqlArgs(Object[] args) {
        // A null array becomes an empty one. queryForLong(statement) relies on this when it passes
        // null arguments.
        if (args == null) {
            return new Object[0];
        }
        Object[] sqlArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // For example, {true, "x", 5} becomes {1L, "x", 5}, because SQLite has no boolean
            // type.
            sqlArgs[i] = args[i] instanceof Boolean ? ((Boolean) args[i] ? 1L : 0L) : args[i];
        }
        return sqlArgs;
    }

    @Override
    public boolean isAutoCommitSupported() {
        return true;
    }

    @Override
    public boolean isAutoCommit() {
        // Auto-commit is reported as on exactly when no transaction is open on this thread's
        // database.
        return !database.inTransaction();
    }

    @Override
    public void setAutoCommit(boolean autoCommit) {
        // Switching auto-commit on commits any open transaction by marking it successful before
        // ending it. Switching it off begins a transaction only when none is open, so repeated
        // calls do not nest.
        if (autoCommit) {
            if (database.inTransaction()) {
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } else if (!database.inTransaction()) {
            database.beginTransaction();
        }
    }

    @Override
    public Savepoint setSavePoint(final String name) throws SQLException {
        try {
            // beginTransaction nests inside any transaction already open. The name is kept only on
            // the returned object, whose id is always 0, and commit and rollback ignore that
            // object.
            database.beginTransaction();
        } catch (android.database.SQLException e) {
            throw SqlExceptionUtil.create("Problems beginning transaction " + name, e);
        }
        return new Savepoint() {
            @Override
            public int getSavepointId() {
                return 0;
            }

            @Override
            public String getSavepointName() {
                return name;
            }
        };
    }

    @Override
    public void commit(Savepoint savepoint) throws SQLException {
        try {
            // Commit ignores its savepoint and ends whichever transaction was begun last, marking
            // it successful first.
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (android.database.SQLException e) {
            throw SqlExceptionUtil.create("Problems committing transaction", e);
        }
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        try {
            // Ending without setTransactionSuccessful rolls back. Inside a nested transaction,
            // this also makes the outer transaction roll back when it ends.
            database.endTransaction();
        } catch (android.database.SQLException e) {
            throw SqlExceptionUtil.create("Problems rolling back transaction", e);
        }
    }

    @Override
    public int executeStatement(String statement, int resultFlags) throws SQLException {
        try {
            // resultFlags is ignored, and 0 is returned because execSQL gives no row count.
            database.execSQL(statement);
            return 0;
        } catch (android.database.SQLException e) {
            throw SqlExceptionUtil.create("Problems executing statement: " + statement, e);
        }
    }

    @Override
    public CompiledStatement compileStatement(String statement, StatementType type, FieldType[] argFieldTypes,
                                              int resultFlags) {
        // The argument field types and result flags go unused, since the arguments arrive later
        // through setObject.
        return new CipherCompiledStatement(statement, database, type);
    }

    @Override
    public int insert(String statement, Object[] args, FieldType[] argFieldTypes, GeneratedKeyHolder keyHolder)
            throws SQLException {
        SQLiteStatement stmt = null;
        try {
            stmt = database.compileStatement(statement);
            stmt.bindAllArgs(toSqlArgs(args));
            // executeInsert returns the new row id, which is handed to the key holder for ORMLite
            // to store as the generated id.
            long rowId = stmt.executeInsert();
            if (keyHolder != null) {
                keyHolder.addKey(rowId);
            }
            // One statement inserts one row here, so 1 is the count reported.
            return 1;
        } catch (android.database.SQLException e) {
            throw SqlExceptionUtil.create("Inserting row failed: " + statement, e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    @Override
    public int update(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        SQLiteStatement stmt = null;
        try {
            stmt = database.compileStatement(statement);
            stmt.bindAllArgs(toSqlArgs(args));
            // This returns the number of rows changed, which ORMLite uses as the update count.
            return stmt.executeUpdateDelete();
        } catch (android.database.SQLException e) {
            throw SqlExceptionUtil.create("Updating rows failed: " + statement, e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    @Override
    public int delete(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        // Delete can share the update path because executeUpdateDelete counts deleted rows as
        // well.
        return update(statement, args, argFieldTypes);
    }

    /**
     * Gives MORE_THAN_ONE when a second row follows the first.
     */
    @Override
    public <T> Object queryForOne(String statement, Object[] args, FieldType[] argFieldTypes,
                                  GenericRowMapper<T> rowMapper, ObjectCache objectCache) throws SQLException {
        Cursor cursor = query(statement, args);
        try {
            AndroidDatabaseResults results = new AndroidDatabaseResults(cursor, objectCache);
            // No row gives null. Only the first row is mapped, and next() merely checks for a
            // second row.
            if (!results.first()) {
                return null;
            }
            T first = rowMapper.mapRow(results);
            return results.next() ? MORE_THAN_ONE : first;
        } finally {
            cursor.close();
        }
    }

    @Override
    public long queryForLong(String statement) throws SQLException {
        return queryForLong(statement, null, null);
    }

    @Override
    public long queryForLong(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        Cursor cursor = query(statement, args);
        try {
            // Only column 0 of the first row is read. An empty result gives 0, which looks the
            // same as a stored 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The cursor is returned open, and each caller closes it in its own finally block.
     */
    private Cursor query(String statement, Object[] args) throws SQLException {
        try {
            return database.rawQuery(statement, toSqlArgs(args));
        } catch (android.database.SQLException e) {
            throw SqlExceptionUtil.create("Query failed: " + statement, e);
        }
    }

    @Override
    public void close() {
        // This closes the shared database, so cursors and statements from this connection stop
        // working afterwards.
        database.close();
    }

    @Override
    public void closeQuietly() {
        close();
    }

    @Override
    public boolean isClosed() {
        return !database.isOpen();
    }

    @Override
    public boolean isTableExists(String tableName) throws SQLException {
        // The table name is bound as an argument, and the method returns true as soon as one
        // matching row exists.
        Cursor cursor = query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new Object[]{tableName});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
