/*
 * Stores one coded identifier (type, value, code value and system name) for a clinical item, and
 * offers static lookups that scan a BaseClinicalItem's identifiers for a given type string. The
 * four public constants are the type strings those lookups match against m$type, and
 * areEqualAndNotNull compares two items' values for one type.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

@DatabaseTable
public class NomenclatureId extends BasePersistedObject
{
    public static final String DDI = "Lornevan.Portal.BusinessObjects.Ids.DDI, Lornevan.Portal.BusinessObjects.Ids";
    public static final String MEDCIN = "Lornevan.Portal.BusinessObjects.Ids.MedcinId, Lornevan.Portal.BusinessObjects.Ids";
    public static final String NDC = "Lornevan.Portal.BusinessObjects.Ids.NationalDrugCode, Lornevan.Portal.BusinessObjects.Ids";
    public static final String SNOMED = "Lornevan.Portal.BusinessObjects.Ids.SNOMEDId, Lornevan.Portal.BusinessObjects.Ids";

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * These four columns form one uniqueCombo, so the table rejects a second row with the same
     * type, value, code value and system name.
     */
    @DatabaseField(uniqueCombo = true)
    private String m$type;

    @DatabaseField(uniqueCombo = true)
    private String mValue;

    @DatabaseField(uniqueCombo = true)
    private String mCodeValue;

    @DatabaseField(uniqueCombo = true)
    private String mSystemName;


    /**
     * Returns true only when ci1 has a non-null value for the type and that value equals ci2's;
     * two items both carrying NDC value 123 match, while two items both lacking an NDC do not.
     */
    public static boolean areEqualAndNotNull(String type,
                                             BaseClinicalItem ci1,
                                             BaseClinicalItem ci2)
    {
        Object value1 = getValueType(ci1, type);
        Object value2 = getValueType(ci2, type);

        return value1 != null && value1.equals(value2);
    }

    public static Object getDdiValue(BaseClinicalItem ci)
    {
        return getValueType(ci, DDI);
    }

    public static Object getMedcinValue(BaseClinicalItem ci)
    {
        return getValueType(ci, MEDCIN);
    }

    public static Object getNdcValue(BaseClinicalItem ci)
    {
        return getValueType(ci, NDC);
    }

    public static Object getSnomedValue(BaseClinicalItem ci)
    {
        return getValueType(ci, SNOMED);
    }

    /**
     * Returns the value of the first identifier whose type equals the argument, or null when the
     * list is null or nothing matches; type must be non-null because equals is called on it.
     */
    private static Object getValueType(BaseClinicalItem ci, String type)
    {
        if (ci.getNomenclatureIds() != null)
        {
            for (NomenclatureId id : ci.getNomenclatureIds())
            {
                if (type.equals(id.getType()))
                    return id.getValue();
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        NomenclatureId that = (NomenclatureId) o;

        // Each field is compared null-safely: two nulls count as equal, and a null against a
        // non-null does not.
        if (m$type != null ? !m$type.equals(that.m$type) : that.m$type != null)
            return false;

        if (mValue != null ? !mValue.equals(that.mValue) : that.mValue != null)
            return false;
        if (mCodeValue != null ? !mCodeValue.equals(that.mCodeValue) : that.mCodeValue != null)
            return false;

        return mSystemName != null ? mSystemName.equals(that.mSystemName) : that.mSystemName == null;
    }

    public String getType()
    {
        return m$type;
    }

    public Object getValue()
    {
        return mValue;
    }

    @Override
    public int hashCode()
    {
        // The hash leaves out m$type; equal objects still hash equally because they share the
        // three hashed fields, but ids that differ only in type collide.
        int result = mValue != null ? mValue.hashCode() : 0;
        result = 31 * result + (mCodeValue != null ? mCodeValue.hashCode() : 0);
        result = 31 * result + (mSystemName != null ? mSystemName.hashCode() : 0);
        return result;
    }
}
