/*
 * Inflates the weight editing layout, binds its widgets with ButterKnife and forwards date, time,
 * save and delete clicks to the presenter. The presenter must be assigned first, or clicks do
 * nothing. The presenter reads and writes the bound fields directly and picks edit or read-only
 * mode through the two overrides.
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

class EditWeightView : ConstraintLayoutView, EditVitalView {

	//region ButterKnife Fields
	@BindView(R.id.toolbar)
	lateinit var toolbar: Toolbar

	@BindView(R.id.date_field)
	lateinit var dateField: FMHTextInputField

	@BindView(R.id.time_field)
	lateinit var timeField: FMHTextInputField

	@BindView(R.id.weight_field)
	lateinit var weightField : FMHTextInputField

	@BindView(R.id.comments_field)
	lateinit var commentsField : FMHTextInputField

	@BindView(R.id.btn_save)
	lateinit var btnSave : Button

	@BindView(R.id.btn_delete)
	lateinit var btnDelete : Button

	@BindView(R.id.divider)
	lateinit var divider: View

	@BindView(R.id.tv_self_entered_warning)
	lateinit var tvSelfEnteredWarning: View
	//endregion


	//region Fields
	var presenter : EditWeightPresenter? = null
	//endregion

	//region Constructors
	constructor(context : Context) : super(context, R.layout.view_edit_weight)

	constructor(context: Context, attrs: AttributeSet) : super(context, R.layout.view_edit_weight, attrs)

	//endregion


	@OnClick(R.id.date_field, R.id.time_field, R.id.btn_save, R.id.btn_delete)
	fun onClick(view : View) {
		when(view.id) {
			R.id.date_field -> presenter?.selectDate()
			R.id.time_field -> presenter?.selectTime()
			R.id.btn_save -> presenter?.saveItem()
			R.id.btn_delete -> presenter?.deleteItem()
		}
	}

	//region Overridden View Methods
	override fun provideToolbar() : Toolbar { return toolbar }

	override fun setEditMode() {
		// Only the delete button changes here; the fields stay editable.
		btnDelete.visibility = View.VISIBLE
	}

	override fun setReadOnlyMode(patientReadonly: Boolean) {
		dateField.isEnabled = false
		timeField.isEnabled = false
		weightField.isEnabled = false
		commentsField.isEnabled = false

		// When patientReadonly is true, delete stays INVISIBLE so it still holds its space, and
		// the warning is removed; otherwise both show. Save is GONE in either case, and the
		// divider copies delete's visibility.
		btnDelete.visibility = if (patientReadonly) View.INVISIBLE else View.VISIBLE
		btnSave.visibility = View.GONE
		divider.visibility = btnDelete.visibility
		tvSelfEnteredWarning.visibility = if (patientReadonly) View.GONE else View.VISIBLE
	}

	//endregion
}
