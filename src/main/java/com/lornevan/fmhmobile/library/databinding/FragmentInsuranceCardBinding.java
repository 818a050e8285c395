/*
 * Binds the insurance card layout's views to typed fields, so callers reach each view without
 * repeated id lookups. Both inflate overloads inflate the layout and end in bind; a root that is
 * already inflated can go straight to bind. bind looks up nineteen child views by id in a fixed
 * order. It constructs the object only when every lookup finds a view; the first absent view ends
 * the walk with an exception naming its resource. Every field is final and is set once, in the
 * private constructor.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentInsuranceCardBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts the view it
   * receives to LinearLayout, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView because bind looks it up as that type. If the widget in the layout
   * changes class, this type and the matching lookup in bind must change together, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnEmployerEdit;

  @NonNull
  public final TextView btnHolderEdit;

  @NonNull
  public final TextView btnPolicyEdit;

  /**
   * Container rows typed as LinearLayout. They are looked up by id like the text views, so each
   * one must exist in the layout or bind fails.
   */
  @NonNull
  public final LinearLayout layoutBasicInfo;

  @NonNull
  public final LinearLayout layoutPolicyEmployer;

  @NonNull
  public final LinearLayout layoutPolicyHolder;

  @NonNull
  public final TextView tvHolderAddress;

  @NonNull
  public final TextView tvHolderDob;

  @NonNull
  public final TextView tvHolderRelationship;

  @NonNull
  public final TextView tvHolderSsn;

  @NonNull
  public final TextView tvInsuranceAddress;

  @NonNull
  public final TextView tvInsuranceCopay;

  @NonNull
  public final TextView tvInsuranceEffective;

  @NonNull
  public final TextView tvInsuranceEmployer;

  @NonNull
  public final TextView tvInsuranceEmployerAddress;

  @NonNull
  public final TextView tvInsuranceGroupNum;

  @NonNull
  public final TextView tvInsuranceName;

  @NonNull
  public final TextView tvInsurancePolicyNum;

  @NonNull
  public final TextView tvPolicyHolderName;

  /**
   * Private, so instances come only from bind, and bind calls it only after every lookup returned
   * non-null. The constructor just stores the references and checks nothing itself.
   */
  private FragmentInsuranceCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnEmployerEdit, @NonNull TextView btnHolderEdit,
      @NonNull TextView btnPolicyEdit, @NonNull LinearLayout layoutBasicInfo,
      @NonNull LinearLayout layoutPolicyEmployer, @NonNull LinearLayout layoutPolicyHolder,
      @NonNull TextView tvHolderAddress, @NonNull TextView tvHolderDob,
      @NonNull TextView tvHolderRelationship, @NonNull TextView tvHolderSsn,
      @NonNull TextView tvInsuranceAddress, @NonNull TextView tvInsuranceCopay,
      @NonNull TextView tvInsuranceEffective, @NonNull TextView tvInsuranceEmployer,
      @NonNull TextView tvInsuranceEmployerAddress, @NonNull TextView tvInsuranceGroupNum,
      @NonNull TextView tvInsuranceName, @NonNull TextView tvInsurancePolicyNum,
      @NonNull TextView tvPolicyHolderName) {
    this.rootView = rootView;
    this.btnEmployerEdit = btnEmployerEdit;
    this.btnHolderEdit = btnHolderEdit;
    this.btnPolicyEdit = btnPolicyEdit;
    this.layoutBasicInfo = layoutBasicInfo;
    this.layoutPolicyEmployer = layoutPolicyEmployer;
    this.layoutPolicyHolder = layoutPolicyHolder;
    this.tvHolderAddress = tvHolderAddress;
    this.tvHolderDob = tvHolderDob;
    this.tvHolderRelationship = tvHolderRelationship;
    this.tvHolderSsn = tvHolderSsn;
    this.tvInsuranceAddress = tvInsuranceAddress;
    this.tvInsuranceCopay = tvInsuranceCopay;
    this.tvInsuranceEffective = tvInsuranceEffective;
    this.tvInsuranceEmployer = tvInsuranceEmployer;
    this.tvInsuranceEmployerAddress = tvInsuranceEmployerAddress;
    this.tvInsuranceGroupNum = tvInsuranceGroupNum;
    this.tvInsuranceName = tvInsuranceName;
    this.tvInsurancePolicyNum = tvInsurancePolicyNum;
    this.tvPolicyHolderName = tvPolicyHolderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsuranceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no layout params from a parent and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsuranceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. With true, LayoutInflater returns the parent
    // instead of the new view, and bind would search and cast the wrong object. The parent is
    // still passed so the root gets layout params generated from it.
    View root = inflater.inflate(R.layout.fragment_insurance_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsuranceCardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error thrown below.
    int id;
    // Each step stores its id in id before searching. A break therefore leaves id holding the
    // first id that was not found, and the code after the block names it in the error.
    missingId: {
      id = R.id.btn_employer_edit;
      // findChildViewById searches the descendants of rootView and returns null when no descendant
      // has the id; the null check turns that into a break.
      TextView btnEmployerEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEmployerEdit == null) {
        break missingId;
      }

      id = R.id.btn_holder_edit;
      TextView btnHolderEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnHolderEdit == null) {
        break missingId;
      }

      id = R.id.btn_policy_edit;
      TextView btnPolicyEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnPolicyEdit == null) {
        break missingId;
      }

      id = R.id.layout_basic_info;
      LinearLayout layoutBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutBasicInfo == null) {
        break missingId;
      }

      id = R.id.layout_policy_employer;
      LinearLayout layoutPolicyEmployer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicyEmployer == null) {
        break missingId;
      }

      id = R.id.layout_policy_holder;
      LinearLayout layoutPolicyHolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPolicyHolder == null) {
        break missingId;
      }

      id = R.id.tv_holder_address;
      TextView tvHolderAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderAddress == null) {
        break missingId;
      }

      id = R.id.tv_holder_dob;
      TextView tvHolderDob = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderDob == null) {
        break missingId;
      }

      id = R.id.tv_holder_relationship;
      TextView tvHolderRelationship = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderRelationship == null) {
        break missingId;
      }

      id = R.id.tv_holder_ssn;
      TextView tvHolderSsn = ViewBindings.findChildViewById(rootView, id);
      if (tvHolderSsn == null) {
        break missingId;
      }

      id = R.id.tv_insurance_address;
      TextView tvInsuranceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceAddress == null) {
        break missingId;
      }

      id = R.id.tv_insurance_copay;
      TextView tvInsuranceCopay = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceCopay == null) {
        break missingId;
      }

      id = R.id.tv_insurance_effective;
      TextView tvInsuranceEffective = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceEffective == null) {
        break missingId;
      }

      id = R.id.tv_insurance_employer;
      TextView tvInsuranceEmployer = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceEmployer == null) {
        break missingId;
      }

      id = R.id.tv_insurance_employer_address;
      TextView tvInsuranceEmployerAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceEmployerAddress == null) {
        break missingId;
      }

      id = R.id.tv_insurance_group_num;
      TextView tvInsuranceGroupNum = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceGroupNum == null) {
        break missingId;
      }

      id = R.id.tv_insurance_name;
      TextView tvInsuranceName = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceName == null) {
        break missingId;
      }

      id = R.id.tv_insurance_policy_num;
      TextView tvInsurancePolicyNum = ViewBindings.findChildViewById(rootView, id);
      if (tvInsurancePolicyNum == null) {
        break missingId;
      }

      id = R.id.tv_policy_holder_name;
      TextView tvPolicyHolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyHolderName == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The order of the arguments must match
      // the constructor's parameters, since many of them share the TextView type and a swap would
      // still compile.
      return new FragmentInsuranceCardBinding((LinearLayout) rootView, btnEmployerEdit,
          btnHolderEdit, btnPolicyEdit, layoutBasicInfo, layoutPolicyEmployer, layoutPolicyHolder,
          tvHolderAddress, tvHolderDob, tvHolderRelationship, tvHolderSsn, tvInsuranceAddress,
          tvInsuranceCopay, tvInsuranceEffective, tvInsuranceEmployer, tvInsuranceEmployerAddress,
          tvInsuranceGroupNum, tvInsuranceName, tvInsurancePolicyNum, tvPolicyHolderName);
    }
    // Example: if tv_holder_dob is absent, the six buttons and rows and tvHolderAddress are found
    // first. id still holds R.id.tv_holder_dob, getResourceName gives its package:id/tv_holder_dob
    // form for the message, and the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
