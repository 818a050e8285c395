/*
 * Binds the sign-in chooser layout, rooted at a RelativeLayout. The layout holds several sign-in
 * button containers with their icons and guidelines, sign-up, support and more-info controls, and
 * version text. Both inflate overloads feed the inflated root to bind, which checks each required
 * id in turn and stops at the first absent one with a NullPointerException naming it. The two
 * version text fields are optional: their lookups never break out, so they may be null while every
 * other field is set. The instance only holds references; it sets no listeners, text or visibility
 * on the views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewLoginSelectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout alternateButtonsLayout;

  @NonNull
  public final TextView alternateSignInButton;

  /**
   * Typed as a plain View, so any view class that carries this id satisfies the lookup without
   * narrowing.
   */
  @NonNull
  public final View btnDivider;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final AppCompatButton btnMoreInfo;

  @NonNull
  public final TextView btnSignUp;

  @NonNull
  public final TextView btnSupport;

  @NonNull
  public final ConstraintLayout facebookButton;

  /**
   * Guidelines are constraint helpers rather than visible widgets, but they are looked up and
   * required like every other view here.
   */
  @NonNull
  public final Guideline fbGuide;

  @NonNull
  public final TextView fmhButtonText;

  @NonNull
  public final RelativeLayout fmhSecureButton;

  @NonNull
  public final Guideline gGuide;

  @NonNull
  public final ConstraintLayout googleButton;

  @NonNull
  public final ImageView ivFacebookButton;

  @NonNull
  public final ImageView ivFmhSecureButton;

  @NonNull
  public final ImageView ivGoogleButton;

  @NonNull
  public final ImageView ivMicrosoftButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout moreInfoLayout;

  @NonNull
  public final Guideline msGuide;

  /**
   * May be null: bind stores whatever the lookup returns without checking it, so callers must test
   * this field before use.
   */
  @Nullable
  public final TextView txtViewVersion;

  /**
   * Also nullable for the same reason, and filled by an unchecked lookup in bind.
   */
  @Nullable
  public final TextView txtViewVersion1;

  @NonNull
  public final ConstraintLayout windowsButton;

  private ViewLoginSelectorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout alternateButtonsLayout, @NonNull TextView alternateSignInButton,
      @NonNull View btnDivider, @NonNull LinearLayout btnLayout,
      @NonNull AppCompatButton btnMoreInfo, @NonNull TextView btnSignUp,
      @NonNull TextView btnSupport, @NonNull ConstraintLayout facebookButton,
      @NonNull Guideline fbGuide, @NonNull TextView fmhButtonText,
      @NonNull RelativeLayout fmhSecureButton, @NonNull Guideline gGuide,
      @NonNull ConstraintLayout googleButton, @NonNull ImageView ivFacebookButton,
      @NonNull ImageView ivFmhSecureButton, @NonNull ImageView ivGoogleButton,
      @NonNull ImageView ivMicrosoftButton, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout moreInfoLayout, @NonNull Guideline msGuide,
      @Nullable TextView txtViewVersion, @Nullable TextView txtViewVersion1,
      @NonNull ConstraintLayout windowsButton) {
    this.rootView = rootView;
    this.alternateButtonsLayout = alternateButtonsLayout;
    this.alternateSignInButton = alternateSignInButton;
    this.btnDivider = btnDivider;
    this.btnLayout = btnLayout;
    this.btnMoreInfo = btnMoreInfo;
    this.btnSignUp = btnSignUp;
    this.btnSupport = btnSupport;
    this.facebookButton = facebookButton;
    this.fbGuide = fbGuide;
    this.fmhButtonText = fmhButtonText;
    this.fmhSecureButton = fmhSecureButton;
    this.gGuide = gGuide;
    this.googleButton = googleButton;
    this.ivFacebookButton = ivFacebookButton;
    this.ivFmhSecureButton = ivFmhSecureButton;
    this.ivGoogleButton = ivGoogleButton;
    this.ivMicrosoftButton = ivMicrosoftButton;
    this.linearLayout = linearLayout;
    this.moreInfoLayout = moreInfoLayout;
    this.msGuide = msGuide;
    this.txtViewVersion = txtViewVersion;
    this.txtViewVersion1 = txtViewVersion1;
    this.windowsButton = windowsButton;
  }

  /**
   * Returns the RelativeLayout root, the same view that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoginSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which is what bind expects.
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.view_login_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoginSelectorBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first one missing is reported by its id.
    int id;
    // Lookups run in field order. The error path below sees whichever id was assigned last before
    // a break, so reordering these steps changes which id a failure reports.
    missingId: {
      id = R.id.alternateButtonsLayout;
      LinearLayout alternateButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (alternateButtonsLayout == null) {
        break missingId;
      }

      id = R.id.alternateSignInButton;
      TextView alternateSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (alternateSignInButton == null) {
        break missingId;
      }

      id = R.id.btnDivider;
      View btnDivider = ViewBindings.findChildViewById(rootView, id);
      if (btnDivider == null) {
        break missingId;
      }

      // The snake_case id maps to the camelCase field btnLayout; the id, not the field name, is
      // what must exist in the layout.
      id = R.id.btn_layout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.btnMoreInfo;
      AppCompatButton btnMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreInfo == null) {
        break missingId;
      }

      id = R.id.btn_sign_up;
      TextView btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.btn_support;
      TextView btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.facebookButton;
      ConstraintLayout facebookButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookButton == null) {
        break missingId;
      }

      // The first of three required guidelines. A layout without fbGuide fails here, even though
      // the facebookButton lookup just above succeeded.
      id = R.id.fbGuide;
      Guideline fbGuide = ViewBindings.findChildViewById(rootView, id);
      if (fbGuide == null) {
        break missingId;
      }

      id = R.id.fmhButtonText;
      TextView fmhButtonText = ViewBindings.findChildViewById(rootView, id);
      if (fmhButtonText == null) {
        break missingId;
      }

      id = R.id.fmhSecureButton;
      RelativeLayout fmhSecureButton = ViewBindings.findChildViewById(rootView, id);
      if (fmhSecureButton == null) {
        break missingId;
      }

      id = R.id.gGuide;
      Guideline gGuide = ViewBindings.findChildViewById(rootView, id);
      if (gGuide == null) {
        break missingId;
      }

      id = R.id.googleButton;
      ConstraintLayout googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.iv_facebookButton;
      ImageView ivFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebookButton == null) {
        break missingId;
      }

      id = R.id.iv_fmhSecureButton;
      ImageView ivFmhSecureButton = ViewBindings.findChildViewById(rootView, id);
      if (ivFmhSecureButton == null) {
        break missingId;
      }

      id = R.id.iv_googleButton;
      ImageView ivGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleButton == null) {
        break missingId;
      }

      id = R.id.iv_microsoftButton;
      ImageView ivMicrosoftButton = ViewBindings.findChildViewById(rootView, id);
      if (ivMicrosoftButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.moreInfoLayout;
      LinearLayout moreInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoLayout == null) {
        break missingId;
      }

      id = R.id.msGuide;
      Guideline msGuide = ViewBindings.findChildViewById(rootView, id);
      if (msGuide == null) {
        break missingId;
      }

      // No break on null here, so a layout without this id still binds, and the field stays null.
      id = R.id.txtViewVersion;
      TextView txtViewVersion = ViewBindings.findChildViewById(rootView, id);

      // Like the lookup above, this one has no null check, so txtViewVersion1 may also be null
      // when the binding is built.
      id = R.id.txtViewVersion;
      TextView txtViewVersion1 = ViewBindings.findChildViewById(rootView, id);

      // Because id is reassigned here, a missing windowsButton is reported by its own id rather
      // than by the optional version id set just before. If this id is absent, the whole bind
      // fails even when the optional views were found.
      id = R.id.windowsButton;
      ConstraintLayout windowsButton = ViewBindings.findChildViewById(rootView, id);
      if (windowsButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root type throws ClassCastException after
      // every lookup has passed, and the two optional fields are passed through as found, possibly
      // null.
      return new ViewLoginSelectorBinding((RelativeLayout) rootView, alternateButtonsLayout,
          alternateSignInButton, btnDivider, btnLayout, btnMoreInfo, btnSignUp, btnSupport,
          facebookButton, fbGuide, fmhButtonText, fmhSecureButton, gGuide, googleButton,
          ivFacebookButton, ivFmhSecureButton, ivGoogleButton, ivMicrosoftButton, linearLayout,
          moreInfoLayout, msGuide, txtViewVersion, txtViewVersion1, windowsButton);
    }
    // Reached only through a break. id names the first required view not found; for example, a
    // layout lacking btnSupport reports btn_support after the six earlier lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
