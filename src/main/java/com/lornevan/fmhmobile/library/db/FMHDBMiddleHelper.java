/*
 * Holds one string value in its own encrypted file, fmhtemp.db, whose password the caller
 * supplies, in a one-column table of Middle rows. Every static entry point goes through
 * getInstance(password): init inserts a row, update rewrites the first row that queryForAll
 * returns, and getData reads the first row from an iterator. closeDb releases the helper but keeps
 * the file for a later reopen with the same password, while resetDb also deletes it.
 */
package com.lornevan.fmhmobile.library.db;

import android.content.Context;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.db.fmh.MigratingOrmLiteSqliteOpenHelper;

import java.io.File;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public final class FMHDBMiddleHelper extends MigratingOrmLiteSqliteOpenHelper {
    private static final String TAG = FMHDBMiddleHelper.class.getSimpleName();

    // name of the database file
    private static final String DATABASE_NAME = "fmhtemp.db";
    // any time you make changes to your database objects, you may have to increase the database version
    public static final int DATABASE_VERSION = 4;

    // the classes that get a table
    private final Set<Class<?>> clazzToDb = new HashSet<>();


    // lazy singleton pattern to create the one FMHDBMiddleHelper instance
    public static volatile FMHDBMiddleHelper instance;
    /**
     * The password matters only on the call that builds the instance; later calls return the open
     * helper whatever password they pass.
     */
    public static FMHDBMiddleHelper getInstance(String databasePassword) {
        if (instance == null) {
            instance = new FMHDBMiddleHelper(BaseApplication.getContext(), databasePassword);
        }
        return instance;
    }
    public FMHDBMiddleHelper(Context context, String password) {
        super(context, DATABASE_NAME, password, DATABASE_VERSION);

        // Middle is the only class added, so onCreate makes a single table.
        clazzToDb.add(Middle.class);
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    public static void closeDb() {
        if(instance != null) {
            instance.close();
            instance = null;
        }
    }

    public static void resetDb() {
        if(instance != null) {
            instance.close();
        }
        instance = null;

        File f = BaseApplication.getContext().getDatabasePath(DATABASE_NAME);
        if (f.exists()) {
            f.delete();
        }
    }

    @SneakyThrows
    public static void init(String password, String jsonData) {
        Dao<Middle, ?> dao = getInstance(password).getDao(Middle.class);
        Middle middle = new Middle();
        middle.setData(jsonData);
        dao.create(middle);
    }

    @SneakyThrows
    public static void update(String password, String jsonData) {
        Dao<Middle, ?> dao = getInstance(password).getDao(Middle.class);
        List<Middle> middleList = dao.queryForAll();
        Middle middle = middleList.get(0);
        middle.setData(jsonData);
        dao.update(middle);
    }

    public static String getData(String password) {
        Dao<Middle, ?> dao = getInstance(password).getDao(Middle.class);
        // The iterator holds a database cursor until closed, so it is closed before the value is
        // returned; when next() yields null the method returns an empty string.
        CloseableIterator<Middle> iterator = dao.iterator();
        Middle middle = iterator.next();
        if (middle == null) {
            return "";
        } else {
            String data = middle.getData();
            iterator.closeQuietly();
            return data;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            for(Class<?> clazz : clazzToDb) {
                TableUtils.createTable(connectionSource, clazz);
            }
        } catch (SQLException ex) {
            // can't create the database table. An unrecoverable error.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        //Ignore
    }


    @DatabaseTable
    public static class Middle {
        @DatabaseField(generatedId = true)
        private int id;

        @DatabaseField
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
