/*
 * Builds one object that holds typed references to the child views of the layout resource
 * layout_add_authorized_individual, so callers can reach each widget through a field instead of
 * looking it up by id each time. Both inflate overloads end in bind, and bind is the only caller
 * of the private constructor. bind looks up each required child by id and wraps the nested toolbar
 * view in a ToolbarBinding. It then passes everything, in a fixed order, to the constructor. An
 * instance therefore exists only once every lookup has succeeded, and getRoot hands back the root
 * view that was bound.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHMaterialDropDown;

/**
 * Implements ViewBinding, whose only required method is getRoot. The fields are final and set once
 * in the constructor, so a binding always points at the views of the single tree passed to bind.
 */
public final class LayoutAddAuthorizedIndividualBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is marked NonNull, and bind makes that hold: it returns a binding
   * only after each lookup has given back a non-null view.
   */
  @NonNull
  public final LinearLayout authIndividualAllInfo;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnSendInvite;

  /**
   * The four FMHMaterialDropDown fields are found by id like every other view, and bind makes no
   * other check on them.
   */
  @NonNull
  public final FMHMaterialDropDown countryCodeDropdown;

  @NonNull
  public final FMHMaterialDropDown countryDropdown;

  /**
   * The eleven TextInputEditText fields are looked up by their own ids, separately from the
   * TextInputLayout fields further down. bind never checks which layout an edit text sits in.
   */
  @NonNull
  public final TextInputEditText edAddressLineOne;

  @NonNull
  public final TextInputEditText edAddressLineTwo;

  @NonNull
  public final TextInputEditText edAustraliaState;

  @NonNull
  public final TextInputEditText edCity;

  @NonNull
  public final TextInputEditText edEmailAddress;

  @NonNull
  public final TextInputEditText edFirstName;

  @NonNull
  public final TextInputEditText edInvitationCode;

  @NonNull
  public final TextInputEditText edLastName;

  @NonNull
  public final TextInputEditText edTelephoneNumber;

  @NonNull
  public final TextInputEditText edZipCode;

  @NonNull
  public final LinearLayout fullAccessAiInfo;

  @NonNull
  public final ConstraintLayout fullAccessLayout;

  @NonNull
  public final ConstraintLayout inputAuthIndividualInfo;

  @NonNull
  public final RadioButton rbFullAccess;

  @NonNull
  public final RadioButton rbReadOnly;

  @NonNull
  public final FMHMaterialDropDown relationshipDropdown;

  @NonNull
  public final ConstraintLayout reviewAiInfoLayout;

  @NonNull
  public final RadioGroup rgAuthIndividualAccessType;

  /**
   * A Barrier is a ConstraintLayout helper rather than a visible widget. It still has to be
   * present in the inflated tree under this id, or bind fails like any other missing view.
   */
  @NonNull
  public final Barrier stateBarrier;

  @NonNull
  public final FMHMaterialDropDown stateDropdown;

  @NonNull
  public final TextInputLayout tilAddressLineOne;

  @NonNull
  public final TextInputLayout tilAddressLineTwo;

  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilEmailAddress;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilInvitationCode;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilStateCountrySubdivision;

  @NonNull
  public final TextInputLayout tilTelephoneNumber;

  @NonNull
  public final TextInputLayout tilZipCode;

  /**
   * Unlike the other fields, this holds a nested binding rather than a View. bind finds the view
   * with id toolbar and passes it to ToolbarBinding.bind, and whatever that call checks or throws
   * is not caught or re-reported here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvAddAiDescription;

  @NonNull
  public final TextView tvAiAccessType;

  @NonNull
  public final TextView tvAiAddressLineFour;

  @NonNull
  public final TextView tvAiAddressLineOne;

  @NonNull
  public final TextView tvAiAddressLineThree;

  @NonNull
  public final TextView tvAiAddressLineTwo;

  @NonNull
  public final TextView tvAiEmail;

  @NonNull
  public final TextView tvAiInvitationCodeDescription;

  @NonNull
  public final TextView tvAiName;

  @NonNull
  public final TextView tvAiRelationship;

  @NonNull
  public final TextView tvAiTelephoneNumber;

  @NonNull
  public final TextView tvReviewAddAiDescription;

  @NonNull
  public final TextView tvWhichAiAccessQuestion;

  @NonNull
  public final TextView tvWhoToGiveAccessQuestion;

  /**
   * Private, so bind is the only way to build an instance. The argument list in bind must follow
   * this parameter order exactly. Many parameters share a type, for example eleven
   * TextInputEditText and ten TextInputLayout, so swapping two of them would still compile but
   * would wire a field to the wrong widget.
   */
  private LayoutAddAuthorizedIndividualBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout authIndividualAllInfo, @NonNull AppCompatButton btnBack,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatButton btnSendInvite,
      @NonNull FMHMaterialDropDown countryCodeDropdown,
      @NonNull FMHMaterialDropDown countryDropdown, @NonNull TextInputEditText edAddressLineOne,
      @NonNull TextInputEditText edAddressLineTwo, @NonNull TextInputEditText edAustraliaState,
      @NonNull TextInputEditText edCity, @NonNull TextInputEditText edEmailAddress,
      @NonNull TextInputEditText edFirstName, @NonNull TextInputEditText edInvitationCode,
      @NonNull TextInputEditText edLastName, @NonNull TextInputEditText edTelephoneNumber,
      @NonNull TextInputEditText edZipCode, @NonNull LinearLayout fullAccessAiInfo,
      @NonNull ConstraintLayout fullAccessLayout,
      @NonNull ConstraintLayout inputAuthIndividualInfo, @NonNull RadioButton rbFullAccess,
      @NonNull RadioButton rbReadOnly, @NonNull FMHMaterialDropDown relationshipDropdown,
      @NonNull ConstraintLayout reviewAiInfoLayout,
      @NonNull RadioGroup rgAuthIndividualAccessType, @NonNull Barrier stateBarrier,
      @NonNull FMHMaterialDropDown stateDropdown, @NonNull TextInputLayout tilAddressLineOne,
      @NonNull TextInputLayout tilAddressLineTwo, @NonNull TextInputLayout tilCity,
      @NonNull TextInputLayout tilEmailAddress, @NonNull TextInputLayout tilFirstName,
      @NonNull TextInputLayout tilInvitationCode, @NonNull TextInputLayout tilLastName,
      @NonNull TextInputLayout tilStateCountrySubdivision,
      @NonNull TextInputLayout tilTelephoneNumber, @NonNull TextInputLayout tilZipCode,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvAddAiDescription,
      @NonNull TextView tvAiAccessType, @NonNull TextView tvAiAddressLineFour,
      @NonNull TextView tvAiAddressLineOne, @NonNull TextView tvAiAddressLineThree,
      @NonNull TextView tvAiAddressLineTwo, @NonNull TextView tvAiEmail,
      @NonNull TextView tvAiInvitationCodeDescription, @NonNull TextView tvAiName,
      @NonNull TextView tvAiRelationship, @NonNull TextView tvAiTelephoneNumber,
      @NonNull TextView tvReviewAddAiDescription, @NonNull TextView tvWhichAiAccessQuestion,
      @NonNull TextView tvWhoToGiveAccessQuestion) {
    // Plain assignments with no null checks; the non-null guarantee comes from the lookups in
    // bind, not from the constructor.
    this.rootView = rootView;
    this.authIndividualAllInfo = authIndividualAllInfo;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.btnSendInvite = btnSendInvite;
    this.countryCodeDropdown = countryCodeDropdown;
    this.countryDropdown = countryDropdown;
    this.edAddressLineOne = edAddressLineOne;
    this.edAddressLineTwo = edAddressLineTwo;
    this.edAustraliaState = edAustraliaState;
    this.edCity = edCity;
    this.edEmailAddress = edEmailAddress;
    this.edFirstName = edFirstName;
    this.edInvitationCode = edInvitationCode;
    this.edLastName = edLastName;
    this.edTelephoneNumber = edTelephoneNumber;
    this.edZipCode = edZipCode;
    this.fullAccessAiInfo = fullAccessAiInfo;
    this.fullAccessLayout = fullAccessLayout;
    this.inputAuthIndividualInfo = inputAuthIndividualInfo;
    this.rbFullAccess = rbFullAccess;
    this.rbReadOnly = rbReadOnly;
    this.relationshipDropdown = relationshipDropdown;
    this.reviewAiInfoLayout = reviewAiInfoLayout;
    this.rgAuthIndividualAccessType = rgAuthIndividualAccessType;
    this.stateBarrier = stateBarrier;
    this.stateDropdown = stateDropdown;
    this.tilAddressLineOne = tilAddressLineOne;
    this.tilAddressLineTwo = tilAddressLineTwo;
    this.tilCity = tilCity;
    this.tilEmailAddress = tilEmailAddress;
    this.tilFirstName = tilFirstName;
    this.tilInvitationCode = tilInvitationCode;
    this.tilLastName = tilLastName;
    this.tilStateCountrySubdivision = tilStateCountrySubdivision;
    this.tilTelephoneNumber = tilTelephoneNumber;
    this.tilZipCode = tilZipCode;
    this.toolbar = toolbar;
    this.tvAddAiDescription = tvAddAiDescription;
    this.tvAiAccessType = tvAiAccessType;
    this.tvAiAddressLineFour = tvAiAddressLineFour;
    this.tvAiAddressLineOne = tvAiAddressLineOne;
    this.tvAiAddressLineThree = tvAiAddressLineThree;
    this.tvAiAddressLineTwo = tvAiAddressLineTwo;
    this.tvAiEmail = tvAiEmail;
    this.tvAiInvitationCodeDescription = tvAiInvitationCodeDescription;
    this.tvAiName = tvAiName;
    this.tvAiRelationship = tvAiRelationship;
    this.tvAiTelephoneNumber = tvAiTelephoneNumber;
    this.tvReviewAddAiDescription = tvReviewAddAiDescription;
    this.tvWhichAiAccessQuestion = tvWhichAiAccessQuestion;
    this.tvWhoToGiveAccessQuestion = tvWhoToGiveAccessQuestion;
  }

  /**
   * Returns the same ConstraintLayout that bind cast and stored, which is the outermost view of
   * the inflated layout and the one a caller places on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attachment. With a null parent, LayoutInflater ignores
   * the root element's layout_ attributes, so the caller must give the root layout params when it
   * adds it somewhere.
   */
  @NonNull
  public static LayoutAddAuthorizedIndividualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is then called on it directly and a null parent would throw NullPointerException.
   */
  @NonNull
  public static LayoutAddAuthorizedIndividualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. LayoutInflater then returns
    // the layout's own root rather than the parent, and that root is what bind needs. Passing
    // parent still lets the root's layout params be resolved against it.
    View root = inflater.inflate(R.layout.layout_add_authorized_individual, parent, false);
    // Attachment is done by hand after inflation. When attachToParent is false, the root is left
    // detached for the caller to place.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. If a required view is missing, the exception is thrown while
    // the root is already a child of parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and a ConstraintLayout. Each lookup searches the
   * views under rootView by id, and the method either returns a complete binding or throws; it
   * never returns null.
   */
  @NonNull
  public static LayoutAddAuthorizedIndividualBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one not found breaks out
    // and is reported by its resource name.
    int id;
    // A labeled block, not a loop. Any break jumps straight past the return to the error path, and
    // a run with no break always leaves through the return, so the code after the block only runs
    // on failure.
    missingId: {
      id = R.id.auth_individual_all_info;
      // findChildViewById is generic, so the cast to LinearLayout happens at this assignment. A
      // view that has the right id but the wrong class throws ClassCastException here instead of
      // producing the missing-view message.
      LinearLayout authIndividualAllInfo = ViewBindings.findChildViewById(rootView, id);
      if (authIndividualAllInfo == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of field name, and only the first miss is reported. For
      // example, if both btn_back and ed_city were absent, the exception would name btn_back
      // alone, and ed_city would show up only on the next run.
      id = R.id.btn_back;
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_send_invite;
      AppCompatButton btnSendInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnSendInvite == null) {
        break missingId;
      }

      id = R.id.country_code_dropdown;
      FMHMaterialDropDown countryCodeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeDropdown == null) {
        break missingId;
      }

      id = R.id.country_dropdown;
      FMHMaterialDropDown countryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (countryDropdown == null) {
        break missingId;
      }

      id = R.id.ed_address_line_one;
      TextInputEditText edAddressLineOne = ViewBindings.findChildViewById(rootView, id);
      if (edAddressLineOne == null) {
        break missingId;
      }

      id = R.id.ed_address_line_two;
      TextInputEditText edAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (edAddressLineTwo == null) {
        break missingId;
      }

      // Required like every other field. If an alternate layout leaves out ed_australia_state,
      // bind fails even where that field is never used.
      id = R.id.ed_australia_state;
      TextInputEditText edAustraliaState = ViewBindings.findChildViewById(rootView, id);
      if (edAustraliaState == null) {
        break missingId;
      }

      id = R.id.ed_city;
      TextInputEditText edCity = ViewBindings.findChildViewById(rootView, id);
      if (edCity == null) {
        break missingId;
      }

      id = R.id.ed_email_address;
      TextInputEditText edEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (edEmailAddress == null) {
        break missingId;
      }

      id = R.id.ed_first_name;
      TextInputEditText edFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edFirstName == null) {
        break missingId;
      }

      id = R.id.ed_invitation_code;
      TextInputEditText edInvitationCode = ViewBindings.findChildViewById(rootView, id);
      if (edInvitationCode == null) {
        break missingId;
      }

      id = R.id.ed_last_name;
      TextInputEditText edLastName = ViewBindings.findChildViewById(rootView, id);
      if (edLastName == null) {
        break missingId;
      }

      id = R.id.ed_telephone_number;
      TextInputEditText edTelephoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edTelephoneNumber == null) {
        break missingId;
      }

      id = R.id.ed_zip_code;
      TextInputEditText edZipCode = ViewBindings.findChildViewById(rootView, id);
      if (edZipCode == null) {
        break missingId;
      }

      // Looked up in the same flat way as the other views: bind does not check whether
      // full_access_ai_info sits inside full_access_layout or any other container.
      id = R.id.full_access_ai_info;
      LinearLayout fullAccessAiInfo = ViewBindings.findChildViewById(rootView, id);
      if (fullAccessAiInfo == null) {
        break missingId;
      }

      id = R.id.full_access_layout;
      ConstraintLayout fullAccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullAccessLayout == null) {
        break missingId;
      }

      id = R.id.input_auth_individual_info;
      ConstraintLayout inputAuthIndividualInfo = ViewBindings.findChildViewById(rootView, id);
      if (inputAuthIndividualInfo == null) {
        break missingId;
      }

      id = R.id.rb_full_access;
      RadioButton rbFullAccess = ViewBindings.findChildViewById(rootView, id);
      if (rbFullAccess == null) {
        break missingId;
      }

      id = R.id.rb_read_only;
      RadioButton rbReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (rbReadOnly == null) {
        break missingId;
      }

      id = R.id.relationship_dropdown;
      FMHMaterialDropDown relationshipDropdown = ViewBindings.findChildViewById(rootView, id);
      if (relationshipDropdown == null) {
        break missingId;
      }

      id = R.id.review_ai_info_layout;
      ConstraintLayout reviewAiInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewAiInfoLayout == null) {
        break missingId;
      }

      id = R.id.rg_auth_individual_access_type;
      RadioGroup rgAuthIndividualAccessType = ViewBindings.findChildViewById(rootView, id);
      if (rgAuthIndividualAccessType == null) {
        break missingId;
      }

      // The barrier is treated as required too, so removing it from the XML breaks bind even if no
      // code reads the field.
      id = R.id.state_barrier;
      Barrier stateBarrier = ViewBindings.findChildViewById(rootView, id);
      if (stateBarrier == null) {
        break missingId;
      }

      id = R.id.state_dropdown;
      FMHMaterialDropDown stateDropdown = ViewBindings.findChildViewById(rootView, id);
      if (stateDropdown == null) {
        break missingId;
      }

      id = R.id.til_address_line_one;
      TextInputLayout tilAddressLineOne = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressLineOne == null) {
        break missingId;
      }

      id = R.id.til_address_line_two;
      TextInputLayout tilAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (tilAddressLineTwo == null) {
        break missingId;
      }

      id = R.id.til_city;
      TextInputLayout tilCity = ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.til_email_address;
      TextInputLayout tilEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilEmailAddress == null) {
        break missingId;
      }

      id = R.id.til_first_name;
      TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.til_invitation_code;
      TextInputLayout tilInvitationCode = ViewBindings.findChildViewById(rootView, id);
      if (tilInvitationCode == null) {
        break missingId;
      }

      id = R.id.til_last_name;
      TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_state_country_subdivision;
      TextInputLayout tilStateCountrySubdivision = ViewBindings.findChildViewById(rootView, id);
      if (tilStateCountrySubdivision == null) {
        break missingId;
      }

      // This id is written as til_telephoneNumber, mixing styles, while the field is
      // tilTelephoneNumber. Renaming the id in the layout must keep this reference in step, or the
      // lookup fails.
      id = R.id.til_telephoneNumber;
      TextInputLayout tilTelephoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilTelephoneNumber == null) {
        break missingId;
      }

      id = R.id.til_zip_code;
      TextInputLayout tilZipCode = ViewBindings.findChildViewById(rootView, id);
      if (tilZipCode == null) {
        break missingId;
      }

      // Looked up as a plain View because the field type is a binding. A null result takes the
      // same break path as any other miss.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above has passed, so ToolbarBinding.bind always receives an
      // existing view. Its result, not the raw view, is what goes to the constructor.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_add_ai_description;
      // Text views come last in the order because of their names, so a missing tv_ view is
      // reported only when every other lookup has succeeded.
      TextView tvAddAiDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAiDescription == null) {
        break missingId;
      }

      id = R.id.tv_ai_access_type;
      TextView tvAiAccessType = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAccessType == null) {
        break missingId;
      }

      id = R.id.tv_ai_address_line_four;
      TextView tvAiAddressLineFour = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAddressLineFour == null) {
        break missingId;
      }

      id = R.id.tv_ai_address_line_one;
      TextView tvAiAddressLineOne = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAddressLineOne == null) {
        break missingId;
      }

      id = R.id.tv_ai_address_line_three;
      TextView tvAiAddressLineThree = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAddressLineThree == null) {
        break missingId;
      }

      id = R.id.tv_ai_address_line_two;
      TextView tvAiAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvAiAddressLineTwo == null) {
        break missingId;
      }

      id = R.id.tv_ai_email;
      TextView tvAiEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvAiEmail == null) {
        break missingId;
      }

      id = R.id.tv_ai_invitation_code_description;
      TextView tvAiInvitationCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAiInvitationCodeDescription == null) {
        break missingId;
      }

      // One of the review-section text views. Like the others, it is required even though a caller
      // may only fill it in after the input steps.
      id = R.id.tv_ai_name;
      TextView tvAiName = ViewBindings.findChildViewById(rootView, id);
      if (tvAiName == null) {
        break missingId;
      }

      id = R.id.tv_ai_relationship;
      TextView tvAiRelationship = ViewBindings.findChildViewById(rootView, id);
      if (tvAiRelationship == null) {
        break missingId;
      }

      id = R.id.tv_ai_telephone_number;
      TextView tvAiTelephoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAiTelephoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_review_add_ai_description;
      TextView tvReviewAddAiDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewAddAiDescription == null) {
        break missingId;
      }

      id = R.id.tv_which_ai_access_question;
      TextView tvWhichAiAccessQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvWhichAiAccessQuestion == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every one of the required views, plus the
      // toolbar, was found.
      id = R.id.tv_who_to_give_access_question;
      TextView tvWhoToGiveAccessQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvWhoToGiveAccessQuestion == null) {
        break missingId;
      }

      // The cast ties the private rootView field to ConstraintLayout. The argument order must
      // match the constructor's parameter order, as noted there.
      return new LayoutAddAuthorizedIndividualBinding((ConstraintLayout) rootView,
          authIndividualAllInfo, btnBack, btnNext, btnSendInvite, countryCodeDropdown,
          countryDropdown, edAddressLineOne, edAddressLineTwo, edAustraliaState, edCity,
          edEmailAddress, edFirstName, edInvitationCode, edLastName, edTelephoneNumber,
          edZipCode, fullAccessAiInfo, fullAccessLayout, inputAuthIndividualInfo, rbFullAccess,
          rbReadOnly, relationshipDropdown, reviewAiInfoLayout, rgAuthIndividualAccessType,
          stateBarrier, stateDropdown, tilAddressLineOne, tilAddressLineTwo, tilCity,
          tilEmailAddress, tilFirstName, tilInvitationCode, tilLastName, tilStateCountrySubdivision,
          tilTelephoneNumber, tilZipCode, binding_toolbar, tvAddAiDescription, tvAiAccessType,
          tvAiAddressLineFour, tvAiAddressLineOne, tvAiAddressLineThree, tvAiAddressLineTwo,
          tvAiEmail, tvAiInvitationCodeDescription, tvAiName, tvAiRelationship,
          tvAiTelephoneNumber, tvReviewAddAiDescription, tvWhichAiAccessQuestion,
          tvWhoToGiveAccessQuestion);
    }
    // getResourceName turns the failed id into a name of the form package:id/entry, for example
    // package:id/btn_next. It throws Resources.NotFoundException instead if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException with the resource name appended, so a caller
    // that wants to handle it has to catch that type. There is no checked exception to declare.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
