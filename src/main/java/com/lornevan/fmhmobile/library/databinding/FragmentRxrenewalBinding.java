/*
 * Binds the fragment_rxrenewal layout to one object with a typed final field for each required
 * view: text labels, buttons, an edit field, two HintSpinners, three progress indicators, several
 * LinearLayouts and an included toolbar under a RelativeLayout root. inflate builds the tree and
 * passes its root to bind. bind finds each of the nineteen children by ID, binds the toolbar
 * through ToolbarBinding, and hands them all to the private constructor. The first view not found
 * stops the lookups and raises a NullPointerException with that ID's resource name, so a binding
 * exists only once every view is present.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.BlockingProgressBar;
import com.lornevan.fmhmobile.library.custom.HintSpinner;
import com.joanzapata.iconify.widget.IconTextView;

public final class FragmentRxrenewalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final IconTextView addressPin;

  @NonNull
  public final AppCompatButton btnChangePharma;

  @NonNull
  public final AppCompatButton btnFindPharmacy;

  @NonNull
  public final FloatingActionButton buttonSend;

  @NonNull
  public final TextView chooseMedLabel;

  @NonNull
  public final TextView choosePharmacyLabel;

  @NonNull
  public final EditText editComments;

  @NonNull
  public final TextView pharmacyAddress;

  @NonNull
  public final TextView pharmacyName;

  @NonNull
  public final TextView pharmacyPhone;

  @NonNull
  public final ProgressBar pharmacyProgressbar;

  @NonNull
  public final ProgressBar prescriptionProgressbar;

  @NonNull
  public final HintSpinner prescriptionSpinner;

  @NonNull
  public final BlockingProgressBar progressBar;

  @NonNull
  public final HintSpinner spinnerProvider;

  /**
   * This field holds a nested binding rather than a view, and its own fields reach into the
   * toolbar layout.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout viewAddress;

  @NonNull
  public final LinearLayout viewPhone;

  @NonNull
  public static FragmentRxrenewalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRxrenewalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attachment is done explicitly afterwards, so
    // attachToParent true requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_rxrenewal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The root is the RelativeLayout that bind received, and it is the view a caller installs or
    // adds to a hierarchy.
    return rootView;
  }

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found. Argument order must match the call in bind: several parameters share
   * a type, such as five TextViews, three LinearLayouts, two AppCompatButtons and two
   * HintSpinners, and a swapped pair would still compile.
   */
  private FragmentRxrenewalBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addressLayout, @NonNull IconTextView addressPin,
      @NonNull AppCompatButton btnChangePharma, @NonNull AppCompatButton btnFindPharmacy,
      @NonNull FloatingActionButton buttonSend, @NonNull TextView chooseMedLabel,
      @NonNull TextView choosePharmacyLabel, @NonNull EditText editComments,
      @NonNull TextView pharmacyAddress, @NonNull TextView pharmacyName,
      @NonNull TextView pharmacyPhone, @NonNull ProgressBar pharmacyProgressbar,
      @NonNull ProgressBar prescriptionProgressbar, @NonNull HintSpinner prescriptionSpinner,
      @NonNull BlockingProgressBar progressBar, @NonNull HintSpinner spinnerProvider,
      @NonNull ToolbarBinding toolbar, @NonNull LinearLayout viewAddress,
      @NonNull LinearLayout viewPhone) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.addressPin = addressPin;
    this.btnChangePharma = btnChangePharma;
    this.btnFindPharmacy = btnFindPharmacy;
    this.buttonSend = buttonSend;
    this.chooseMedLabel = chooseMedLabel;
    this.choosePharmacyLabel = choosePharmacyLabel;
    this.editComments = editComments;
    this.pharmacyAddress = pharmacyAddress;
    this.pharmacyName = pharmacyName;
    this.pharmacyPhone = pharmacyPhone;
    this.pharmacyProgressbar = pharmacyProgressbar;
    this.prescriptionProgressbar = prescriptionProgressbar;
    this.prescriptionSpinner = prescriptionSpinner;
    this.progressBar = progressBar;
    this.spinnerProvider = spinnerProvider;
    this.toolbar = toolbar;
    this.viewAddress = viewAddress;
    this.viewPhone = viewPhone;
  }

  @NonNull
  public static FragmentRxrenewalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each sets id first. If address_layout and address_pin exist
    // but btn_changePharma does not, the break leaves id at btn_changePharma and no later view is
    // searched.
    missingId: {
      id = R.id.address_layout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.address_pin;
      IconTextView addressPin = ViewBindings.findChildViewById(rootView, id);
      if (addressPin == null) {
        break missingId;
      }

      // These R.id references mirror the IDs declared in the layout, which mix styles
      // (btn_changePharma, btnFindPharmacy, pharmacy_Name, progressBar), so renaming an ID in the
      // layout means changing the reference here to match.
      id = R.id.btn_changePharma;
      AppCompatButton btnChangePharma = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePharma == null) {
        break missingId;
      }

      id = R.id.btnFindPharmacy;
      AppCompatButton btnFindPharmacy = ViewBindings.findChildViewById(rootView, id);
      if (btnFindPharmacy == null) {
        break missingId;
      }

      id = R.id.button_send;
      FloatingActionButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.choose_med_label;
      TextView chooseMedLabel = ViewBindings.findChildViewById(rootView, id);
      if (chooseMedLabel == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_label;
      TextView choosePharmacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyLabel == null) {
        break missingId;
      }

      id = R.id.edit_comments;
      EditText editComments = ViewBindings.findChildViewById(rootView, id);
      if (editComments == null) {
        break missingId;
      }

      id = R.id.pharmacy_address;
      TextView pharmacyAddress = ViewBindings.findChildViewById(rootView, id);
      if (pharmacyAddress == null) {
        break missingId;
      }

      id = R.id.pharmacy_Name;
      TextView pharmacyName = ViewBindings.findChildViewById(rootView, id);
      if (pharmacyName == null) {
        break missingId;
      }

      id = R.id.pharmacy_phone;
      TextView pharmacyPhone = ViewBindings.findChildViewById(rootView, id);
      if (pharmacyPhone == null) {
        break missingId;
      }

      id = R.id.pharmacy_progressbar;
      ProgressBar pharmacyProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (pharmacyProgressbar == null) {
        break missingId;
      }

      id = R.id.prescription_progressbar;
      ProgressBar prescriptionProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionProgressbar == null) {
        break missingId;
      }

      id = R.id.prescription_spinner;
      HintSpinner prescriptionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionSpinner == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The view under progressBar is assigned to a BlockingProgressBar variable, which is a
      // different field type from the two ProgressBar fields. A view of another class at that ID
      // fails with ClassCastException at this assignment.
      BlockingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinner_provider;
      HintSpinner spinnerProvider = ViewBindings.findChildViewById(rootView, id);
      if (spinnerProvider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found as a plain View because it is bound through ToolbarBinding.bind. That
      // call checks the toolbar's own children and may throw for an ID inside it before
      // view_address and view_phone are looked up.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.view_address;
      LinearLayout viewAddress = ViewBindings.findChildViewById(rootView, id);
      if (viewAddress == null) {
        break missingId;
      }

      id = R.id.view_phone;
      LinearLayout viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly, and the cast requires the
      // layout root to be a RelativeLayout.
      return new FragmentRxrenewalBinding((RelativeLayout) rootView, addressLayout, addressPin,
          btnChangePharma, btnFindPharmacy, buttonSend, chooseMedLabel, choosePharmacyLabel,
          editComments, pharmacyAddress, pharmacyName, pharmacyPhone, pharmacyProgressbar,
          prescriptionProgressbar, prescriptionSpinner, progressBar, spinnerProvider, binding_toolbar,
          viewAddress, viewPhone);
    }
    // getResourceName turns the numeric id left by the break into its full resource name, so the
    // error names the missing view rather than giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
