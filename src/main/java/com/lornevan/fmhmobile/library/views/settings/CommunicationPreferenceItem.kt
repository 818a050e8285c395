/*
 * Models the three kinds of row in the communication preference list as one sealed type, so the
 * adapter can treat them alike. Each row supplies a layout resource, which doubles as its view
 * type, and a group id, along with identity and content checks used for list diffing. Category
 * rows carry a tap callback, Switch rows a toggle callback and their parent's id, and Text rows
 * only string resources.
 */
package com.lornevan.fmhmobile.library.views.settings

import androidx.annotation.StringRes
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.adapters.MappedDiffUtilCallback
import com.lornevan.fmhmobile.library.businessobjects.preferences.CommunicationPreferenceType

sealed interface CommunicationPreferenceItem: MappedDiffUtilCallback.DiffComparable {

    val groupId: Int
    val layoutId: Int


    data class Category(@StringRes val titleRes: Int,
                        val enabledMethods: List<CommunicationPreferenceType>,
                        val isExpanded: Boolean,
                        val onTap: (Int) -> Unit
    ): CommunicationPreferenceItem {
        override val groupId = titleRes
        override val layoutId = R.layout.view_row_category

        /**
         * Identity rests on the title resource alone, so two categories with the same title count
         * as the same row even when their methods or expansion differ.
         */
        override fun areItemsTheSame(other: Any?) = other is Category && groupId == other.groupId

        /**
         * The onTap lambda is left out of the check, so a new callback instance by itself is not
         * reported as a change.
         */
        override fun areContentsTheSame(other: Any?)
                = other is Category && enabledMethods == other.enabledMethods && isExpanded == other.isExpanded

        /**
         * For example, title 7 with methods of sort order 1 and 3, expanded, prints "7 #[1, 3]
         * EXPANDED"; the callback is never printed.
         */
        override fun toString(): String
                = "$titleRes #${enabledMethods.map { it.sortOrder }} ${if (isExpanded) "EXPANDED" else "COLLAPSED"}"
    }



    data class Switch(@StringRes val parentId: Int,
                      val method: CommunicationPreferenceType,
                      val indent: Boolean,
                      val isOn: Boolean,
                      val onToggle: (parent: Int, method: CommunicationPreferenceType, isOn: Boolean) -> Unit,
                      val onDisabledTap: (() -> Unit)? = null,
                      @StringRes val overrideMethodStringRes: Int? = null
    ): CommunicationPreferenceItem{
        override val groupId = parentId
        override val layoutId = R.layout.view_row_switch
        /**
         * An override resource, when given, wins over the method's own label.
         */
        val methodStringRes = overrideMethodStringRes ?: method.stringRes


        /**
         * A switch counts as the same row only when both its parent id and its method match.
         */
        override fun areItemsTheSame(other: Any?) = other is Switch && groupId == other.groupId && method == other.method

        /**
         * Only isOn is compared, so a change in indent, label or callbacks alone is not reported
         * as a content change.
         */
        override fun areContentsTheSame(other: Any?) = other is Switch && isOn == other.isOn


        override fun toString(): String = "$parentId #${method.sortOrder} ${if (isOn) "ON" else "OFF"}"
    }



    data class Text(@StringRes val titleRes: Int,
                    @StringRes val descriptionRes: Int
    ): CommunicationPreferenceItem {
        override val groupId = titleRes
        override val layoutId = R.layout.view_row_text

        override fun areItemsTheSame(other: Any?) = other is Text && groupId == other.groupId

        override fun areContentsTheSame(other: Any?) = other is Text && descriptionRes == other.descriptionRes

        override fun toString(): String = "$titleRes $descriptionRes"
    }
}
