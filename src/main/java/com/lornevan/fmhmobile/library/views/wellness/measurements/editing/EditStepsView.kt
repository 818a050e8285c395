/*
 * Inflates the steps edit layout and exposes its bound widgets to EditStepsPresenter. Taps on Save
 * and on the date field go to saveItem and selectDate, but only after presenter is assigned; while
 * it is null they are ignored. setEditMode locks only the date. setReadOnlyMode locks both fields,
 * hides Save and the delete control, and picks whether to show the self-entered warning.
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
import com.lornevan.fmhmobile.library.utility.hide
import com.lornevan.fmhmobile.library.utility.show
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView

class EditStepsView : ConstraintLayoutView, EditVitalView {

    constructor(context: Context) : super(context, R.layout.view_edit_steps)

    constructor(context: Context, attrs: AttributeSet) : super(context, R.layout.view_edit_steps, attrs)

    var presenter: EditStepsPresenter? = null

    @BindView(R.id.date_field)
    lateinit var dateField: FMHTextInputField
    @BindView(R.id.steps_field)
    lateinit var stepsField: FMHTextInputField
    @BindView(R.id.btn_save)
    lateinit var btnSave: Button
    @BindView(R.id.btn_delete)
    lateinit var btnDelete: Button
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar
    @BindView(R.id.divider)
    lateinit var divider: View
    @BindView(R.id.tv_self_entered_warning)
    lateinit var tvSelfEnteredWarning: View

    @OnClick(R.id.btn_save, R.id.date_field)
    fun onClick(view: View) {
        when (view.id) {
            R.id.btn_save -> presenter?.saveItem()
            R.id.date_field -> presenter?.selectDate()
        }
    }

    override fun provideToolbar(): Toolbar = toolbar

    override fun setEditMode() {
        dateField.isEnabled = false
    }

    /**
     * The self-entered warning shows only when patientReadonly is false. The delete button becomes
     * INVISIBLE, and the divider copies that visibility, so both keep their layout space.
     */
    override fun setReadOnlyMode(patientReadonly: Boolean) {
        dateField.isEnabled = false
        stepsField.isEnabled = false
        hide(btnSave)
        btnDelete.visibility = View.INVISIBLE
        if (patientReadonly) {
            hide(tvSelfEnteredWarning)
        } else {
            show(tvSelfEnteredWarning)
        }
        divider.visibility = btnDelete.visibility
    }

}
