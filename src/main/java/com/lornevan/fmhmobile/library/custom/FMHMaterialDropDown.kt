package com.lornevan.fmhmobile.library.custom

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.widget.AutoCompleteTextView
import android.widget.Filterable
import android.widget.ListAdapter
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.textfield.TextInputLayout
import com.lornevan.fmhmobile.library.R

class FMHMaterialDropDown : TextInputLayout {
    /**Text view used to display search selection.*/
    private val actv: AutoCompleteTextView = AutoCompleteTextView(context)

    /**Index of the last selection.*/
    private var selectionIdx: Int = 0

    /**Boolean flag to indicate whether user has selected from dropdown options, or else stick with default.*/
    var userDidSelect: Boolean = false
        private set

    /**Dynamic layout resizing flag option.*/
    var resizeOnTextChanged: Boolean = false

    /*************************************/
    /*******OBJECT INITIALIZATION*********/
    /*************************************/

    constructor(context: Context) : super(context) {
        addView(actv)
        // The three constructors repeat the same setup, so any change here has to be copied to the
        // other two.
        actv.background = AppCompatResources.getDrawable(context, R.color.transparent)
        // TYPE_NULL with focus turned off stops the keyboard and typing, so the field only opens
        // its list on click.
        actv.inputType = InputType.TYPE_NULL
        actv.isFocusableInTouchMode = false
        actv.isFocusable = false
        actv.isClickable = true
        // A user pick records the position in both selectionIdx and the tag, since getSelection
        // reads the tag while state saving writes selectionIdx.
        actv.setOnItemClickListener { _, _, position, _ -> userDidSelect = true; selectionIdx = position; actv.tag = position; updateSize() } }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(actv)
        actv.background = AppCompatResources.getDrawable(context, R.color.transparent)
        actv.inputType = InputType.TYPE_NULL
        actv.isFocusableInTouchMode = false
        actv.isFocusable = false
        actv.isClickable = true
        actv.setOnItemClickListener { _, _, position, _ -> userDidSelect = true; selectionIdx = position; actv.tag = position; updateSize() } }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(actv)
        actv.background = AppCompatResources.getDrawable(context, R.color.transparent)
        actv.inputType = InputType.TYPE_NULL
        actv.isFocusableInTouchMode = false
        actv.isFocusable = false
        actv.isClickable = true
        actv.setOnItemClickListener { _, _, position, _ -> userDidSelect = true; selectionIdx = position; actv.tag = position; updateSize() } }

    /*************************************/
    /************OBJECT METHODS***********/
    /*************************************/

    /**Method to update the container layout's size.*/
    private fun updateSize() { if (resizeOnTextChanged) editText?.requestLayout() }

    /**Returns the currently selected item based on selection index.*/
    fun getSelectedItem(): Any = actv.adapter.getItem(getSelection())

    /**Returns the current selection index, or 0 if nothing has been selected.*/
    fun getSelection(): Int = if (actv.tag != null) actv.tag as Int else 0

    /*****************************/
    /**************OVERRIDES*****/
    /*****************************/

    /**Overrides native restore instance method to capture necessary data.*/
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Expects the Bundle built by onSaveInstanceState; any other Parcelable type fails this
        // cast.
        val b = state as Bundle
        userDidSelect = b.getBoolean(UDS_KEY)
        selectionIdx = b.getInt(SIDX_KEY)
        actv.tag = selectionIdx
        actv.onRestoreInstanceState(b.getParcelable(ETS_KEY))
        // The parent state is unwrapped from the bundle and handed back in the same form the
        // parent saved it.
        super.onRestoreInstanceState(b.getParcelable(SS_KEY)) }

    /**Overrides native save instance method to store necessary data.*/
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return Bundle().apply {
            putInt(SIDX_KEY, selectionIdx)
            putBoolean(UDS_KEY, userDidSelect)
            putParcelable(ETS_KEY, actv.onSaveInstanceState())
            putParcelable(SS_KEY, superState) } }

    /*******************************/
    /*********UTILITY METHODS*******/
    /*******************************/

    /**Deploys the adapter only to the appropriate text view.*/
    fun <T> setAdapter(baseSingleTextViewAdapter: T) where T : ListAdapter, T : Filterable { actv.setAdapter(baseSingleTextViewAdapter) }

    fun setDropDownWidth(width: Int) { actv.dropDownWidth = width }

    /**Routine method used to programmatically select an item in the dropdown.*/
    fun setSelection(idx: Int) { actv.setListSelection(idx); selectionIdx = idx; actv.tag = idx; actv.setText(actv.adapter.getItem(idx).toString()); updateSize()}

    /*************************************/
    /***********CLASS COMPANION***********/
    /*************************************/

    /**Companion object for bundle keys maintaining instance states.*/
    companion object {
        private const val SIDX_KEY: String = "selection_index"
        private const val UDS_KEY: String = "has_user_selected"
        private const val ETS_KEY: String = "edittext_state"
        private const val SS_KEY: String = "super_state" } }
