/*
 * Wraps the fragment_health_sources_no_connection_info layout in an object that holds typed
 * references to its views, so callers don't look views up by id themselves. Both inflate methods
 * inflate the layout and hand the root to bind. bind finds every required view under that root, or
 * throws naming the first one it could not find. For the banner it stores a nested
 * ViewHealthSourcesBannerBinding rather than a raw View. Instances are immutable once built, and
 * getRoot gives back the view passed to bind.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentHealthSourcesNoConnectionInfoBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout because bind casts the root to that class; callers reach
   * it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAddHealthSource;

  /**
   * Holds the banner's own binding, which bind builds from the view with id healthSourcesBanner,
   * so callers reach the banner's children through it instead of through a raw View.
   */
  @NonNull
  public final ViewHealthSourcesBannerBinding healthSourcesBanner;

  @NonNull
  public final LinearLayout llConnectionReasonOne;

  /**
   * Fields, constructor parameters and lookups all put Three before Two, and the constructor takes
   * these LinearLayouts by position, so reordering arguments would bind the wrong views with no
   * compile error.
   */
  @NonNull
  public final LinearLayout llConnectionReasonThree;

  @NonNull
  public final LinearLayout llConnectionReasonTwo;

  @NonNull
  public final TextView tvBloodGlucose;

  @NonNull
  public final TextView tvBloodPressure;

  @NonNull
  public final TextView tvBmi;

  @NonNull
  public final TextView tvHeartRate;

  @NonNull
  public final TextView tvHowDoesItWork;

  @NonNull
  public final TextView tvHowItWorksDescription;

  @NonNull
  public final TextView tvOxygenSaturation;

  @NonNull
  public final TextView tvSteps;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWhatCanYouTrack;

  @NonNull
  public final TextView tvWhyConnect;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private FragmentHealthSourcesNoConnectionInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAddHealthSource,
      @NonNull ViewHealthSourcesBannerBinding healthSourcesBanner,
      @NonNull LinearLayout llConnectionReasonOne, @NonNull LinearLayout llConnectionReasonThree,
      @NonNull LinearLayout llConnectionReasonTwo, @NonNull TextView tvBloodGlucose,
      @NonNull TextView tvBloodPressure, @NonNull TextView tvBmi, @NonNull TextView tvHeartRate,
      @NonNull TextView tvHowDoesItWork, @NonNull TextView tvHowItWorksDescription,
      @NonNull TextView tvOxygenSaturation, @NonNull TextView tvSteps, @NonNull TextView tvWeight,
      @NonNull TextView tvWhatCanYouTrack, @NonNull TextView tvWhyConnect) {
    this.rootView = rootView;
    this.btnAddHealthSource = btnAddHealthSource;
    this.healthSourcesBanner = healthSourcesBanner;
    this.llConnectionReasonOne = llConnectionReasonOne;
    this.llConnectionReasonThree = llConnectionReasonThree;
    this.llConnectionReasonTwo = llConnectionReasonTwo;
    this.tvBloodGlucose = tvBloodGlucose;
    this.tvBloodPressure = tvBloodPressure;
    this.tvBmi = tvBmi;
    this.tvHeartRate = tvHeartRate;
    this.tvHowDoesItWork = tvHowDoesItWork;
    this.tvHowItWorksDescription = tvHowItWorksDescription;
    this.tvOxygenSaturation = tvOxygenSaturation;
    this.tvSteps = tvSteps;
    this.tvWeight = tvWeight;
    this.tvWhatCanYouTrack = tvWhatCanYouTrack;
    this.tvWhyConnect = tvWhyConnect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthSourcesNoConnectionInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthSourcesNoConnectionInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies layout parameters. Attaching is
    // done by the explicit addView, so bind receives the inflated root rather than the parent that
    // inflate would return when attaching.
    View root = inflater.inflate(R.layout.fragment_health_sources_no_connection_info, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthSourcesNoConnectionInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so after any break the id holds the missing
      // view. The lookups run in this order, so when several views are absent only the first one
      // is reported.
      id = R.id.btn_add_health_source;
      // The lookup returns whatever type the variable asks for, so a view with this id but of
      // another class fails with ClassCastException here, not through the missing-id path.
      AppCompatButton btnAddHealthSource = ViewBindings.findChildViewById(rootView, id);
      if (btnAddHealthSource == null) {
        break missingId;
      }

      id = R.id.healthSourcesBanner;
      View healthSourcesBanner = ViewBindings.findChildViewById(rootView, id);
      if (healthSourcesBanner == null) {
        break missingId;
      }
      // Only the banner's presence is checked here; the nested bind does the checking for the
      // banner's contents.
      ViewHealthSourcesBannerBinding binding_healthSourcesBanner = ViewHealthSourcesBannerBinding.bind(healthSourcesBanner);

      id = R.id.ll_connection_reason_one;
      LinearLayout llConnectionReasonOne = ViewBindings.findChildViewById(rootView, id);
      if (llConnectionReasonOne == null) {
        break missingId;
      }

      id = R.id.ll_connection_reason_three;
      LinearLayout llConnectionReasonThree = ViewBindings.findChildViewById(rootView, id);
      if (llConnectionReasonThree == null) {
        break missingId;
      }

      id = R.id.ll_connection_reason_two;
      LinearLayout llConnectionReasonTwo = ViewBindings.findChildViewById(rootView, id);
      if (llConnectionReasonTwo == null) {
        break missingId;
      }

      id = R.id.tv_blood_glucose;
      TextView tvBloodGlucose = ViewBindings.findChildViewById(rootView, id);
      if (tvBloodGlucose == null) {
        break missingId;
      }

      id = R.id.tv_blood_pressure;
      TextView tvBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (tvBloodPressure == null) {
        break missingId;
      }

      id = R.id.tv_bmi;
      TextView tvBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvBmi == null) {
        break missingId;
      }

      id = R.id.tv_heart_rate;
      TextView tvHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeartRate == null) {
        break missingId;
      }

      id = R.id.tv_how_does_it_work;
      TextView tvHowDoesItWork = ViewBindings.findChildViewById(rootView, id);
      if (tvHowDoesItWork == null) {
        break missingId;
      }

      id = R.id.tv_how_it_works_description;
      TextView tvHowItWorksDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvHowItWorksDescription == null) {
        break missingId;
      }

      id = R.id.tv_oxygen_saturation;
      TextView tvOxygenSaturation = ViewBindings.findChildViewById(rootView, id);
      if (tvOxygenSaturation == null) {
        break missingId;
      }

      id = R.id.tv_steps;
      TextView tvSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvSteps == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tv_what_can_you_track;
      TextView tvWhatCanYouTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatCanYouTrack == null) {
        break missingId;
      }

      id = R.id.tv_why_connect;
      TextView tvWhyConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvWhyConnect == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root itself to be a
      // ConstraintLayout.
      return new FragmentHealthSourcesNoConnectionInfoBinding((ConstraintLayout) rootView,
          btnAddHealthSource, binding_healthSourcesBanner, llConnectionReasonOne,
          llConnectionReasonThree, llConnectionReasonTwo, tvBloodGlucose, tvBloodPressure, tvBmi,
          tvHeartRate, tvHowDoesItWork, tvHowItWorksDescription, tvOxygenSaturation, tvSteps,
          tvWeight, tvWhatCanYouTrack, tvWhyConnect);
    }
    // Reached only through a break. getResourceName turns the int id into package:type/entry text,
    // so if tv_steps were the first missing view the message would end in id/tv_steps.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
