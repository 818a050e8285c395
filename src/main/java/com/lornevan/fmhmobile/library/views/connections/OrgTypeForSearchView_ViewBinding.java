/*
 * Connects OrgTypeForSearchView's annotated fields to the views in its layout and routes the
 * search button's clicks to onSearchClicked. The constructor looks up each required view by id and
 * assigns it to the target. unbind reverses this and may run only once.
 */
package com.lornevan.fmhmobile.library.views.connections;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;

public class OrgTypeForSearchView_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the bindings as already released.
   */
  private OrgTypeForSearchView target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View searchButtonView;

  @UiThread
  public OrgTypeForSearchView_ViewBinding(OrgTypeForSearchView view) {
    // Uses the view itself as the root searched for the child ids.
    this(view, view);
  }

  @UiThread
  public OrgTypeForSearchView_ViewBinding(final OrgTypeForSearchView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.orgRadioGrp = Utils.findRequiredViewAsType(source, R.id.radioGrp, "field 'orgRadioGrp'", RadioGroup.class);
    target.rbClinic = Utils.findRequiredViewAsType(source, R.id.rbClinic, "field 'rbClinic'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onSearchClicked'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", Button.class);
    searchButtonView = view;
    // The debouncing listener drops repeat clicks until the first has been handled, so a double
    // tap runs one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClicked();
      }
    });
    target.edSearchTxt = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearchTxt'", EditText.class);
    target.til = Utils.findRequiredViewAsType(source, R.id.textInputLayout, "field 'til'", TextInputLayout.class);
    target.seekbarDistance = Utils.findRequiredViewAsType(source, R.id.distance_slider, "field 'seekbarDistance'", SeekBar.class);
    target.tvDistanceLabel = Utils.findRequiredViewAsType(source, R.id.distance_label, "field 'tvDistanceLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgTypeForSearchView target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.orgRadioGrp = null;
    target.rbClinic = null;
    target.btnSearch = null;
    target.edSearchTxt = null;
    target.til = null;
    target.seekbarDistance = null;
    target.tvDistanceLabel = null;

    // Removing the listener stops the button from calling into the released target.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
