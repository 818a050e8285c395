/*
 * Persists a weight Vital carrying one optional BaseMeasurement, held in mMassMeasurement, in its
 * own ORMLite table.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.lornevan.fmhmobile.library.businessobjects.measurements.BaseMeasurement
import com.lornevan.fmhmobile.library.db.FMHDBHelper

@DatabaseTable
class WeightVital: Vital() {
    
    @DatabaseField
    var mMassMeasurement: BaseMeasurement? = null
    
    
    override fun getClazz() : Class<WeightVital>{
        return WeightVital::class.java
    }
    
    /**
     * Resets hasUpdatedInformation to false on the row matching this id; the measurement column is
     * untouched, so changes to it must be saved separately.
     */
    override fun update(){
        val builder = FMHDBHelper.getInstance().getDao(WeightVital::class.java).updateBuilder()
        builder.updateColumnValue("hasUpdatedInformation", false).where().eq("_id", id)
        builder.update()
    }
    
}
