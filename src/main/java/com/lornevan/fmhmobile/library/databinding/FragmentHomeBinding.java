/*
 * Binds the fragment_home layout to typed fields covering patient details, vitals text,
 * action-center and resource-center lists, progress bars, tabs, a ViewPager with two page frames,
 * and an app-review area. inflate turns the layout into views and always passes the root to bind.
 * bind then runs one lookup per field, in a fixed order, inside a labelled block. If every view is
 * found it builds the binding through the private constructor. A single null makes it leave the
 * block and throw, naming the id that was missing. The resulting object only hands out the views
 * it found and keeps no other state.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.AppReviewView;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.custom.CircularImageView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the supplied root to that class; exposed only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final ProgressBar actionCenterProgress;

  @NonNull
  public final AppCompatButton btnShowWhatsNew;

  @NonNull
  public final FrameLayout frameAppReview;

  /**
   * Declared with the app's own view class, so the view with this id in the layout must be that
   * class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final BlockingProgressBar healthSummaryProgress;

  @NonNull
  public final RelativeLayout layoutPatient;

  @NonNull
  public final RecyclerView listActionCenter;

  @NonNull
  public final FrameLayout pageOne;

  @NonNull
  public final FrameLayout pageTwo;

  @NonNull
  public final CircularImageView patientImage;

  @NonNull
  public final ProgressBar patientImageProgress;

  @NonNull
  public final ProgressBar resourceCenterProgressbar;

  @NonNull
  public final RecyclerView rvResourceCenter;

  @NonNull
  public final ScrollView svHome;

  /**
   * Comes from the Material components library; the same type rule applies when bind looks it up.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvBloodPressure;

  @NonNull
  public final TextView tvBmi;

  @NonNull
  public final TextView tvGenderAgeSmoker;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvInsurance;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoActionItems;

  @NonNull
  public final TextView tvPharmacy;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final AppReviewView viewAppReview;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final LinearLayout vitalsLayout;

  /**
   * Takes many arguments of the same type, such as the TextViews, in a fixed order that bind
   * mirrors; swapping two of them compiles but binds each field to the other's view.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout RelativeLayout1, @NonNull ProgressBar actionCenterProgress,
      @NonNull AppCompatButton btnShowWhatsNew, @NonNull FrameLayout frameAppReview,
      @NonNull BlockingProgressBar healthSummaryProgress, @NonNull RelativeLayout layoutPatient,
      @NonNull RecyclerView listActionCenter, @NonNull FrameLayout pageOne,
      @NonNull FrameLayout pageTwo, @NonNull CircularImageView patientImage,
      @NonNull ProgressBar patientImageProgress, @NonNull ProgressBar resourceCenterProgressbar,
      @NonNull RecyclerView rvResourceCenter, @NonNull ScrollView svHome, @NonNull TabLayout tabs,
      @NonNull TextView tvBloodPressure, @NonNull TextView tvBmi,
      @NonNull TextView tvGenderAgeSmoker, @NonNull TextView tvHeight, @NonNull TextView tvInsurance,
      @NonNull TextView tvName, @NonNull TextView tvNoActionItems, @NonNull TextView tvPharmacy,
      @NonNull TextView tvWeight, @NonNull AppReviewView viewAppReview,
      @NonNull ViewPager viewPager, @NonNull LinearLayout vitalsLayout) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.actionCenterProgress = actionCenterProgress;
    this.btnShowWhatsNew = btnShowWhatsNew;
    this.frameAppReview = frameAppReview;
    this.healthSummaryProgress = healthSummaryProgress;
    this.layoutPatient = layoutPatient;
    this.listActionCenter = listActionCenter;
    this.pageOne = pageOne;
    this.pageTwo = pageTwo;
    this.patientImage = patientImage;
    this.patientImageProgress = patientImageProgress;
    this.resourceCenterProgressbar = resourceCenterProgressbar;
    this.rvResourceCenter = rvResourceCenter;
    this.svHome = svHome;
    this.tabs = tabs;
    this.tvBloodPressure = tvBloodPressure;
    this.tvBmi = tvBmi;
    this.tvGenderAgeSmoker = tvGenderAgeSmoker;
    this.tvHeight = tvHeight;
    this.tvInsurance = tvInsurance;
    this.tvName = tvName;
    this.tvNoActionItems = tvNoActionItems;
    this.tvPharmacy = tvPharmacy;
    this.tvWeight = tvWeight;
    this.viewAppReview = viewAppReview;
    this.viewPager = viewPager;
    this.vitalsLayout = vitalsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, which is the view to hand back when a
    // fragment builds its view from this binding.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself; with true, inflate
    // would return the parent, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Callers that pass true must also pass a non-null parent; the view is added to it before bind
    // runs, so a bind failure leaves the view already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The label gives every failed lookup a single exit; code after the block runs only after a
    // break, because the success path returns from inside the block.
    missingId: {
      // Setting id before each search is what lets the throw report the right view: at the moment
      // of a break, id always holds the lookup that returned null.
      id = R.id.RelativeLayout1;
      RelativeLayout RelativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayout1 == null) {
        break missingId;
      }

      id = R.id.action_center_progress;
      ProgressBar actionCenterProgress = ViewBindings.findChildViewById(rootView, id);
      if (actionCenterProgress == null) {
        break missingId;
      }

      id = R.id.btnShowWhatsNew;
      AppCompatButton btnShowWhatsNew = ViewBindings.findChildViewById(rootView, id);
      if (btnShowWhatsNew == null) {
        break missingId;
      }

      id = R.id.frame_app_review;
      FrameLayout frameAppReview = ViewBindings.findChildViewById(rootView, id);
      if (frameAppReview == null) {
        break missingId;
      }

      id = R.id.health_summary_progress;
      // The lookup yields the declared type, so a view at this id of another class throws
      // ClassCastException at this assignment rather than reaching the missing-id message.
      BlockingProgressBar healthSummaryProgress = ViewBindings.findChildViewById(rootView, id);
      if (healthSummaryProgress == null) {
        break missingId;
      }

      id = R.id.layout_patient;
      RelativeLayout layoutPatient = ViewBindings.findChildViewById(rootView, id);
      if (layoutPatient == null) {
        break missingId;
      }

      id = R.id.listActionCenter;
      RecyclerView listActionCenter = ViewBindings.findChildViewById(rootView, id);
      if (listActionCenter == null) {
        break missingId;
      }

      id = R.id.page_one;
      FrameLayout pageOne = ViewBindings.findChildViewById(rootView, id);
      if (pageOne == null) {
        break missingId;
      }

      id = R.id.page_two;
      FrameLayout pageTwo = ViewBindings.findChildViewById(rootView, id);
      if (pageTwo == null) {
        break missingId;
      }

      id = R.id.patient_image;
      // Another app view class; as with the progress bar above, a view at this id must match it.
      CircularImageView patientImage = ViewBindings.findChildViewById(rootView, id);
      if (patientImage == null) {
        break missingId;
      }

      id = R.id.patient_image_progress;
      ProgressBar patientImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (patientImageProgress == null) {
        break missingId;
      }

      id = R.id.resource_center_progressbar;
      ProgressBar resourceCenterProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (resourceCenterProgressbar == null) {
        break missingId;
      }

      id = R.id.rv_resource_center;
      RecyclerView rvResourceCenter = ViewBindings.findChildViewById(rootView, id);
      if (rvResourceCenter == null) {
        break missingId;
      }

      id = R.id.sv_home;
      ScrollView svHome = ViewBindings.findChildViewById(rootView, id);
      if (svHome == null) {
        break missingId;
      }

      id = R.id.tabs;
      // The Material TabLayout must be the actual class at the tabs id.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tv_bloodPressure;
      TextView tvBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvBloodPressure == null) {
        break missingId;
      }

      id = R.id.tv_bmi;
      TextView tvBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvBmi == null) {
        break missingId;
      }

      id = R.id.tv_gender_age_smoker;
      TextView tvGenderAgeSmoker = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderAgeSmoker == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_insurance;
      TextView tvInsurance = ViewBindings.findChildViewById(rootView, id);
      if (tvInsurance == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNoActionItems;
      TextView tvNoActionItems = ViewBindings.findChildViewById(rootView, id);
      if (tvNoActionItems == null) {
        break missingId;
      }

      id = R.id.tv_pharmacy;
      TextView tvPharmacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPharmacy == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.view_app_review;
      // Checked the same way as the frame that holds it; both ids must be present, so a layout
      // without the review area cannot be bound.
      AppReviewView viewAppReview = ViewBindings.findChildViewById(rootView, id);
      if (viewAppReview == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The framework ViewPager class; a view at this id from another pager class would fail the
      // cast.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.vitals_layout;
      LinearLayout vitalsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vitalsLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, RelativeLayout1,
          actionCenterProgress, btnShowWhatsNew, frameAppReview, healthSummaryProgress,
          layoutPatient, listActionCenter, pageOne, pageTwo, patientImage, patientImageProgress,
          resourceCenterProgressbar, rvResourceCenter, svHome, tabs, tvBloodPressure, tvBmi,
          tvGenderAgeSmoker, tvHeight, tvInsurance, tvName, tvNoActionItems, tvPharmacy, tvWeight,
          viewAppReview, viewPager, vitalsLayout);
    }
    // Reached only through a break. getResourceName returns package:type/entry text, so if
    // action_center_progress were missing the message would read "Missing required view with ID: "
    // followed by text ending in id/action_center_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
