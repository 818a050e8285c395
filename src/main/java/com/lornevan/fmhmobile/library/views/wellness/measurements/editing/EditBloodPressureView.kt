/*
 * A form view built from view_edit_blood_pressure. ButterKnife binds its fields, and the presenter
 * drives them through EditVitalView. EditBloodPressurePresenter attaches itself in setupView.
 * Clicks go back to that presenter, and the mode methods switch the controls between editable and
 * read-only.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.OnClick

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.custom.FMHTextInputField
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView

class EditBloodPressureView : ConstraintLayoutView, EditVitalView {
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.tv_self_entered_warning) lateinit var tvSelfEnteredWarning: View

    @BindView(R.id.date_field) lateinit var dateField: FMHTextInputField
    @BindView(R.id.time_field) lateinit var timeField: FMHTextInputField
    @BindView(R.id.systolic_field) lateinit var systolicField: FMHTextInputField
    @BindView(R.id.diastolic_field) lateinit var diastolicField: FMHTextInputField
    @BindView(R.id.comments_field) lateinit var commentsField: FMHTextInputField

    @BindView(R.id.divider) lateinit var divider: View
    @BindView(R.id.btn_delete) lateinit var btnDelete: Button
    @BindView(R.id.btn_save) lateinit var btnSave: Button

    /**
     * This stays null until the presenter's setupView assigns it. Clicks before then do nothing
     * because of the safe calls.
     */
    var presenter: EditBloodPressurePresenter? = null

    constructor(context: Context) : super(context, R.layout.view_edit_blood_pressure)
    constructor(context: Context, attrs: AttributeSet) : super(context, R.layout.view_edit_blood_pressure, attrs)


    override fun provideToolbar(): Toolbar {
        return toolbar
    }

    /**
     * This only reveals Delete. The inputs and Save are left as they are.
     */
    override fun setEditMode() {
        btnDelete.visibility = View.VISIBLE
    }

    /**
     * All five inputs are disabled and Save is removed from the layout. With patientReadonly true,
     * Delete becomes INVISIBLE, keeping its space, and the warning is GONE. With false, both are
     * visible. The divider always copies Delete's visibility.
     */
    override fun setReadOnlyMode(patientReadonly: Boolean) {
        dateField.isEnabled = false
        timeField.isEnabled = false
        systolicField.isEnabled = false
        diastolicField.isEnabled = false
        commentsField.isEnabled = false

        btnDelete.visibility = if(patientReadonly) View.INVISIBLE else View.VISIBLE
        btnSave.visibility = View.GONE
        divider.visibility = btnDelete.visibility
        tvSelfEnteredWarning.visibility = if(patientReadonly) View.GONE else View.VISIBLE
    }

    /**
     * One handler serves four ids and dispatches on the clicked view's id. Any other id falls
     * through without action.
     */
    @OnClick(R.id.btn_delete, R.id.btn_save, R.id.date_field, R.id.time_field)
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_delete -> presenter?.deleteItem()
            R.id.btn_save -> presenter?.saveItem()
            R.id.date_field -> presenter?.selectDate()
            R.id.time_field -> presenter?.selectTime()
        }
    }
}
