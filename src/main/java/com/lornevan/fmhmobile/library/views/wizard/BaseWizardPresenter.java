/*
 * Hosts a multi-page wizard inside a toolbar frame: a subclass's swapPresenter supplies one
 * sub-presenter per page number, and only that child's view sits in the content frame. The host
 * forwards lifecycle, menu, back and date calls to the current child, and takes the action bar
 * title, subtitle and back button from it. Each page's state is kept in a Bundle keyed by the page
 * number as a string. That Bundle is filled when leaving a page and when the host saves, and is
 * read back when a page is built. A dismissible list of warning texts floats above the content and
 * is saved along with the page number.
 */
package com.lornevan.fmhmobile.library.views.wizard;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.event.AutomaticLogoutEvent;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.services.SessionState;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseWizardPresenter<V extends ViewGroup> extends DynamicViewActivity.DynamicPresenter<FrameLayout> implements WizardMenuCallback{

	private Bundle currentBundle;
	private FrameLayout contentFrame;
	private Toolbar toolbar;
	private WizardSubViewPresenter currentPresenter;
	private FrameLayout mainFrame;
	private RecyclerView layoutWarnings;

	/**
	 * Index of the page shown; also the key of that page's child Bundle.
	 */
	@State
	int page;

	@State
	ArrayList<String> presentWarnings =  new ArrayList<String>();

	/**
	 * Row holder for one warning; newInstance returns a fresh holder for another view, so one
	 * instance can produce more.
	 */
	private class WarningViewHolder extends RecycleViewMappedArrayAdapter.ViewHolder<String>{

		View view_close;
		TextView tvWarning;

		public WarningViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void doFindViewById(final View root) {
			this.tvWarning = (TextView) root.findViewById(R.id.tv_msg);
			this.view_close = root.findViewById(R.id.btn_close);
			view_close.setOnClickListener(v -> {
				// getAdapterPosition can be NO_POSITION (-1) while the adapter is being rebuilt,
				// so a tap during that window is ignored.
				int position = getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) return;
				// Removing from presentWarnings changes the list that the adapter shows, and the
				// full notify redraws it.
				presentWarnings.remove(position);
				layoutWarnings.getAdapter().notifyDataSetChanged();
			});
		}

		@Override
		public RecycleViewMappedArrayAdapter.ViewHolder newInstance(View v) {
			return new WarningViewHolder(v);
		}

		@Override
		public void populateViews(String elm) {
			tvWarning.setText(elm);
		}

	}

	/**
	 * Lets a warning be dismissed by swiping it sideways in either direction; dragging to reorder
	 * is turned off.
	 */
	private class SwipeHelperCallback extends ItemTouchHelper.Callback{

		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
			return false;
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
			int position = viewHolder.getAdapterPosition();
			presentWarnings.remove(position);
			layoutWarnings.getAdapter().notifyDataSetChanged();

		}

		@Override
		public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
			if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
				// The row fades with swipe distance: on a 400 px row, dX of -100 gives 1 - 100/400
				// = 0.75, and a full-width swipe gives 0.
				float alpha = 1 - Math.abs(dX) / (float)viewHolder.itemView.getWidth();
				viewHolder.itemView.setAlpha(alpha);
				viewHolder.itemView.setTranslationX(dX);
			} else {
				super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			}
		}
	}

	public BaseWizardPresenter(BaseActivity activity) {
		super(activity);
	}

	@Override
	public FrameLayout establishView(Bundle savedInstanceState) {
		mainFrame = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.view_toolbar_generic, null);
		contentFrame = (FrameLayout) mainFrame.findViewById(R.id.content);
		layoutWarnings = (RecyclerView) mainFrame.findViewById(R.id.layout_warning);
		toolbar = (Toolbar) mainFrame.findViewById(R.id.toolbar);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)layoutWarnings.getLayoutParams();

		int marginLeft = layoutParams.leftMargin;
		int marginTop = layoutParams.topMargin;

		// Raises the warning list by a fifth of its top margin using integer division, so 50
		// becomes 40 and 4 stays 4; the bottom margin is cleared.
		layoutParams.setMargins(marginLeft,marginTop - marginTop/5, layoutParams.rightMargin, 0);

		layoutWarnings.setLayoutParams(layoutParams);
		layoutWarnings.setElevation(6);
		layoutWarnings.setAdapter(new RecycleViewMappedArrayAdapter<>(R.layout.view_popup_message,new WarningViewHolder(layoutWarnings), presentWarnings));
		layoutWarnings.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));

		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeHelperCallback());
		itemTouchHelper.attachToRecyclerView(layoutWarnings);

		// The same saved Bundle holds each page's child state, which establishChildView reads
		// later.
		if (savedInstanceState != null) {
			currentBundle = savedInstanceState;
			Icepick.restoreInstanceState(this, savedInstanceState);
		}

		// Restoring replaces presentWarnings with a new list, so the adapter set above still
		// points at the old one; drawWarning binds a new adapter to the restored list.
		if(presentWarnings.size() > 0)
			drawWarning("");

		return mainFrame;

	}

	private void drawWarning(String warnings) {
		layoutWarnings.setVisibility(View.VISIBLE);
		layoutWarnings.setAdapter(new RecycleViewMappedArrayAdapter<>(R.layout.view_popup_message,new WarningViewHolder(layoutWarnings), presentWarnings));

	}

	@Override
	public void viewEstablished(FrameLayout frameLayout) {
		super.viewEstablished(frameLayout);
		// The toolbar must be the action bar before establishChildView asks for it to set the page
		// title.
		activity.setSupportActionBar(toolbar);
		getSessionState();
		SessionState.register(this);
		establishChildView();
	}

	/**
	 * Builds the child for the current page, giving it the Bundle saved under the page number
	 * (page 2 reads key "2"), or null when nothing was saved.
	 */
	private void establishChildView() {
		Bundle bundle = null;
		if (currentBundle != null) {
			bundle = currentBundle.getBundle(Integer.toString(page));
		}

		currentPresenter = swapPresenter(page);
		View pageView = (View) currentPresenter.establishView(bundle);
		// If the child returns no view, the previous page's view stays in the frame.
		if (pageView != null){
			contentFrame.removeAllViews();
			contentFrame.addView(pageView);
			currentPresenter.viewEstablished(pageView);
		}
				
			ActionBar ab = activity.getSupportActionBar();
			if(ab != null){
				// Any non-null child passes this check, because WizardSubViewPresenter implements
				// WizardMenuCallback.
				if(currentPresenter instanceof WizardMenuCallback){
					ab.setTitle(currentPresenter.getTitle());
					ab.setSubtitle(currentPresenter.getSubtitle());
					ab.setDisplayHomeAsUpEnabled(currentPresenter.displayMenuBack());
					// Invalidating the menu makes onPrepareOptionsMenu run again, so the close
					// item follows the new child.
					activity.invalidateOptionsMenu();
				}
			}
	}

	/**
	 * Before switching, the outgoing child's state is stored under the old page number; going from
	 * 0 to 1 saves key "0" and then builds page 1 from key "1" if it exists.
	 */
	private void goToPage(int page) {
		if ((this.currentPresenter != null)) {
			Bundle bundle = new Bundle();
			this.currentPresenter.saveToBundle(bundle);
			if (this.currentBundle == null)
				this.currentBundle = new Bundle();

			this.currentBundle.putBundle(Integer.toString(this.page), bundle);
		}
		this.page = page;
		establishChildView();
	}

	/**
	 * Returns the sub-presenter to show for the given page index.
	 */
	protected abstract WizardSubViewPresenter swapPresenter(int page);

	/**
	 * Lets the subclass write its own state into the host's Bundle before the child's state and
	 * the saved fields are added.
	 */
	protected abstract void savePageBundle(Bundle bundle);
	
	public void addWarning(String warning){
		this.presentWarnings.add(warning);
		this.drawWarning(warning);
	}
	
	@Override
	public boolean displayMenuBack() {
		return true;
	}

	@Override
	public boolean displayMenuClose() {
		return true;
	}

	@Override
	public void finish(){
		// TODO is it safe to assume that there will always be a valid session state?
		if (getSessionState().getPatientEventBus() != null)
			getSessionState().getPatientEventBus().unregister(this);

		if (currentPresenter != null)
			currentPresenter.finish();
	}
	
	@Override
	public Calendar getDateTime() {
		return currentPresenter.getDateTime();
	}

	@Override
	public String getSubtitle() {
		return getSessionState().getPatientData().getPatient().getDisplayName();
	}
	
	@Override
	public void onBackPressed(){
		currentPresenter.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.close, menu);
		return true;
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(AutomaticLogoutEvent e){
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button goes to the child's onBack and the close item to its onClose; other items
		// return false.
		if(currentPresenter instanceof WizardMenuCallback){
			int itemId = item.getItemId();
			if (itemId == android.R.id.home)
				return currentPresenter.onBack();
			if (itemId == R.id.close)
				return currentPresenter.onClose();
		}
		return false;
		
	}
	
	@Override
	public void onPause() {
		if (currentPresenter != null)
			currentPresenter.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// With no child, the close item is hidden.
		menu.findItem(R.id.close).setVisible(currentPresenter instanceof WizardMenuCallback ? currentPresenter.displayMenuClose() : false);
		return true;
	}


	@Override
	public void onResume() {
		if (currentPresenter != null)
			currentPresenter.onResume();
	}

	@Override
	public void saveToBundle(Bundle bundle) {
		// TODO why are we checking this?
		getSessionState();
		// When offline, nothing is written to the Bundle.
		if (!SessionState.isOnline()) return;
		
		getSessionState().getPatientEventBus().unregister(this);
		
		// Order of writes: subclass state, then the current child's state under the page number,
		// then page and presentWarnings through Icepick; establishView reads these same keys on
		// restore.
		savePageBundle(bundle);

		if (this.currentPresenter != null) {
			Bundle pageBundle = new Bundle(bundle.getClassLoader());
			currentPresenter.saveToBundle(pageBundle);
			bundle.putBundle(Integer.toString(page), pageBundle);
		}

		Icepick.saveInstanceState(this, bundle);
	}

	@Override
	public void setDate(Date date) {
		currentPresenter.setDate(date);
	}

    /**
     * Base for one wizard page; it holds the host wizard as masterPresenter and by default shows
     * back and close and uses the patient's name as subtitle.
     */
    public abstract static class WizardSubViewPresenter<W extends BaseWizardPresenter, T> extends DynamicViewActivity.DynamicPresenter<T> implements WizardMenuCallback{

    	protected W masterPresenter;

		public WizardSubViewPresenter(W master, BaseActivity activity) {
			super(activity);
			this.masterPresenter = master;
		}

		@Override
		public boolean displayMenuBack() {
			return true;
		}

		@Override
		public boolean displayMenuClose() {
			return true;
		}

		@Override
		public String getSubtitle() {
			return getSessionState().getPatientData().getPatient().getDisplayName();
		}

    }

}
