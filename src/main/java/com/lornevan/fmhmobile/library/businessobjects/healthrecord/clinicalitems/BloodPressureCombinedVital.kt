/*
 * Stores a combined blood pressure reading as a Vital with nullable systolic and diastolic
 * integers in its own ORMLite table.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.lornevan.fmhmobile.library.db.FMHDBHelper

@DatabaseTable
class BloodPressureCombinedVital : Vital() {
    
    @DatabaseField
    var mSystolic: Int? = null
    
    @DatabaseField
    var mDiastolic: Int? = null
    
    override fun getClazz():  Class<BloodPressureCombinedVital>{
        return BloodPressureCombinedVital::class.java
    }
    
    /**
     * Runs one UPDATE that sets only hasUpdatedInformation to false on the row whose _id equals
     * this id, so the pressure columns are not written.
     */
    override fun update() {
        val builder = FMHDBHelper.getInstance().getDao(BloodPressureCombinedVital::class.java).updateBuilder()
        builder.updateColumnValue("hasUpdatedInformation", false).where().eq("_id", id)
        builder.update()
    }
}
