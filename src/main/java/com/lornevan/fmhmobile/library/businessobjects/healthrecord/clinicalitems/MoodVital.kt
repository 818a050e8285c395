/*
 * Persists a mood Vital whose mood is kept as free text in its own ORMLite table.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.lornevan.fmhmobile.library.db.FMHDBHelper

@DatabaseTable
class MoodVital: Vital() {
    
    @DatabaseField
    var mMood: String? = null
    
    
    override fun getClazz(): Class<MoodVital> {
      return MoodVital::class.java
    }
    
    /**
     * Issues one UPDATE setting hasUpdatedInformation to false for this row's _id; mMood is not
     * written, so it must be saved separately.
     */
    override fun update() {
        val builder = FMHDBHelper.getInstance().getDao(MoodVital::class.java).updateBuilder()
        builder.updateColumnValue("hasUpdatedInformation", false).where().eq("_id", id)
        builder.update()
    }
}
