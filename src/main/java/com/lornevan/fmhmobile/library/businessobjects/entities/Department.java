package com.lornevan.fmhmobile.library.businessobjects.entities;

import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.sql.SQLException;

/**
 * A department (schedule) of an organization; its name comes from BaseItem.
 */
@DatabaseTable
public class Department extends BaseIDItem
{
    public Department()
    {
    }

    /**
     * Reads the department from the local table. An unknown id, or a failed read, gives a
     * department without a name.
     */
    public static Department fetchDepartmentById(Id departmentId)
    {
        Department department = null;
        try
        {
            department = FMHDBHelper.getFMHDao(Department.class).queryForId(departmentId);
        }
        catch (SQLException e)
        {
            BaseApplication.mCrashlytics.recordException(e);
        }
        return department != null ? department : new Department();
    }
}
