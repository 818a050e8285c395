/*
 * Binds one settings row of a RecyclerView to a CommunicationPreferenceItem, picking the fill-in
 * step by subtype: text rows get a title and description, category rows get a title, a list of
 * enabled methods and an arrow, and switch rows get a toggle for one method. User actions go back
 * through callbacks stored on the item, tagged with its group id and method. Views are looked up
 * by id on every bind, so each row layout must hold the ids its subtype uses.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.views.settings.CommunicationPreferenceItem.Category
import com.lornevan.fmhmobile.library.views.settings.CommunicationPreferenceItem.Switch
import com.lornevan.fmhmobile.library.views.settings.CommunicationPreferenceItem.Text

class DataAdapterViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(item: CommunicationPreferenceItem) {
        when (item) {
            is Text -> bindText(item)
            is Category -> bindCategory(item)
            is Switch -> bindSwitch(item)
        }
    }

    private fun bindText(item: Text) {
        itemView.findViewById<TextView>(R.id.title).text = itemView.context.getString(item.titleRes)
        itemView.findViewById<TextView>(R.id.description).text = itemView.context.getString(item.descriptionRes)
    }

    private fun bindCategory(item: Category) {
        itemView.findViewById<TextView>(R.id.title).text = itemView.context.getString(item.titleRes)
        // Joins the enabled methods' strings, so two methods whose strings are "Email" and "SMS"
        // give "Email, SMS"; an empty list gives empty text.
        itemView.findViewById<TextView>(R.id.enabledMethods).text = item.enabledMethods.joinToString(", ") { itemView.context.getString(it.stringRes) }
        // A rotation of 180 degrees flips the arrow while the category is expanded.
        itemView.findViewById<ImageView>(R.id.downArrow).rotation = if (item.isExpanded) 180f else 0f

        // The listener is replaced on every bind, so a recycled row reports the group id of the
        // item it now shows.
        itemView.setOnClickListener {
            item.onTap.invoke(item.groupId)
        }
    }

    private fun bindSwitch(item: Switch) {
        itemView.findViewById<View>(R.id.space).visibility = if (item.indent) View.VISIBLE else View.GONE

        val switch = itemView.findViewById<SwitchCompat>(R.id.toggle)
        // Removing the old listener first keeps the isChecked assignment below from calling any
        // item's onToggle for a change the user did not make.
        switch.setOnCheckedChangeListener(null)
        switch.text = itemView.context.getString(item.methodStringRes)
        switch.isChecked = item.isOn
        // The switch is disabled whenever an onDisabledTap handler exists, and disabledTapView is
        // then shown to take the taps instead.
        switch.isEnabled = item.onDisabledTap == null
        switch.setOnCheckedChangeListener { toggle, isChecked ->
            item.onToggle.invoke(item.groupId, item.method, isChecked)
        }

        val disabledTapView = itemView.findViewById<View>(R.id.disabledTapView)
        if (item.onDisabledTap != null) {
            disabledTapView.visibility = View.VISIBLE
            disabledTapView.setOnClickListener {
                item.onDisabledTap.invoke()
            }
        } else {
            disabledTapView.visibility = View.GONE
            // Clearing the listener keeps a recycled row from running the handler of an item it
            // showed before.
            disabledTapView.setOnClickListener(null)
        }
    }

}
