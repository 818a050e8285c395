/*
 * Binds the organization-type search layout: inflate loads R.layout.view_orgtype_forsearch and
 * passes its root to bind, which finds nine required child views by id and stores them in public
 * final fields. A caller can use either inflate overload, or call bind directly on a root it has
 * already inflated. If any id is absent, bind throws a NullPointerException that names the first
 * missing view, so every instance that is created has all fields set. The root must be a
 * LinearLayout, because bind casts it to one.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;

public final class ViewOrgtypeForsearchBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSearch;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final SeekBar distanceSlider;

  @NonNull
  public final EditText edSearch;

  @NonNull
  public final RadioGroup radioGrp;

  @NonNull
  public final RadioButton rbClinic;

  @NonNull
  public final RadioButton rbHospital;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView tvExplanation;

  /**
   * Private, so instances exist only after bind has checked each view for null.
   */
  private ViewOrgtypeForsearchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSearch, @NonNull TextView distanceLabel,
      @NonNull SeekBar distanceSlider, @NonNull EditText edSearch, @NonNull RadioGroup radioGrp,
      @NonNull RadioButton rbClinic, @NonNull RadioButton rbHospital,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView tvExplanation) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.distanceLabel = distanceLabel;
    this.distanceSlider = distanceSlider;
    this.edSearch = edSearch;
    this.radioGrp = radioGrp;
    this.rbClinic = rbClinic;
    this.rbHospital = rbHospital;
    this.textInputLayout = textInputLayout;
    this.tvExplanation = tvExplanation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrgtypeForsearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrgtypeForsearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view itself, so the object bound is the layout's own
    // root. Passing parent still lets it supply LayoutParams. attachToParent true with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.view_orgtype_forsearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrgtypeForsearchBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, with id still set
    // to the failing view's id. Only when all nine lookups succeed is the return reached. Lookups
    // run in the listed order, so if both distance_slider and ed_search are absent,
    // distance_slider is the one reported.
    missingId: {
      id = R.id.btnSearch;
      AppCompatButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.distance_label;
      TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.distance_slider;
      SeekBar distanceSlider = ViewBindings.findChildViewById(rootView, id);
      if (distanceSlider == null) {
        break missingId;
      }

      id = R.id.ed_search;
      EditText edSearch = ViewBindings.findChildViewById(rootView, id);
      if (edSearch == null) {
        break missingId;
      }

      id = R.id.radioGrp;
      RadioGroup radioGrp = ViewBindings.findChildViewById(rootView, id);
      if (radioGrp == null) {
        break missingId;
      }

      id = R.id.rbClinic;
      RadioButton rbClinic = ViewBindings.findChildViewById(rootView, id);
      if (rbClinic == null) {
        break missingId;
      }

      id = R.id.rbHospital;
      RadioButton rbHospital = ViewBindings.findChildViewById(rootView, id);
      if (rbHospital == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.tv_Explanation;
      TextView tvExplanation = ViewBindings.findChildViewById(rootView, id);
      if (tvExplanation == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException, after all lookups
      // have passed.
      return new ViewOrgtypeForsearchBinding((LinearLayout) rootView, btnSearch, distanceLabel,
          distanceSlider, edSearch, radioGrp, rbClinic, rbHospital, textInputLayout, tvExplanation);
    }
    // Converts the numeric id into its package:type/entry resource name so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
