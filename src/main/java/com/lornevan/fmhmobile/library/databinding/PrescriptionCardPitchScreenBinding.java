/*
 * Binds the prescription card pitch screen. inflate builds the layout and hands the root to bind,
 * which finds the claim button by id and builds the binding, or throws a NullPointerException
 * naming btn_claim_card when it is absent.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

/**
 * Binds prescription_card_pitch_screen and its claim button.
 */
public final class PrescriptionCardPitchScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as android.widget.Button, so any view under btn_claim_card that is not a Button fails
   * the cast at lookup.
   */
  @NonNull
  public final Button btnClaimCard;

  private PrescriptionCardPitchScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnClaimCard) {
    this.rootView = rootView;
    this.btnClaimCard = btnClaimCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrescriptionCardPitchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrescriptionCardPitchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.prescription_card_pitch_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrescriptionCardPitchScreenBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, breaking out always means btn_claim_card was absent, and id already
    // holds it for the message.
    missingId: {
      id = R.id.btn_claim_card;
      Button btnClaimCard = ViewBindings.findChildViewById(rootView, id);
      if (btnClaimCard == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new PrescriptionCardPitchScreenBinding((ConstraintLayout) rootView, btnClaimCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
