/*
 * Connects ExperianQuestionView's counter, question text and answer group to views found by ID in
 * a source view, after the parent binding has set the template's own fields. unbind nulls those
 * three fields, then unbinds the parent, and throws if it is called a second time.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class ExperianQuestionView_ViewBinding extends AddConnectionTemplateView_ViewBinding {
	private ExperianQuestionView target;

	@UiThread
	public ExperianQuestionView_ViewBinding(ExperianQuestionView target) {
		// Uses the view itself as the root searched for the IDs.
		this(target, target);
	}

	@UiThread
	public ExperianQuestionView_ViewBinding(ExperianQuestionView target, View source) {
		super(target, source);

		this.target = target;

		// Each lookup fails with the quoted field name if the ID is absent or the view is of
		// another type.
		target.tvQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_questionCnt, "field 'tvQuestionCount'", TextView.class);
		target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
		target.rgAnswers = Utils.findRequiredViewAsType(source, R.id.rg_answers, "field 'rgAnswers'", RadioGroup.class);
	}

	@Override
	public void unbind() {
		ExperianQuestionView target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		target.tvQuestionCount = null;
		target.tvQuestion = null;
		target.rgAnswers = null;

		super.unbind();
	}
}
