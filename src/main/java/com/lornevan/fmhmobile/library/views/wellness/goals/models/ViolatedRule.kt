/*
 * Pairs a numeric rule id with the text of that violated rule.
 */
package com.lornevan.fmhmobile.library.views.wellness.goals.models

data class ViolatedRule(
        val mRuleId :Long,
        val mText: String
)
