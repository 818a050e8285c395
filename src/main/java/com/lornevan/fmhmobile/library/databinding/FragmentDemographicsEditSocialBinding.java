/*
 * Holds typed references to the views of the fragment_demographics_edit_social layout: two cards,
 * each with a title row, expand icon, text views and a RecyclerView, plus the cancel and done
 * buttons. Both inflate overloads build the layout and pass its root to bind, which finds each
 * child by id in a fixed order and throws on the first one that is absent. Callers can also call
 * bind on a root they already hold. The references are final and set once in the private
 * constructor.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * Instances come only from bind through the private constructor; getRoot satisfies ViewBinding and
 * returns the top RelativeLayout.
 */
public final class FragmentDemographicsEditSocialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CardView cardEthnicity;

  @NonNull
  public final CardView cardRace;

  @NonNull
  public final RelativeLayout ethnicityTitleLayout;

  @NonNull
  public final ImageView ivExpandEthnicity;

  @NonNull
  public final ImageView ivExpandRace;

  /**
   * A RecyclerView despite its lv prefix, so it needs an adapter and a layout manager set by its
   * user before it shows rows.
   */
  @NonNull
  public final RecyclerView lvEthnicity;

  @NonNull
  public final RecyclerView lvRace;

  @NonNull
  public final RelativeLayout raceTitleLayout;

  @NonNull
  public final TextView tvEthnicityList;

  @NonNull
  public final TextView tvEthnicityTitle;

  @NonNull
  public final TextView tvRaceList;

  @NonNull
  public final TextView tvRaceTitle;

  @NonNull
  public final TextView tvSocialRequirement;

  private FragmentDemographicsEditSocialBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnDone,
      @NonNull LinearLayout buttonLayout, @NonNull CardView cardEthnicity,
      @NonNull CardView cardRace, @NonNull RelativeLayout ethnicityTitleLayout,
      @NonNull ImageView ivExpandEthnicity, @NonNull ImageView ivExpandRace,
      @NonNull RecyclerView lvEthnicity, @NonNull RecyclerView lvRace,
      @NonNull RelativeLayout raceTitleLayout, @NonNull TextView tvEthnicityList,
      @NonNull TextView tvEthnicityTitle, @NonNull TextView tvRaceList,
      @NonNull TextView tvRaceTitle, @NonNull TextView tvSocialRequirement) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.buttonLayout = buttonLayout;
    this.cardEthnicity = cardEthnicity;
    this.cardRace = cardRace;
    this.ethnicityTitleLayout = ethnicityTitleLayout;
    this.ivExpandEthnicity = ivExpandEthnicity;
    this.ivExpandRace = ivExpandRace;
    this.lvEthnicity = lvEthnicity;
    this.lvRace = lvRace;
    this.raceTitleLayout = raceTitleLayout;
    this.tvEthnicityList = tvEthnicityList;
    this.tvEthnicityTitle = tvEthnicityTitle;
    this.tvRaceList = tvRaceList;
    this.tvRaceTitle = tvRaceTitle;
    this.tvSocialRequirement = tvSocialRequirement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemographicsEditSocialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are ignored; use the three-argument
    // form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemographicsEditSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout root; the parent only gives the
    // root fitting layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_demographics_edit_social, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemographicsEditSocialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return, so the error code after it runs only
    // when a lookup returned null.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_done;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.card_ethnicity;
      // A CardView from the AndroidX cardview library; the layout must use that class for this id,
      // or the assignment fails with ClassCastException.
      CardView cardEthnicity = ViewBindings.findChildViewById(rootView, id);
      if (cardEthnicity == null) {
        break missingId;
      }

      id = R.id.card_race;
      CardView cardRace = ViewBindings.findChildViewById(rootView, id);
      if (cardRace == null) {
        break missingId;
      }

      id = R.id.ethnicity_title_layout;
      RelativeLayout ethnicityTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (ethnicityTitleLayout == null) {
        break missingId;
      }

      id = R.id.iv_expandEthnicity;
      ImageView ivExpandEthnicity = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandEthnicity == null) {
        break missingId;
      }

      id = R.id.iv_expandRace;
      ImageView ivExpandRace = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandRace == null) {
        break missingId;
      }

      id = R.id.lvEthnicity;
      RecyclerView lvEthnicity = ViewBindings.findChildViewById(rootView, id);
      if (lvEthnicity == null) {
        break missingId;
      }

      id = R.id.lvRace;
      RecyclerView lvRace = ViewBindings.findChildViewById(rootView, id);
      if (lvRace == null) {
        break missingId;
      }

      id = R.id.race_title_layout;
      RelativeLayout raceTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (raceTitleLayout == null) {
        break missingId;
      }

      // Order decides what is reported: if tv_ethnicityList and tv_raceList are both absent, the
      // message names tv_ethnicityList because it is looked up first.
      id = R.id.tv_ethnicityList;
      TextView tvEthnicityList = ViewBindings.findChildViewById(rootView, id);
      if (tvEthnicityList == null) {
        break missingId;
      }

      id = R.id.tv_ethnicityTitle;
      TextView tvEthnicityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEthnicityTitle == null) {
        break missingId;
      }

      id = R.id.tv_raceList;
      TextView tvRaceList = ViewBindings.findChildViewById(rootView, id);
      if (tvRaceList == null) {
        break missingId;
      }

      id = R.id.tv_raceTitle;
      TextView tvRaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRaceTitle == null) {
        break missingId;
      }

      // This is the final lookup, so passing it means all sixteen child views were found.
      id = R.id.tv_socialRequirement;
      TextView tvSocialRequirement = ViewBindings.findChildViewById(rootView, id);
      if (tvSocialRequirement == null) {
        break missingId;
      }

      // The root's own type is checked only by this cast, after all children have been found.
      return new FragmentDemographicsEditSocialBinding((RelativeLayout) rootView, btnCancel, btnDone,
          buttonLayout, cardEthnicity, cardRace, ethnicityTitleLayout, ivExpandEthnicity, ivExpandRace,
          lvEthnicity, lvRace, raceTitleLayout, tvEthnicityList, tvEthnicityTitle, tvRaceList, tvRaceTitle,
          tvSocialRequirement);
    }
    // id keeps the value of the failed lookup; getResourceName expands it to the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
