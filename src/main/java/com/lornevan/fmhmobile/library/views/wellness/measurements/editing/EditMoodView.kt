/*
 * Mood entry screen built from view_edit_mood: it binds its widgets with Butter Knife and forwards
 * save, delete, date and icon clicks to EditMoodPresenter. Each icon click becomes a lowercase
 * mood key passed to itemSelected. The edit and read-only modes lock parts of the form.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.editing

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.OnClick

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.custom.FMHTextInputField
import com.lornevan.fmhmobile.library.views.base.ConstraintLayoutView

class EditMoodView : ConstraintLayoutView, EditVitalView {

    /**
     * Null until EditMoodPresenter.setupView assigns it; every handler calls through ?., so clicks
     * before that do nothing.
     */
    var presenter: EditMoodPresenter? = null

    @BindView(R.id.btn_delete)
    lateinit var btnDelete: Button

    @BindView(R.id.btn_save)
    lateinit var btnSave: Button

    @BindView(R.id.date_field)
    lateinit var dateField: FMHTextInputField

    @BindView(R.id.iv_angry)
    lateinit var ivAngry: AppCompatImageView

    @BindView(R.id.iv_anxious)
    lateinit var ivAnxious: AppCompatImageView

    @BindView(R.id.iv_excited)
    lateinit var ivExcited: AppCompatImageView

    @BindView(R.id.iv_happy)
    lateinit var ivHappy: AppCompatImageView

    @BindView(R.id.iv_ok)
    lateinit var ivOk: AppCompatImageView

    @BindView(R.id.iv_sad)
    lateinit var ivSad: AppCompatImageView

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    /**
     * dateField must already be bound by the base constructor, or the lateinit access throws. The
     * date text can't be typed in, so dates change only through onSelectDate. The cast throws
     * unless context is an Activity, and the keyboard is kept hidden on entry.
     */
    constructor(context: Context): super(context, R.layout.view_edit_mood) {
        dateField.edField.isEnabled = false

        (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
    /**
     * Same setup as the one-argument constructor, for inflation with XML attributes.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, R.layout.view_edit_mood, attrs) {
        dateField.edField.isEnabled = false

        (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun provideToolbar(): Toolbar {
        return toolbar
    }

    @OnClick(R.id.btn_save)
    fun onSave() {
        presenter?.saveItem()
    }

    @OnClick(R.id.btn_delete)
    fun onDelete() {
        presenter?.deleteItem()
    }

    @OnClick(R.id.date_field)
    fun onSelectDate() {
        presenter?.selectDate()
    }

    @OnClick(R.id.iv_happy, R.id.iv_sad, R.id.iv_angry, R.id.iv_ok, R.id.iv_excited, R.id.iv_anxious)
    fun onSelectMood(v: View) {
        // Keys must match getMoodView's; an unmatched id leaves "Unknown", which itemSelected
        // ignores.
        var selection = "Unknown"
        when (v.id) {
            R.id.iv_angry -> selection = "angry"

            R.id.iv_anxious -> selection = "anxious"

            R.id.iv_excited -> selection = "excited"

            R.id.iv_happy -> selection = "happy"

            R.id.iv_ok -> selection = "ok"

            R.id.iv_sad -> selection = "sad"
        }
        presenter?.itemSelected(selection)
    }

    /**
     * Only the date is locked; mood icons and save stay usable, so an edit can change just the
     * mood.
     */
    override fun setEditMode() {
        //Disable the date view
        dateField.isEnabled = false
    }

    override fun setReadOnlyMode(patientReadonly: Boolean) {
        //Disable UI Elements
        dateField.isEnabled = false
        // INVISIBLE keeps the delete button's space in the layout, while GONE removes save
        // entirely; the date and all six icons are disabled.
        btnDelete.visibility = View.INVISIBLE
        btnSave.visibility = View.GONE
        ivAngry.isEnabled = false
        ivSad.isEnabled = false
        ivAnxious.isEnabled = false
        ivOk.isEnabled = false
        ivHappy.isEnabled = false
        ivExcited.isEnabled = false
    }
}
