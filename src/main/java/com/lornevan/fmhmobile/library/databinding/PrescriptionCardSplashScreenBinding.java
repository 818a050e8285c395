/*
 * Binds the prescription card splash screen layout to typed fields. inflate loads the layout
 * resource, optionally adds it to a parent, and passes the root to bind. bind looks up thirteen
 * child views by id in a fixed order, then either returns an instance holding every one of them or
 * throws on the first id that is absent. Because of that, a constructed binding never holds a null
 * view. The instance keeps no state beyond these final references, and getRoot returns the same
 * ConstraintLayout that bind received.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class PrescriptionCardSplashScreenBinding implements ViewBinding {
  /**
   * The inflated or supplied root, kept private and exposed only through getRoot with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers and the guideline position sibling views rather than show content. bind still
   * requires them, so removing any of them from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierEnd;

  @NonNull
  public final Barrier barrierStart;

  /**
   * A nested ConstraintLayout found by id below the root; it is a different object from rootView.
   */
  @NonNull
  public final ConstraintLayout doYouLoveSavingsView;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivHeartIcon;

  @NonNull
  public final TextView tvCardDetail;

  @NonNull
  public final TextView tvDoYou;

  @NonNull
  public final TextView tvImNotInterested;

  @NonNull
  public final TextView tvInvLearnMore;

  @NonNull
  public final TextView tvInvTellMeLater;

  @NonNull
  public final TextView tvLearnMore;

  @NonNull
  public final TextView tvSavings;

  @NonNull
  public final TextView tvTellMeLater;

  private PrescriptionCardSplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierEnd, @NonNull Barrier barrierStart,
      @NonNull ConstraintLayout doYouLoveSavingsView, @NonNull Guideline guidelineTop,
      @NonNull ImageView ivHeartIcon, @NonNull TextView tvCardDetail, @NonNull TextView tvDoYou,
      @NonNull TextView tvImNotInterested, @NonNull TextView tvInvLearnMore,
      @NonNull TextView tvInvTellMeLater, @NonNull TextView tvLearnMore, @NonNull TextView tvSavings,
      @NonNull TextView tvTellMeLater) {
    this.rootView = rootView;
    this.barrierEnd = barrierEnd;
    this.barrierStart = barrierStart;
    this.doYouLoveSavingsView = doYouLoveSavingsView;
    this.guidelineTop = guidelineTop;
    this.ivHeartIcon = ivHeartIcon;
    this.tvCardDetail = tvCardDetail;
    this.tvDoYou = tvDoYou;
    this.tvImNotInterested = tvImNotInterested;
    this.tvInvLearnMore = tvInvLearnMore;
    this.tvInvTellMeLater = tvInvTellMeLater;
    this.tvLearnMore = tvLearnMore;
    this.tvSavings = tvSavings;
    this.tvTellMeLater = tvTellMeLater;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to build LayoutParams from,
   * and the view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static PrescriptionCardSplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrescriptionCardSplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams from it. attachToRoot is
    // false, so the returned view is the layout root itself, and any attaching is done by addView
    // below.
    View root = inflater.inflate(R.layout.prescription_card_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries these ids, so it can bind a view that was inflated
   * elsewhere and not only one produced by inflate.
   */
  @NonNull
  public static PrescriptionCardSplashScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The block ends with a return, so control reaches the code after it only through a break, at
    // which point id holds the lookup that failed.
    missingId: {
      id = R.id.barrier_end;
      // findChildViewById searches below rootView. The order of these lookups decides which id is
      // reported when several views are missing.
      Barrier barrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierEnd == null) {
        break missingId;
      }

      id = R.id.barrier_start;
      Barrier barrierStart = ViewBindings.findChildViewById(rootView, id);
      if (barrierStart == null) {
        break missingId;
      }

      id = R.id.do_you_love_savings_view;
      ConstraintLayout doYouLoveSavingsView = ViewBindings.findChildViewById(rootView, id);
      if (doYouLoveSavingsView == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_heart_icon;
      ImageView ivHeartIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeartIcon == null) {
        break missingId;
      }

      id = R.id.tv_card_detail;
      TextView tvCardDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCardDetail == null) {
        break missingId;
      }

      id = R.id.tv_do_you;
      TextView tvDoYou = ViewBindings.findChildViewById(rootView, id);
      if (tvDoYou == null) {
        break missingId;
      }

      id = R.id.tv_im_not_interested;
      TextView tvImNotInterested = ViewBindings.findChildViewById(rootView, id);
      if (tvImNotInterested == null) {
        break missingId;
      }

      id = R.id.tv_inv_learn_more;
      TextView tvInvLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvInvLearnMore == null) {
        break missingId;
      }

      id = R.id.tv_inv_tell_me_later;
      TextView tvInvTellMeLater = ViewBindings.findChildViewById(rootView, id);
      if (tvInvTellMeLater == null) {
        break missingId;
      }

      id = R.id.tv_learn_more;
      TextView tvLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnMore == null) {
        break missingId;
      }

      id = R.id.tv_savings;
      TextView tvSavings = ViewBindings.findChildViewById(rootView, id);
      if (tvSavings == null) {
        break missingId;
      }

      id = R.id.tv_tell_me_later;
      TextView tvTellMeLater = ViewBindings.findChildViewById(rootView, id);
      if (tvTellMeLater == null) {
        break missingId;
      }

      // The cast runs after all lookups. A root that is not a ConstraintLayout therefore throws
      // ClassCastException here, not the missing-view error.
      return new PrescriptionCardSplashScreenBinding((ConstraintLayout) rootView, barrierEnd,
          barrierStart, doYouLoveSavingsView, guidelineTop, ivHeartIcon, tvCardDetail, tvDoYou,
          tvImNotInterested, tvInvLearnMore, tvInvTellMeLater, tvLearnMore, tvSavings,
          tvTellMeLater);
    }
    // Example: if tv_savings is absent, every earlier lookup succeeds, id is R.id.tv_savings, and
    // the message ends with that id's full resource name, of the form package:id/tv_savings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
