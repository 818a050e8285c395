/*
 * Binds the wellness landing screen: four CarouselViews, a header FrameLayout, a progress holder
 * FrameLayout and an empty-state TextView. Unlike the other bindings, its only inflate overload
 * inflates the layout straight into the given parent and then binds the parent itself, so the
 * parent becomes the root returned by getRoot. bind searches the root's subtree for seven ids in a
 * fixed order and builds the instance only when all are present.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.views.wellness.home.CarouselView;

public final class ViewWellnessLandingBinding implements ViewBinding {
  /**
   * This is typed as plain View because the root is whatever view was passed to bind, which
   * inflate sets to the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CarouselView carouselEducation;

  @NonNull
  public final CarouselView carouselGoals;

  @NonNull
  public final CarouselView carouselMeasurements;

  @NonNull
  public final CarouselView carouselWire;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final TextView tvEmpty;

  private ViewWellnessLandingBinding(@NonNull View rootView,
      @NonNull CarouselView carouselEducation, @NonNull CarouselView carouselGoals,
      @NonNull CarouselView carouselMeasurements, @NonNull CarouselView carouselWire,
      @NonNull FrameLayout header, @NonNull FrameLayout progressBarHolder,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.carouselEducation = carouselEducation;
    this.carouselGoals = carouselGoals;
    this.carouselMeasurements = carouselMeasurements;
    this.carouselWire = carouselWire;
    this.header = header;
    this.progressBarHolder = progressBarHolder;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWellnessLandingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run education, goals, measurements, wire, header, progressBarHolder, tv_empty. id is
    // overwritten before each one, so a break leaves the id of the first missing view for the
    // message below.
    missingId: {
      id = R.id.carousel_education;
      CarouselView carouselEducation = ViewBindings.findChildViewById(rootView, id);
      if (carouselEducation == null) {
        break missingId;
      }

      id = R.id.carousel_goals;
      CarouselView carouselGoals = ViewBindings.findChildViewById(rootView, id);
      if (carouselGoals == null) {
        break missingId;
      }

      id = R.id.carousel_measurements;
      CarouselView carouselMeasurements = ViewBindings.findChildViewById(rootView, id);
      if (carouselMeasurements == null) {
        break missingId;
      }

      id = R.id.carousel_wire;
      CarouselView carouselWire = ViewBindings.findChildViewById(rootView, id);
      if (carouselWire == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBarHolder;
      FrameLayout progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View type is accepted here.
      return new ViewWellnessLandingBinding(rootView, carouselEducation, carouselGoals,
          carouselMeasurements, carouselWire, header, progressBarHolder, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewWellnessLandingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // NullPointerException naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null.
    // Binding parent rather than a returned view is what lets the ids be found among parent's
    // children.
    inflater.inflate(R.layout.view_wellness_landing, parent);
    return bind(parent);
  }
}
