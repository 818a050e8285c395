/*
 * ORMLite table of a provider's specialties within an organization, with at most one row for each
 * organization and provider pair. The list of specialty names is stored in one text column: the
 * nested persister writes it as JSON through the shared Gson instance and parses it back into an
 * ArrayList of strings. toString joins the names with commas for display, and mDescription has no
 * database annotation, so it is not stored.
 */
package com.lornevan.fmhmobile.library.businessobjects.entities;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.BaseGeneratedIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public final class Specialty extends BaseGeneratedIDItem
{
    public static final String COL_PROVIDERID = "providerId";

    private String mDescription;

    /**
     * Both fields carry uniqueCombo, so the constraint covers the organization and provider pair
     * together, not each column alone.
     */
    @DatabaseField(uniqueCombo = true)
    private Id mOrganizationId;

    @DatabaseField(columnName = COL_PROVIDERID, uniqueCombo = true)
    private Id mProviderId;

    @DatabaseField(persisterClass = SpecialtyListPersister.class)
    private List<String> mSpecialtiesList;

    //region GET METHODS

    public String getDescription()
    {
        return mDescription;
    }

    public Id getProviderId()
    {
        return mProviderId;
    }
    //endregion

    //region METHODS

    public String toString()
    {
        StringBuilder specialtyBuilder = new StringBuilder("");

        // Throws if mSpecialtiesList is null. An empty list yields an empty string.
        int size = mSpecialtiesList.size();
        for (int index = 0; index < size; index++)
        {
            // The separator depends on what has been written so far, not on the index.
            // ["Cardiology", "Pediatrics"] gives "Cardiology, Pediatrics", but ["", "Pediatrics"]
            // gives "Pediatrics" with no leading comma.
            if (specialtyBuilder.length() != 0)
            {
                specialtyBuilder.append(", ");
            }

            specialtyBuilder.append(mSpecialtiesList.get(index));
        }

        return specialtyBuilder.toString();
    }

    //endregion

    //region INNER CLASSES

    public static final class SpecialtyListPersister extends StringType
    {
        //region CONSTRUCTOR

        public static final SpecialtyListPersister instance = new SpecialtyListPersister();

        /**
         * Registers as a STRING column type for List fields, so the list is stored as plain text.
         */
        protected SpecialtyListPersister()
        {
            super(SqlType.STRING, new Class<?>[] { List.class });
        }

        /**
         * ORMLite creates a persisterClass through this static getSingleton method, so it must
         * stay public and static.
         */
        public static SpecialtyListPersister getSingleton()
        {
            return instance;
        }

        //endregion

        //region STRINGTYPE OVERRIDES

        @Override public Object javaToSqlArg(FieldType fieldType, Object javaObject)
        {
            // Serializes the list to a JSON array string before it is bound as an SQL argument.
            return BaseApplication.INTERNAL_GSON.toJson(javaObject);
        }

        @Override public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos)
        {
            // TypeToken keeps the generic ArrayList<String> type so that Gson builds a list of
            // strings. A value loaded from the column is therefore always an ArrayList.
            Type listType = new TypeToken<ArrayList<String>>() { }.getType();

            return BaseApplication.INTERNAL_GSON.fromJson((String) sqlArg, listType);
        }

        //endregion
    }

    //endregion
}
