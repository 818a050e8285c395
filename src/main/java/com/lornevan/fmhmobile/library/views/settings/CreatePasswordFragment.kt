/*
 * Drives a create-password screen. Two text watchers re-run the rule checks on each edit, and each
 * check stores a boolean flag and recolors its icon and label row through the shared companion
 * helper. Blank input in the new-password field resets all four rows and flags.
 * checkPasswordValidation reads those flags rather than re-checking the text, so it reflects the
 * last edit. The binding must be inflated in onFMHCreateView before any check or announcement
 * runs.
 */
package com.lornevan.fmhmobile.library.views.settings

import android.app.Activity
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.base.fragments.MainFragment
import com.lornevan.fmhmobile.library.databinding.CreatePasswordBinding

class CreatePasswordFragment : MainFragment() {

    /**
     * Eleven special characters, split on single spaces. checkContainChar passes when any one of
     * them appears anywhere in the input.
     */
    private val charString = "! @ # $ % ^ & * ( ) -".splitToSequence(" ")

    private lateinit var binding: CreatePasswordBinding
    /**
     * These flags are written only by the check methods and resetValidation. All start false, so
     * validation fails until the user types.
     */
    private var lengthOK = false
    private var numberOK = false
    private var charOK = false
    private var matchOK = false

    companion object{
        /**
         * Each state pairs a text and tint color with an icon. RESET and INVALID use the same icon
         * and differ only in color.
         */
        enum class ValidationState(@ColorRes val colorRes: Int ,@DrawableRes val imgRes: Int ) {
            RESET(
                colorRes = R.color.wcag_darkerGreyColor,
                imgRes = R.drawable.x
            ),
            INVALID(
                colorRes = R.color.warningred,
                imgRes = R.drawable.x
            ),
            VALID(
                colorRes = R.color.text_passes_criteria,
                imgRes = R.drawable.check
            )
        }

        fun updateViewsForValidationState(imageView: AppCompatImageView, textView: TextView, state: ValidationState, activity: Activity){
            // mutate() keeps the tint applied below from spreading to other drawables loaded from
            // the same resource. SRC_ATOP tints the icon's opaque pixels with the same color as
            // the label.
            ContextCompat.getDrawable(activity, state.imgRes)!!.let { drawable ->
                imageView.setImageDrawable(drawable.mutate())
                textView.setTextColor(activity.getColor(state.colorRes))
                imageView.setColorFilter(BlendModeColorFilter(activity.getColor(state.colorRes), BlendMode.SRC_ATOP))
            }
        }
    }

    override fun getFragmentSubject(): String {
        return "CreatePasswordFragment"
    }

    override fun onFMHCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CreatePasswordBinding.inflate(inflater)

        binding.edNewPassword.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Whitespace-only input counts as blank, so it resets every row to neutral instead
                // of marking it invalid.
                if (s == null || s.isBlank()){
                    resetValidation()
                } else {
                    checkLength(s)
                    checkContainNumber(s)
                    checkContainChar(s)
                    // The match is re-checked here as well, so editing the new password after the
                    // confirmation updates the match row.
                    checkMatch()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.edConfirmPassword.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // While the new password is blank, the match row stays as resetValidation left it,
                // even as the confirmation changes.
                if (binding.edNewPassword.text.isNullOrBlank().not()){
                    checkMatch()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        return binding.root
    }

    override fun refreshViews() {

    }

    private fun checkContainChar(s: CharSequence) {
        if(charString.any { s.contains(it) }){
            charOK = true
            updateViewsForValidationState(binding.ivContainChar, binding.tvContainChar, ValidationState.VALID, requireActivity())
            return
        }

        charOK = false
        updateViewsForValidationState(binding.ivContainChar, binding.tvContainChar, ValidationState.INVALID, requireActivity())
    }

    private fun checkContainNumber(s: CharSequence) {
        if (s.any { it.isDigit() }){
            numberOK = true
            updateViewsForValidationState(binding.ivContainNumber, binding.tvContainNumber, ValidationState.VALID, requireActivity())
            return
        }

        numberOK = false
        updateViewsForValidationState(binding.ivContainNumber, binding.tvContainNumber, ValidationState.INVALID, requireActivity())
    }

    private fun checkLength(s: CharSequence) {
        val length = s.length
        // Counts characters, not distinct ones: "abc1234" (7) is invalid and "abc12345" (8) is
        // valid.
        if (length < 8){
            lengthOK = false
            updateViewsForValidationState(binding.ivLength, binding.tvLength, ValidationState.INVALID, requireActivity())
            return
        } else {
            lengthOK = true
            updateViewsForValidationState(binding.ivLength, binding.tvLength, ValidationState.VALID, requireActivity())
            return
        }
    }

    private fun checkMatch() {
        val newPass = binding.edNewPassword.text.toString()
        val confirmed = binding.edConfirmPassword.text.toString()
        // The comparison is exact and case-sensitive: "Pass1!" and "pass1!" mark the row INVALID.
        if (newPass == confirmed){
            matchOK = true
            updateViewsForValidationState(binding.ivPasswordMatch, binding.tvPasswordMatch, ValidationState.VALID, requireActivity())
        } else {
            matchOK = false
            updateViewsForValidationState(binding.ivPasswordMatch, binding.tvPasswordMatch, ValidationState.INVALID, requireActivity())
        }
    }

    /**
     * All four flags must be true. Each one depends on the watchers having run since the last
     * edit.
     */
    private fun everythingIsOK(): Boolean{
        return lengthOK && numberOK && charOK && matchOK
    }

    private fun resetValidation(){
        updateViewsForValidationState(binding.ivLength, binding.tvLength, ValidationState.RESET, requireActivity())
        updateViewsForValidationState(binding.ivContainNumber, binding.tvContainNumber, ValidationState.RESET, requireActivity())
        updateViewsForValidationState(binding.ivContainChar, binding.tvContainChar, ValidationState.RESET, requireActivity())
        updateViewsForValidationState(binding.ivPasswordMatch, binding.tvPasswordMatch, ValidationState.RESET, requireActivity())


        lengthOK =  false
        numberOK = false
        charOK = false
        matchOK = false
    }

    /**
     * Announces each unmet password criterion to accessibility services.
     */
    fun announceForAccessibility(){
        // Each unmet criterion is announced separately, in this order: length, number, special
        // character, match.
        if (lengthOK.not())
            binding.ivLength.announceForAccessibility(getString(R.string.password_length))
        if (numberOK.not())
            binding.ivContainNumber.announceForAccessibility(getString(R.string.password_contain_number))
        if (charOK.not())
            binding.ivContainChar.announceForAccessibility(getString(R.string.password_contain_char_accessibility))
        if (matchOK.not())
            binding.ivPasswordMatch.announceForAccessibility(getString(R.string.password_must_match))
    }

    fun checkPasswordValidation(): Boolean{
        val password = binding.edNewPassword.text.toString()
        // Both errors are cleared first, so at most one layout shows an error after this call.
        binding.tilNewPassword.error = ""
        binding.tilConfirmPassword.error = ""

        // Only a truly empty field takes this branch. Whitespace-only text falls through to the
        // flag check below, where the flags reset earlier make it fail.
        if (password.isEmpty()){
            binding.tilNewPassword.error = getString(R.string.password_doesnt_meet_criteria)
            return false
        } else {
            // Criteria failures are reported on the new-password layout and announced. A mismatch
            // is not checked until these pass.
            if (!lengthOK || !charOK || !numberOK){
                binding.tilNewPassword.error = getString(R.string.password_doesnt_meet_criteria)
                announceForAccessibility()
                return false
            } else if (binding.edConfirmPassword.text!!.isEmpty() || !matchOK){
                binding.tilConfirmPassword.error = getString(R.string.password_must_match)
                return false
            }

            // Reaching this point means length, character, number and match are all true, so this
            // repeats the earlier checks through everythingIsOK.
            if (!everythingIsOK()){
                return false
            }
        }

        return true
    }
}
