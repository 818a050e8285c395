/*
 * Base row holder for an attachment list. ButterKnife binds the shared views in doFindViewById,
 * and populateViews keeps the row's item and shows the name the subclass supplies through
 * getFileName.
 */
package com.lornevan.fmhmobile.library.views.attachments;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;

public abstract class BaseAttachmentViewHolder<T> extends RecycleViewMappedArrayAdapter.ViewHolder<T> {

	@BindView(R.id.progressBar)
	public ProgressBar progressBar;

	@BindView(R.id.btn_discard)
	protected View btnDiscard;

	@BindView(R.id.tv_filename)
	public TextView tvFilename;

	@BindView(R.id.iv_attachment)
	protected ImageView ivAttachment;

	public T wrapper;

	public BaseAttachmentViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Subclasses that bind extra views must call this so the shared fields are filled.
	 */
	@CallSuper
	@Override
	public void doFindViewById(View itemView) {
		ButterKnife.bind(this, itemView);
	}

	protected  abstract String getFileName(T wrapper);

	/**
	 * true removes the bar from the layout with GONE; false shows it.
	 */
	public void hideProgressBar(boolean hide) {
		progressBar.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	@Override
	public abstract RecycleViewMappedArrayAdapter.ViewHolder<T> newInstance(View root);

	@Override
	public void populateViews(T wrapper) {
		this.wrapper = wrapper;
		this.tvFilename.setText(getFileName(wrapper));
	}

	protected abstract Uri getUri(T wrapper);
}
