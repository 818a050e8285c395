package com.lornevan.fmhmobile.library.views.home.type

import android.util.Log
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback

data class ResourceCenterItemWithDisplayMoreFlag(
    val item: ResourceCenterItem,
    var displayMore: Boolean = false,
) : MappedDiffUtilCallback.DiffComparable {
    /**
     * Identity compares only item.id, so a refreshed item with the same id is treated as the same
     * row.
     */
    override fun areItemsTheSame(other: Any?) = item.id == (other as? ResourceCenterItemWithDisplayMoreFlag)?.item?.id

    /**
     * Contents compare both the item and displayMore, so changes to titles, links or translations
     * mark the row as changed.
     */
    override fun areContentsTheSame(other: Any?) = this == other

    /**
     * Matching is exact string equality on language; with no match it falls back to
     * englishTranslation.
     */
    fun getTranslation(language: String): ResourceCenterTranslation {
        val translation =  item.translations.firstOrNull { language == it.language }
        if (translation == null) {
            Log.w("Resource Center", "Couldn't find translation for \"$language\", defaulting to English.")
        }

        return translation ?: item.englishTranslation
    }
}
