/*
 * Carries out database work for DBRequest objects through ORMLite DAOs from the FMHDBHelper
 * singleton. processDBRequest hands this processor to the request, which calls back into the
 * delete or create-or-update method with its entity class and data. A List argument is handled as
 * many rows, and any other value as a single row.
 */
package com.lornevan.fmhmobile.library.services;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import lombok.SneakyThrows;

public class    DBProcessor implements DBRequest.DBRequestExecutor {
    private static final String TAG = "DBProcessor";

    {
        // The instance initializer touches the helper singleton so it exists as soon as a
        // processor is built.
        FMHDBHelper.getInstance();
    }

    @Override
    @SneakyThrows
    public <T, ID> void performDeleteOperation(Class<T> clazz, final ID data) {
        Dao<T, Integer> clazzDao = FMHDBHelper.getInstance().getDao(clazz);
        if (data instanceof List) {
            // ORMLite's checked SQLException from this call is rethrown via SneakyThrows.
            clazzDao.delete((List<T>) data);
        } else {
            clazzDao.delete((T) data);
        }
    }

    @Override
    @SneakyThrows
    public <T, ID> int performUpdateOperation(Class<T> clazz, final ID data) {
        // As in delete, a checked SQLException escapes undeclared through SneakyThrows; the result
        // is the changed-line count ORMLite reports.
        Dao<T, Integer> clazzDao = FMHDBHelper.getInstance().getDao(clazz);
        if (data instanceof List) {
            final List<T> newRows = (List<T>) data;
            try {
                // callBatchTasks runs every createOrUpdate as one batch and sums their
                // changed-line counts; e.g. three rows each reporting one changed line return 3,
                // and an empty list returns 0.
                return clazzDao.callBatchTasks(new Callable<Integer>() {
                    public Integer call() throws Exception {
                        int numberOfRows = 0;
                        for (int i = 0; i < newRows.size(); i++)
                            numberOfRows += clazzDao.createOrUpdate(newRows.get(i)).getNumLinesChanged();
                        return numberOfRows;
                    }
                });
            } catch (SQLException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            return clazzDao.createOrUpdate((T) data).getNumLinesChanged();
        }
    }

    public void processDBRequest(DBRequest backgroundDBRequest) throws SQLException {
        // The request picks the operation by calling back into this processor.
        backgroundDBRequest.executeDBRequest(this);
    }
}
