/*
 * Holds the need-to-know screen's views: a title and body text, a link-styled terms-of-service
 * label and the next button. Taps on the label and on next are passed to NeedToKnowPresenter,
 * which sets itself through setPresenter in its own constructor.
 */
package com.lornevan.fmhmobile.library.views.videovisit;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.base.Strings;
import com.lornevan.fmhmobile.library.R;

public class NeedToKnowView extends BaseViewAdapter {
	@BindView(R.id.tv_title)
	View tvTitle;
	@BindView(R.id.tv_needs_to_know)
	TextView tvNeedsToKnow;
	@BindView(R.id.tv_view_tos)
	TextView tvViewTos;
	@BindView(R.id.btn_next)
	Button btnNext;
	private NeedToKnowPresenter presenter;

	public NeedToKnowView(View contentView) {
		super(contentView);
		String txtViewTos = getContext().getString(R.string.vv_view_tos);
		SpannableString ss = new SpannableString(txtViewTos);
		// A URLSpan over the whole label, from 0 to its length, gives it link styling; taps reach
		// viewTos through the click binding on tv_view_tos.
		ss.setSpan(new URLSpan(""), 0, txtViewTos.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvViewTos.setText(ss, TextView.BufferType.SPANNABLE);
	}

	@OnClick(R.id.btn_next)
	public void nextClicked() {
		presenter.nextClicked();
	}

	public void setNeedsToKnowText(String needsToKnow) {
		// Null or empty text hides both the title and the body rather than showing an empty
		// section.
		if (!Strings.isNullOrEmpty(needsToKnow)) {
			tvTitle.setVisibility(View.VISIBLE);
			tvNeedsToKnow.setVisibility(View.VISIBLE);
			tvNeedsToKnow.setText(needsToKnow);
		} else {
			tvTitle.setVisibility(View.GONE);
			tvNeedsToKnow.setVisibility(View.GONE);
		}
	}

	public void setPresenter(NeedToKnowPresenter presenter) {
		this.presenter = presenter;
	}

	public void showViewTermsOfService(boolean hasTos) {
		// GONE also removes the label's layout space when there are no terms to view.
		tvViewTos.setVisibility(hasTos ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.tv_view_tos)
	public void viewTos() {
		presenter.viewTos();
	}

}
