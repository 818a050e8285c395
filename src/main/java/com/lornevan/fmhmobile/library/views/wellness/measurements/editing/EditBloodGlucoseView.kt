/*
 * Inflates the blood glucose edit layout and sends clicks on date, time, save and delete to the
 * presenter. It also switches the widgets between edit mode and read-only mode when the presenter
 * calls for it.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.OnClick
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.ViewEditBloodGlucoseBinding
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show

class EditBloodGlucoseView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), EditVitalView {
    var presenter: EditBloodGlucosePresenter? = null
    val binding: ViewEditBloodGlucoseBinding = ViewEditBloodGlucoseBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The listeners are wired by hand, and every click goes through onClick, which dispatches
        // on the view id.
        arrayOf(binding.timeField, binding.btnDelete, binding.btnSave, binding.dateField).forEach { it.setOnClickListener({ view -> onClick(view) }) }
    }

    @OnClick(R.id.date_field, R.id.time_field, R.id.btn_save, R.id.btn_delete)
    fun onClick(view: View) {
        // Before the presenter is set, the safe calls make every click do nothing.
        when (view.id) {
            R.id.date_field -> presenter?.selectDate()
            R.id.time_field -> presenter?.selectTime()
            R.id.btn_save -> presenter?.saveItem()
            R.id.btn_delete -> presenter?.deleteItem()
        }
    }

    override fun provideToolbar(): Toolbar {
        return binding.toolbar.toolbar
    }

    override fun setEditMode() {
        // The delete button is shown only once edit mode is set.
        binding.btnDelete.visibility = VISIBLE
    }

    override fun setReadOnlyMode(patientReadonly: Boolean) {
        binding.dateField.isEnabled = false
        binding.timeField.isEnabled = false
        binding.commentsField.isEnabled = false
        binding.dropDown.isEnabled = false
        binding.tiGlucose.isEnabled = false

        // INVISIBLE hides the delete button but keeps its space in the layout, whereas GONE
        // removes save entirely.
        binding.btnDelete.visibility = if (patientReadonly) View.INVISIBLE else View.VISIBLE
        binding.btnSave.visibility = View.GONE

        // The self-entered warning is hidden for a read-only patient and shown otherwise, matching
        // the delete button's visibility.
        if (patientReadonly) binding.tvSelfEnteredWarning.hide()
        else binding.tvSelfEnteredWarning.show()
    }
}
