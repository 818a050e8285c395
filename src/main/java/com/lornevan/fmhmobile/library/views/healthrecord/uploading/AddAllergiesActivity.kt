/*
 * Lets the user add or edit an allergy record. It uses two server-backed autocomplete boxes
 * (allergen name and reaction), a type spinner, a status spinner, a date picker and a list of
 * reaction rows built at runtime. onFMHCreate wires the views, then fills them from the stored
 * Allergy when launched with extras, or from the saved-state bundle. Both fill paths replay each
 * reaction through onAddButtonClicked, so the reactions list and the visible rows stay in step.
 * buildRequestBody reads the type, onset and reactions into healthRecordData for
 * uploadHealthRecord. onSaveInstanceState writes exactly the keys that onFMHCreate reads back.
 */
package com.lornevan.fmhmobile.library.views.healthrecord.uploading

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.Constants
import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.ResourceHelpers
import com.lornevan.fmhmobile.library.adapters.AutoCompleteAdapter
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.enums.AllergyStatusType
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Allergy
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.support.AllergyReaction
import com.lornevan.fmhmobile.library.custom.BlockingAutoCompleteTextView
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService
import com.lornevan.fmhmobile.library.utility.DatabaseUtil
import com.lornevan.fmhmobile.library.utility.getLocalizedRes
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.viewholders.FriendlyNameEnumViewHolder
import java.sql.SQLException
import java.util.Locale

class AddAllergiesActivity : BaseAddHealthRecordActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Type-spinner position that switches the name autocomplete to the "Medications" category;
     * every other position searches "Non-Medication Allergies".
     */
    private val MEDICATION = 2
    /**
     * English label of the chosen allergy type, sent as "AllergyType"; set in onItemSelected and
     * reset to null by onNothingSelected.
     */
    private var allergyTypeSelection: String? = null

    private lateinit var mSpinnerAllergyType: Spinner

    private var mEditTextReactionsSelectorBox: BlockingAutoCompleteTextView? = null
    private var mImageButtonAddReactions: Button? = null
    private var mReactionsLayout: LinearLayout? = null
    /**
     * Trimmed reaction names in the order they were added, one per row in mReactionsLayout;
     * duplicates are allowed.
     */
    private val reactions = ArrayList<String>()
    private var autoCompleteReactionsAdapter: AutoCompleteAdapter? = null

    private val reactionsList: Allergy.AllergicReactionList
        get() {
            // A new list is built on each read, with every reaction wrapped as an AllergyReaction
            // whose flag is false.
            val list = Allergy.AllergicReactionList()
            for (reaction in reactions) {
                list.add(AllergyReaction(reaction, false))
            }
            return list
        }

    override fun buildRequestBody() {
        val date: String?
        date = if (mTextViewDate.text.toString() != "") {
            timelessDate.format(dateTime.time)
        } else {
            null
        }
        healthRecordData.put("AllergyType", allergyTypeSelection)
        healthRecordData.put("Onset", date)
        healthRecordData.put("Reactions", reactionsList)
        uploadHealthRecord("Allergies", idVal, healthRecordData)
    }

    override fun onFMHCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.view_add_allergies)
        super.onFMHCreate(savedInstanceState)

        mEditTextNameBox = findViewById<View>(R.id.autocomplete_name) as BlockingAutoCompleteTextView
        // The lambda reads the spinner position when each query runs, so changing the type
        // redirects later name lookups; the spinner is assigned further down, before any typing
        // can trigger a query.
        autoCompleteNameAdapter = AutoCompleteAdapter(this) { constraint ->
            var type = "Non-Medication Allergies"
            if (mSpinnerAllergyType.getSelectedItemPosition() == MEDICATION) {
                type = "Medications"
            }
            retrieveAutoCompleteEntries(type, constraint)
        }
        mEditTextNameBox.setAdapter(autoCompleteNameAdapter)
        mEditTextNameBox.setLoadingIndicator(findViewById<View>(R.id.autocomplete_name_progress) as ProgressBar)
        // Picking a suggestion replaces the typed text with the result's mValue.
        mEditTextNameBox.setOnItemClickListener { parent, _, position, _ -> mEditTextNameBox.setText((parent.getItemAtPosition(position) as FMHRestService.AutoCompleteSearchResult).mValue) }

        mEditTextReactionsSelectorBox = findViewById<View>(R.id.reactionsSelectorBox) as BlockingAutoCompleteTextView
        // Reaction lookups always search the "Allergic Reactions" category, whatever the type
        // spinner shows.
        autoCompleteReactionsAdapter = AutoCompleteAdapter(this) { constraint -> retrieveAutoCompleteEntries("Allergic Reactions", constraint) }
        mEditTextReactionsSelectorBox!!.setAdapter(autoCompleteReactionsAdapter)
        mEditTextReactionsSelectorBox!!.setLoadingIndicator(findViewById<View>(R.id.autocomplete_results_progress) as ProgressBar)
        mEditTextReactionsSelectorBox!!.setOnItemClickListener { parent, _, position, _ -> mEditTextReactionsSelectorBox!!.setText((parent.getItemAtPosition(position) as FMHRestService.AutoCompleteSearchResult).mValue) }

        mReactionsLayout = findViewById<View>(R.id.reactionsListBox) as LinearLayout?

        mEditTextCommentBox = findViewById<View>(R.id.commentBox) as EditText
        mTextViewDate = findViewById<View>(R.id.dateBox) as TextView
        mButtonDate = findViewById<View>(R.id.dateButton) as Button
        mButtonSave = findViewById<View>(R.id.saveButton) as Button
        mButtonDate.setOnClickListener(this)
        mButtonSave.setOnClickListener(this)
        mImageButtonAddReactions = findViewById<View>(R.id.addReactionButton) as Button
        mImageButtonAddReactions!!.setOnClickListener(this)

        mSpinnerAllergyType = findViewById<View>(R.id.spinner_allergy_type) as Spinner
        mSpinnerAllergyType.setOnItemSelectedListener(this)
        val allergyTypeAdapter = ArrayAdapter.createFromResource(this, R.array.allergyType, android.R.layout.simple_spinner_dropdown_item)
        mSpinnerAllergyType.setAdapter(allergyTypeAdapter)
        // These defaults (first type, status position 1) hold for a new entry and are overwritten
        // below when editing or restoring.
        mSpinnerAllergyType.setSelection(0)

        statusSpinner = findViewById<View>(R.id.spinner_allergy_status) as Spinner
        statusSpinner.setOnItemSelectedListener(this)

        val transFormer = FriendlyNameEnumViewHolder<AllergyStatusType>()
        // All AllergyStatusType values are listed in ordinal order, so a spinner position equals
        // an ordinal; the edit path depends on this when it selects item.status.ordinal.
        val statusAdapter = MappedArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, AllergyStatusType.values().toList(), transFormer)
        statusSpinner.setAdapter(statusAdapter)
        statusSpinner.setSelection(1)

        handleCommentBoxScrolling()

        // There are three paths: a fresh start with extras loads a stored allergy, a fresh start
        // without extras begins empty, and a restart restores saved state.
        if (savedInstanceState == null) {

            if (intent.extras != null) {
                // Any extras trigger loading by "idString". The save label changes even when
                // "isEdit" is absent (default false), and the type spinner is locked only when
                // isEdit is true.
                editId = intent.getSerializableExtra("idString") as Id
                idVal = editId.toString()
                isEdit = intent.getBooleanExtra("isEdit", false)
                mButtonSave.setText(R.string.save_changes)
                mSpinnerAllergyType.setEnabled(!isEdit)
                try {
                    // If the lookup throws SQLException, the exception is logged and the form
                    // keeps the defaults set above.
                    val item = DatabaseUtil.getObject(Allergy::class.java, editId)
                    mLastModifiedDate = item.lastModifiedDate
                    mEditTextNameBox.setText(item.name)
                    mEditTextNameBox.dismissDropDown()
                    statusSpinner.setSelection(item.status.ordinal)
                    mEditTextCommentBox.setText(item.description)
                    // Stored types are English labels, so their position is looked up in the
                    // English array, matching how onItemSelected produces them.
                    val allergytype = getLocalizedRes(Locale("en")).getStringArray(R.array.allergyType)
                    mSpinnerAllergyType.setSelection(allergytype.indexOf(item.allergyType))
                    val onset = item.onset
                    // Onsets at or before Constants.MIN_DATE count as unset, and the date text is
                    // cleared so no Onset is sent.
                    if (onset != null && onset.time > Constants.MIN_DATE) {
                        val date = ResourceHelpers.dateToUTCDateNoTime(onset)
                        dateTime.setTime(date)
                        setUTCDate(dateTime.time)
                    } else {
                        mTextViewDate.setText("")
                    }
                    // Each stored reaction goes through the add-button path, which trims it,
                    // appends it to reactions and builds its row; blank names are dropped.
                    for (reaction in item.reactions) {
                        mEditTextReactionsSelectorBox!!.setText(reaction.name)
                        onAddButtonClicked()
                    }

                } catch (e: SQLException) {
                    Util.logFMHException(e)
                }

            } else {
                mTextViewDate.setText("")
            }

        } else {
            // Reads the keys written in onSaveInstanceState. The date comes back as its displayed
            // text, and reactions are rebuilt through the add-button path.
            mTextViewDate.setText(savedInstanceState.getString("mButtonDate"))
            mSpinnerAllergyType.setSelection(savedInstanceState.getInt("typeSpinner"))
            statusSpinner.setSelection(savedInstanceState.getInt("statusSpinner"))
            val arrayList = savedInstanceState.getStringArrayList("arrayList")
            for (s in arrayList!!) {
                mEditTextReactionsSelectorBox!!.setText(s)
                onAddButtonClicked()
            }
            // Closes any suggestion drop-down that restoring the text may have opened.
            mEditTextNameBox.dismissDropDown()
        }
        supportActionBar!!.setTitle(headerTextResource)
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {

        // Both spinners share this listener, so the parent is told apart by identity.
        if (parent === statusSpinner) {
            statusSpinnerSelection = parent.getItemAtPosition(pos).toString()
        } else if (parent === mSpinnerAllergyType) {
            // The label is taken by position from the English-locale array, so the value sent is
            // English whatever the display language; this needs the localized arrays to keep the
            // same order.
            allergyTypeSelection = getLocalizedRes(Locale("en")).getStringArray(R.array.allergyType)[pos]
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        if (parent === statusSpinner) {
            statusSpinnerSelection = null
        } else if (parent === mSpinnerAllergyType) {
            allergyTypeSelection = null
        }
    }

    /**
     * Reads the reaction box, trims it, and if anything remains records the reaction, clears the
     * box and adds a row with a delete icon.
     */
    fun onAddButtonClicked() {
        var reaction: String = mEditTextReactionsSelectorBox!!.getText().toString()

        // Trim leading and trailing characters up to and including spaces
        var startIndex = 0
        // Characters with codes up to 32 (controls and space) are trimmed. The start index
        // advances to the first other character, then the end index steps back. For "  hives "
        // (length 8), start stops at 2 and end at 6, giving subSequence(2, 7) = "hives".
        var endIndex = reaction.length - 1
        var checked = false
        while (startIndex <= endIndex) {
            var isSpace = reaction[if (!checked) startIndex else endIndex].toInt() <= 32
            if (!checked) {
                if (!isSpace) {
                    checked = true
                } else {
                    startIndex++
                }
            } else {
                if (!isSpace) {
                    break
                }
                endIndex--
            }
        }
        // For empty or all-blank input the loop ends with startIndex = endIndex + 1, so the result
        // is "" and nothing is added.
        reaction = reaction.subSequence(startIndex, endIndex + 1).toString()

        if (reaction != "") {
            reactions.add(reaction)
            mEditTextReactionsSelectorBox!!.setText("")
            // Each row is horizontal, with a 50-pixel top margin and a 100-pixel height; the text
            // and the delete icon split the width 0.8 to 0.2.
            val layout = LinearLayout(this)
            layout.setLayoutParams(LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            (layout.getLayoutParams() as ViewGroup.MarginLayoutParams).setMargins(0, 50, 0, 0)
            layout.setOrientation(LinearLayout.HORIZONTAL)
            layout.getLayoutParams().height = 100

            val apple = TextView(this)
            apple.setLayoutParams(LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.8f))
            apple.setSingleLine(true)
            apple.setEllipsize(TextUtils.TruncateAt.END)
            apple.setText(reaction)

            val tv = ImageView(this)
            tv.setLayoutParams(LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.2f))
            tv.setImageResource(R.drawable.trashsvg)
            // Delete removes the first equal string from reactions and this row from the layout.
            // With duplicate names the list entry removed may not be this row's, but the list
            // still holds the same names as the remaining rows.
            tv.setOnClickListener(View.OnClickListener {
                reactions.remove(apple.getText().toString())
                mReactionsLayout!!.removeView(layout)
            })

            layout.addView(apple)
            layout.addView(tv)

            mReactionsLayout!!.addView(layout)
        }
    }

    /**
     * The date, save and add-reaction buttons share this listener and are dispatched by view id.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.dateButton) {
            onDateButtonClicked(view, dateTime)
        }
        if (view.id == R.id.saveButton) {
            onSaveButtonClicked(view)
        }
        if (view.id == R.id.addReactionButton) {
            onAddButtonClicked()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("mButtonDate", mTextViewDate.getText().toString())
        outState.putInt("typeSpinner", mSpinnerAllergyType.getSelectedItemPosition())
        outState.putInt("statusSpinner", statusSpinner.getSelectedItemPosition())
        // The key names here must match those read back in onFMHCreate.
        outState.putStringArrayList("arrayList", reactions)
        super.onSaveInstanceState(outState)
    }

    /**
     * Read after isEdit is settled in onFMHCreate to set the action-bar title.
     */
    protected val headerTextResource: Int
        get() = if (isEdit) R.string.hrEditAllergy else R.string.hrAddAllergy

    /**
     * Both autocomplete adapters call this to ask the REST service for up to MAX_RESULTS matches
     * of the constraint in the given category.
     */
    fun retrieveAutoCompleteEntries(type: String, constraint: CharSequence): Array<FMHRestService.AutoCompleteSearchResult> {
        return BaseApplication.getFMHRestService().getAutoCompleteEntries(type, constraint.toString(), MAX_RESULTS)
    }
}
