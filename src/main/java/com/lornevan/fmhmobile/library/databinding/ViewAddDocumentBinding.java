/*
 * Wraps the view_add_document layout, whose LinearLayout root holds thirteen required children:
 * two TextViews, three EditTexts, three AppCompatButtons, nested layouts, a TextInputLayout and a
 * RecyclerView. inflate turns the layout resource into views and hands the root to bind. bind
 * looks up the children one by one in a fixed order and stops at the first one missing; otherwise
 * it passes them all to the private constructor. The public final fields therefore never hold null
 * and keep pointing at the same views for the life of the object.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lornevan.fmhmobile.library.R;

public final class ViewAddDocumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateBox;

  @NonNull
  public final AppCompatButton dateButton;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final RelativeLayout documentBackground;

  @NonNull
  public final AppCompatButton fileButton;

  @NonNull
  public final RecyclerView filesListBox;

  @NonNull
  public final EditText nameBox;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final EditText providerBoxFirst;

  @NonNull
  public final EditText providerBoxLast;

  @NonNull
  public final LinearLayout providerLayout;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final TextView tvFilesHeader;

  @NonNull
  public static ViewAddDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Meant for a view the caller will place itself; no parent is given, so the XML root's layout
    // attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater derive layout params from the parent's type
    // without attaching, leaving the add to the next step.
    View root = inflater.inflate(R.layout.view_add_document, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null. The addView happens before bind, so
      // the view is already in the parent even if bind then fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, typed narrowly so callers need no cast.
    return rootView;
  }

  private ViewAddDocumentBinding(@NonNull LinearLayout rootView, @NonNull TextView dateBox,
      @NonNull AppCompatButton dateButton, @NonNull LinearLayout dateLayout,
      @NonNull RelativeLayout documentBackground, @NonNull AppCompatButton fileButton,
      @NonNull RecyclerView filesListBox, @NonNull EditText nameBox,
      @NonNull TextInputLayout nameLayout, @NonNull EditText providerBoxFirst,
      @NonNull EditText providerBoxLast, @NonNull LinearLayout providerLayout,
      @NonNull AppCompatButton saveButton, @NonNull TextView tvFilesHeader) {
    this.rootView = rootView;
    this.dateBox = dateBox;
    this.dateButton = dateButton;
    this.dateLayout = dateLayout;
    this.documentBackground = documentBackground;
    this.fileButton = fileButton;
    this.filesListBox = filesListBox;
    this.nameBox = nameBox;
    this.nameLayout = nameLayout;
    this.providerBoxFirst = providerBoxFirst;
    this.providerBoxLast = providerBoxLast;
    this.providerLayout = providerLayout;
    this.saveButton = saveButton;
    this.tvFilesHeader = tvFilesHeader;
  }

  @NonNull
  public static ViewAddDocumentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out so its ID can be reported.
    int id;
    missingId: {
      // Lookup order decides the report: if dateBox and saveButton are both absent, only dateBox's
      // ID appears in the exception.
      id = R.id.dateBox;
      TextView dateBox = ViewBindings.findChildViewById(rootView, id);
      if (dateBox == null) {
        break missingId;
      }

      id = R.id.dateButton;
      AppCompatButton dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.date_layout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.document_background;
      // findChildViewById is generic, so a view of another class under this ID throws
      // ClassCastException at this assignment rather than producing a missing-view error.
      RelativeLayout documentBackground = ViewBindings.findChildViewById(rootView, id);
      if (documentBackground == null) {
        break missingId;
      }

      id = R.id.fileButton;
      AppCompatButton fileButton = ViewBindings.findChildViewById(rootView, id);
      if (fileButton == null) {
        break missingId;
      }

      id = R.id.filesListBox;
      RecyclerView filesListBox = ViewBindings.findChildViewById(rootView, id);
      if (filesListBox == null) {
        break missingId;
      }

      id = R.id.nameBox;
      EditText nameBox = ViewBindings.findChildViewById(rootView, id);
      if (nameBox == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.providerBoxFirst;
      EditText providerBoxFirst = ViewBindings.findChildViewById(rootView, id);
      if (providerBoxFirst == null) {
        break missingId;
      }

      id = R.id.providerBoxLast;
      EditText providerBoxLast = ViewBindings.findChildViewById(rootView, id);
      if (providerBoxLast == null) {
        break missingId;
      }

      id = R.id.provider_layout;
      LinearLayout providerLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.tv_filesHeader;
      TextView tvFilesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvFilesHeader == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed, so a root that is not a
      // LinearLayout surfaces as ClassCastException, not as a missing ID.
      return new ViewAddDocumentBinding((LinearLayout) rootView, dateBox, dateButton, dateLayout,
          documentBackground, fileButton, filesListBox, nameBox, nameLayout, providerBoxFirst,
          providerBoxLast, providerLayout, saveButton, tvFilesHeader);
    }
    // id still holds the constant of the lookup that failed, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
