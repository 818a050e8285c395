/*
 * Supplies the question layout for the add-connection template: a question counter, the question
 * text and a radio group that ExperianQuestionPresenter fills with answers at runtime. Next and
 * Back both start disabled.
 */
package com.lornevan.fmhmobile.library.views.connections.request;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lornevan.fmhmobile.library.R;

public class ExperianQuestionView extends AddConnectionTemplateView {
	@BindView(R.id.tv_questionCnt)
	TextView tvQuestionCount;
	@BindView(R.id.tv_question)
	TextView tvQuestion;
	@BindView(R.id.rg_answers)
	RadioGroup rgAnswers;


	public ExperianQuestionView(Context context) {
		super(context);
	}

	public ExperianQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExperianQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override protected void inflateChild(LayoutInflater inflater, ViewGroup parent) {
		inflater.inflate( R.layout.view_add_connection_questions, parent, true);
	}

	@Override protected void postInit() {
		btnAccept.setText(R.string.next);
		btnDecline.setText(R.string.back);

		// They stay disabled until setupButtons or an answer click enables them, so nothing can be
		// pressed before the questions load.
		btnAccept.setEnabled(false);
		btnDecline.setEnabled(false);
	}

}
