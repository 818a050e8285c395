/*
 * Ties the view_edit_blood_pressure layout to typed fields, including separate systolic and
 * diastolic inputs. Either inflate overload creates the tree and hands the root to bind. bind
 * resolves each required child in a fixed order and builds the object only when all are present. A
 * single absent child ends bind with an exception carrying that child's resource name. The toolbar
 * is bound as a nested ToolbarBinding, so its views are reached through that object.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.FMHTextInputField;

/**
 * All fields are final and assigned once in the private constructor. A binding therefore keeps
 * pointing at the same views for its whole life.
 */
public final class ViewEditBloodPressureBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it was given, so it is always the
   * tree's top view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final FMHTextInputField commentsField;

  @NonNull
  public final FMHTextInputField dateField;

  @NonNull
  public final FMHTextInputField diastolicField;

  @NonNull
  public final View divider;

  @NonNull
  public final FMHTextInputField systolicField;

  @NonNull
  public final FMHTextInputField timeField;

  /**
   * Holds a ToolbarBinding built from the toolbar view, not the view itself, so the toolbar's
   * children are already resolved.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvSelfEnteredWarning;

  /**
   * Only bind calls this, and only once every argument is known to be non-null.
   */
  private ViewEditBloodPressureBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatButton btnDelete, @NonNull AppCompatButton btnSave,
      @NonNull FMHTextInputField commentsField, @NonNull FMHTextInputField dateField,
      @NonNull FMHTextInputField diastolicField, @NonNull View divider,
      @NonNull FMHTextInputField systolicField, @NonNull FMHTextInputField timeField,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvSelfEnteredWarning) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.commentsField = commentsField;
    this.dateField = dateField;
    this.diastolicField = diastolicField;
    this.divider = divider;
    this.systolicField = systolicField;
    this.timeField = timeField;
    this.toolbar = toolbar;
    this.tvSelfEnteredWarning = tvSelfEnteredWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditBloodPressureBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The returned root then carries no LayoutParams
    // from its XML layout_ attributes until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditBloodPressureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root instead of parent. The
    // parent, when given, still supplies LayoutParams.
    View root = inflater.inflate(R.layout.view_edit_blood_pressure, parent, false);
    if (attachToParent) {
      // Dereferences parent, so a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditBloodPressureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed check breaks to the throw with id set to that view's id. The lookup order
    // decides which id is reported when several views are absent, for example diastolic_field
    // ahead of systolic_field.
    missingId: {
      id = R.id.barrier;
      // Returns null when no descendant of rootView has this id, which is what each check tests.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_save;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.comments_field;
      FMHTextInputField commentsField = ViewBindings.findChildViewById(rootView, id);
      if (commentsField == null) {
        break missingId;
      }

      id = R.id.date_field;
      FMHTextInputField dateField = ViewBindings.findChildViewById(rootView, id);
      if (dateField == null) {
        break missingId;
      }

      id = R.id.diastolic_field;
      FMHTextInputField diastolicField = ViewBindings.findChildViewById(rootView, id);
      if (diastolicField == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.systolic_field;
      FMHTextInputField systolicField = ViewBindings.findChildViewById(rootView, id);
      if (systolicField == null) {
        break missingId;
      }

      id = R.id.time_field;
      FMHTextInputField timeField = ViewBindings.findChildViewById(rootView, id);
      if (timeField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wraps the found toolbar view before tv_self_entered_warning is checked, so the nested
      // binding is created even if the warning text turns out to be absent.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tv_self_entered_warning;
      TextView tvSelfEnteredWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfEnteredWarning == null) {
        break missingId;
      }

      // Runs only after all lookups succeeded. rootView must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new ViewEditBloodPressureBinding((ConstraintLayout) rootView, barrier, btnDelete,
          btnSave, commentsField, dateField, diastolicField, divider, systolicField, timeField,
          binding_toolbar, tvSelfEnteredWarning);
    }
    // Converts the failing numeric id into its package:id/name form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
