/*
 * Hosts a sequence of child presenters as numbered pages inside one master view, and forwards
 * lifecycle, menu, back and result events to whichever child is current. goToPage saves the
 * outgoing child's state into masterBundle, keyed by its page number as a string. It then asks the
 * subclass for the next child through swapPresenter and installs that child's view. saveToBundle
 * writes masterBundle and page to the outgoing state, and establishView reads them back, so
 * returning to a page hands its earlier bundle to the new child. A banner presenter is created
 * only when the view has a banner list.
 */
package com.lornevan.fmhmobile.library.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BaseActivity;
import com.lornevan.fmhmobile.library.activities.base.DynamicViewActivity;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.activities.base.annotation.PresenterFinishState;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.banner.Banner;
import com.lornevan.fmhmobile.library.views.banner.BannerPresenter;
import com.lornevan.fmhmobile.library.views.connections.request.AddConnectionPresenter;

import icepick.Icepick;
import icepick.State;

public abstract class MasterPresenter<T extends MasterPresenterView> extends DynamicViewActivity.DynamicPresenter<T> {

	public static final String MASTERBUNDLE = "MASTERBUNDLE";

	/**
	 * Current page number, persisted by Icepick alongside masterBundle so the same page can be
	 * shown again after recreation.
	 */
	@State
	protected int page;

	/**
	 * Maps each visited page number, stored as a decimal string key, to the saved state of that
	 * page's child presenter.
	 */
	protected Bundle masterBundle;
	protected DynamicViewActivity.DynamicPresenter currentPresenter;

	public abstract T establishMasterView(Bundle savedInstanceState);
	protected abstract DynamicViewActivity.DynamicPresenter swapPresenter(int page, boolean goingBack, Bundle restorBundle);
	private BannerPresenter bannerPresenter;

	@Override
	public final T establishView(Bundle savedInstanceState) {
		if (savedInstanceState != null){
			// Read before establishMasterView, so a goToPage call made while building the view
			// finds the earlier page bundles.
			masterBundle = savedInstanceState.getBundle(MASTERBUNDLE);
			Icepick.restoreInstanceState(this, savedInstanceState);
		}
		T view = establishMasterView(savedInstanceState);
		RecyclerView banner = view.bannerLayout;
		if(banner != null){
			// bannerPresenter stays null when the layout has no banner list.
			bannerPresenter = new BannerPresenter(activity,  banner, savedInstanceState);
		}
		return view;
	}

	@Override
	public void viewEstablished(T view) {
		super.viewEstablished(view);
		activity.showProgressBar(false);
		if (activity instanceof DynamicViewActivity) {
			activity.setSupportActionBar(view.toolbar);
		}
	}

	public MasterPresenter(BaseActivity activity) {
		super(activity);
	}

	public void addBanner(Banner banner){
		bannerPresenter.addBanner(banner);
	}

	/**
	 * The requested page is used as is, going back or forward. For example,
	 * handlePresenterComplete(PresenterFinishState.BACK) on page 3 calls goToPage(2, true), which lands
	 * on page 2.
	 */
	protected int calculateNextPage(int page, boolean goingBack) {
		return page;
	}

	/**
	 * Builds the child's view from its bundle, swaps it into the master container, then updates
	 * the action bar and resumes the child; a null child view leaves the previous content in
	 * place.
	 */
	protected void establishChildView(Bundle bundle) {
		if (currentPresenter != null){
			View masterSubView = (View) currentPresenter.establishView(bundle);
			if (masterSubView != null) {
				baseView.setChildView(masterSubView);
				currentPresenter.viewEstablished(masterSubView);
			}
			setActionBar();
			currentPresenter.onResume();
		}
	}

	@Override
	public void finish() {
		if (currentPresenter != null){
			currentPresenter.finish();
		}
	}

	protected final DynamicViewActivity.DynamicPresenter goToPage(int page, boolean goingBack) {
		if (masterBundle == null){
			masterBundle = new Bundle();
		}
		// The outgoing child is saved and paused before page changes, because its bundle is stored
		// under the old page number; leaving page 2 for page 3 stores its state under "2".
		if (currentPresenter != null){
			Bundle bundle = new Bundle();
			currentPresenter.saveToBundle(bundle);
			currentPresenter.onPause();
			masterBundle.putBundle(Integer.toString(this.page), bundle);
		}

		this.page = calculateNextPage(page, goingBack);
		// Going BACK from page 3 fetches the bundle under "2", which is null if page 2 was never
		// left before; that bundle goes to both swapPresenter and establishChildView.
		Bundle bundle = masterBundle.getBundle(Integer.toString(this.page));
		currentPresenter = swapPresenter(this.page, goingBack, bundle);
		establishChildView(bundle);
		return currentPresenter;
	}

	/**
	 * FINISH advances one page, BACK steps back one, and QUIT finishes the child and leaves the
	 * screen; other reason codes are ignored.
	 */
	public void handlePresenterComplete(int reason) {
		switch (reason){
		case PresenterFinishState.FINISH:
			goToPage(this.page + 1, false);
			break;
		case PresenterFinishState.BACK:
			goToPage(this.page - 1, true);
			break;
		case PresenterFinishState.QUIT:
			if (currentPresenter != null){
				currentPresenter.finish();
			}
			// A DynamicViewActivity is closed outright; any other host is left through its own
			// back-press handling.
			if (activity instanceof DynamicViewActivity){
				activity.finish();
			} else{
				activity.doBackPressed();
			}
			break;
		default:
		}
	}

	@Override
	public void onBackPressed() {
		if (currentPresenter != null){
			currentPresenter.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (currentPresenter == null){
			return false;
		}
		return currentPresenter.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The child sees the item only when the superclass did not handle it, and true is returned
		// either way.
		if (!super.onOptionsItemSelected(menuItem)){
			currentPresenter.onOptionsItemSelected(menuItem);
		}
		return true;
	}

	@Override
	public void onPause() {
		// The check against this stops the call from re-entering this method when the current
		// child is the master itself.
		if (currentPresenter != null && currentPresenter != this) {
			currentPresenter.onPause();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (currentPresenter != null) {
			return currentPresenter.onPrepareOptionsMenu(menu);
		}
		return false;
	}

	@Override
	public void onResume() {
		if (currentPresenter != null) {
			currentPresenter.onResume();
		}
	}

	@Override
	public void receiveActivityResult(int requestCode, int resultCode, Intent data) {
		currentPresenter.receiveActivityResult(requestCode, resultCode, data);
	}

	public boolean removeBannerByType(String type){
		return bannerPresenter.removeBannerByType(type);
	}

	@Override
	public void saveToBundle(Bundle outState) {
		// Only save state while online.
		getSessionState();
		// Offline, nothing is written, so neither the page bundles nor the page number reach
		// outState.
		if (!SessionState.isOnline()) {
			return;
		}
		Bundle bundle = new Bundle(outState.getClassLoader());
		if (currentPresenter != null) {
			currentPresenter.saveToBundle(bundle);
			// The current child's state is refreshed under the current page key before the whole
			// map is written out.
			masterBundle.putBundle(Integer.toString(page), bundle);
		}
		outState.putBundle(MASTERBUNDLE, masterBundle);
		if (bannerPresenter != null) {
			bannerPresenter.saveToBundle(outState);
		}
		getSessionState();
		// The unregister call sits only on the online path, because offline returns before
		// reaching it.
		SessionState.unregister(this);
		Icepick.saveInstanceState(this, outState);
	}

	protected void setActionBar() {
		ActionBar actionBar = activity.getSupportActionBar();

		if (actionBar != null) {
			// Only children that implement MenuCallback change the action bar. In a
			// DynamicViewActivity the title, subtitle and up button come from the callback;
			// elsewhere only the up button and a back icon are turned on, and only when the
			// callback asks.
			if (currentPresenter instanceof AddConnectionPresenter.MenuCallback) {
				AddConnectionPresenter.MenuCallback callback = (AddConnectionPresenter.MenuCallback) currentPresenter;
				if (activity instanceof DynamicViewActivity) {
					actionBar.setTitle(callback.getStringTitle());
					actionBar.setSubtitle(callback.getSubtitle());
					actionBar.setDisplayHomeAsUpEnabled(callback.displayMenuBack());
				} else {
					if (callback.displayMenuBack()) {
						activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
						activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_activity_back);
					}
				}
				activity.invalidateOptionsMenu();
			}
		}
	}

	public void showBanners(boolean show){
		bannerPresenter.showBanners(show);
	}
}
