/*
 * Carries out one ORMLite statement against a single encrypted SQLiteDatabase, keeping its
 * arguments in a list that setObject fills by index. Updates compile a fresh SQLiteStatement per
 * call and close it afterwards. Executes go through execSQL. Queries and the column metadata share
 * one cursor, which is opened lazily with the current arguments and row limit and then cached
 * until close(). For that reason setObject and setMaxRows have to be called before the first query
 * or column lookup, or they will not take effect on the open cursor.
 */
package com.lornevan.fmhmobile.library.db.fmh;

import android.database.Cursor;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.misc.SqlExceptionUtil;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteStatement;

/**
 * One ORMLite statement with its arguments. A query's cursor is opened on first use and stays
 * open until close().
 */
final class CipherCompiledStatement implements CompiledStatement {

    private final String statement;
    private final SQLiteDatabase database;
    private final StatementType type;
    /**
     * Indexed from zero by parameterIndex, and converted through toSqlArgs every time it is bound.
     */
    private final List<Object> args = new ArrayList<>();
    /**
     * null means no LIMIT clause is appended.
     */
    private Integer maxRows;
    /**
     * null until getCursor first runs and again after close(). Non-null means the query has
     * already run with the arguments it had at that moment.
     */
    private Cursor cursor;

    CipherCompiledStatement(String statement, SQLiteDatabase database, StatementType type) {
        this.statement = statement;
        this.database = database;
        this.type = type;
    }

    @Override
    public int getColumnCount() throws SQLException {
        return getCursor().getColumnCount();
    }

    @Override
    public String getColumnName(int column) throws SQLException {
        return getCursor().getColumnName(column);
    }

    @Override
    public int runUpdate() throws SQLException {
        // Each run method checks its StatementType first, so a mismatched call throws
        // IllegalArgumentException before the database is touched.
        if (!type.isOkForUpdate()) {
            throw new IllegalArgumentException("Cannot call update on a " + type + " statement");
        }
        SQLiteStatement stmt = null;
        try {
            // The statement is compiled on every call, so repeated runUpdate calls bind the
            // current arguments each time. The finally block leaves no compiled statement open.
            stmt = database.compileStatement(statement);
            stmt.bindAllArgs(argArray());
            return stmt.executeUpdateDelete();
        } catch (android.database.SQLException e) {
            throw SqlExceptionUtil.create("Problems running update: " + statement, e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    @Override
    public DatabaseResults runQuery(ObjectCache objectCache) throws SQLException {
        if (!type.isOkForQuery()) {
            throw new IllegalArgumentException("Cannot call query on a " + type + " statement");
        }
        // This wraps the cached cursor rather than opening a new one, so a second call before
        // close() shares the cursor and its position with the first.
        return new AndroidDatabaseResults(getCursor(), objectCache);
    }

    @Override
    public int runExecute() throws SQLException {
        if (!type.isOkForExecute()) {
            throw new IllegalArgumentException("Cannot call execute on a " + type + " statement");
        }
        try {
            database.execSQL(statement, argArray());
            // Always 0, since execSQL reports no row count.
            return 0;
        } catch (android.database.SQLException e) {
            throw SqlExceptionUtil.create("Problems executing statement: " + statement, e);
        }
    }

    @Override
    public void close() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    @Override
    public void closeQuietly() {
        close();
    }

    @Override
    public void cancel() {
        // a running statement of this database cannot be interrupted; it finishes on its own
    }

    @Override
    public void setObject(int parameterIndex, Object obj, SqlType sqlType) {
        // Pads the list so that parameterIndex exists. For example, setting index 2 on an empty
        // list adds three nulls and then replaces the third.
        while (args.size() <= parameterIndex) {
            args.add(null);
        }
        args.set(parameterIndex, obj);
    }

    @Override
    public void setMaxRows(int max) {
        // This is read only when the cursor opens, so after a query has run the new limit applies
        // only after close().
        maxRows = max;
    }

    @Override
    public void setQueryTimeout(long millis) {
        // the database offers no timeout; queries run until they finish
    }

    private Object[] argArray() {
        // Booleans become 1L or 0L here, the same conversion that CipherDatabaseConnection applies
        // to its own arguments.
        return CipherDatabaseConnection.toSqlArgs(args.toArray());
    }

    private Cursor getCursor() throws SQLException {
        if (cursor == null) {
            // For example, with maxRows 10 the text SELECT * FROM t becomes SELECT * FROM t LIMIT
            // 10. With maxRows null the text is used as it is.
            String sql = maxRows == null ? statement : statement + " LIMIT " + maxRows;
            try {
                cursor = database.rawQuery(sql, argArray());
                // runs the query now, so that errors show here and not on the first read
                cursor.getCount();
            } catch (android.database.SQLException e) {
                throw SqlExceptionUtil.create("Problems executing query: " + sql, e);
            }
        }
        return cursor;
    }
}
