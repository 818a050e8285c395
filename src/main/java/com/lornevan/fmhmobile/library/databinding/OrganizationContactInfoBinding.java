/*
 * Binds the organization_contact_info layout, whose root is a ConstraintLayout, to seven
 * TextViews, with separate fields for each value and for its label. The inflate overloads inflate
 * the layout and pass its root to bind, and bind can also be called on a root inflated elsewhere.
 * bind resolves the seven children by id in a fixed order and either builds an instance with all
 * of them or throws on the first absent one. Callers then write text through the public fields and
 * reach the whole tree through getRoot.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class OrganizationContactInfoBinding implements ViewBinding {
  /**
   * This holds the same view that was passed to bind, typed as ConstraintLayout so getRoot can
   * return that type without a cast at the call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvPhoneLabel;

  @NonNull
  public final TextView tvSupportSite;

  @NonNull
  public final TextView tvWebsiteLabel;

  @NonNull
  public static OrganizationContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrganizationContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent is used only for layout parameters, and the returned
    // view is the inflated root, not the parent.
    View root = inflater.inflate(R.layout.organization_contact_info, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private OrganizationContactInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvEmail, @NonNull TextView tvEmailLabel, @NonNull TextView tvName,
      @NonNull TextView tvPhone, @NonNull TextView tvPhoneLabel, @NonNull TextView tvSupportSite,
      @NonNull TextView tvWebsiteLabel) {
    this.rootView = rootView;
    this.tvEmail = tvEmail;
    this.tvEmailLabel = tvEmailLabel;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvPhoneLabel = tvPhoneLabel;
    this.tvSupportSite = tvSupportSite;
    this.tvWebsiteLabel = tvWebsiteLabel;
  }

  @NonNull
  public static OrganizationContactInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The seven lookups run in field order, from tv_email through tv_website_label; if tv_phone
    // and tv_supportSite are both absent, the break at tv_phone ends the block first and that id
    // is reported.
    missingId: {
      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_label;
      TextView tvEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLabel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_label;
      TextView tvPhoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLabel == null) {
        break missingId;
      }

      id = R.id.tv_supportSite;
      TextView tvSupportSite = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportSite == null) {
        break missingId;
      }

      id = R.id.tv_website_label;
      TextView tvWebsiteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsiteLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed to bind is a ConstraintLayout.
      return new OrganizationContactInfoBinding((ConstraintLayout) rootView, tvEmail, tvEmailLabel,
          tvName, tvPhone, tvPhoneLabel, tvSupportSite, tvWebsiteLabel);
    }
    // getResourceName turns the integer id into its full resource name so the message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
