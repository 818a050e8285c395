/*
 * Wraps the support layout, a ScrollView root with five required TextViews, so callers reach each
 * view through a final field. Both inflate overloads end in bind, which looks up every child by
 * id. It builds the object only when all five are found and throws otherwise.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class FragmentSupportBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvHelpArticles;

  @NonNull
  public final TextView tvSupportAttribution;

  @NonNull
  public final TextView tvSupportFeedback;

  @NonNull
  public final TextView tvSupportPrivacypolicy;

  @NonNull
  public final TextView tvSupportTech;

  private FragmentSupportBinding(@NonNull ScrollView rootView, @NonNull TextView tvHelpArticles, @NonNull TextView tvSupportAttribution, @NonNull TextView tvSupportFeedback, @NonNull TextView tvSupportPrivacypolicy, @NonNull TextView tvSupportTech) {
    this.rootView = rootView;
    this.tvHelpArticles = tvHelpArticles;
    this.tvSupportAttribution = tvSupportAttribution;
    this.tvSupportFeedback = tvSupportFeedback;
    this.tvSupportPrivacypolicy = tvSupportPrivacypolicy;
    this.tvSupportTech = tvSupportTech;
  }

  @Override // androidx.viewbinding.ViewBinding
  @NonNull
  public ScrollView getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so that parent only supplies layout params. The attaching is done by hand
    // below, and when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    // id is set to each view's id just before its lookup, so a null result falls through to the
    // throw naming the first missing view. For example, if tv_support_feedback is absent, the
    // first two lookups pass and the message names tv_support_feedback.
    int id = R.id.tv_help_articles;
    TextView tvHelpArticles = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_help_articles);
    if (tvHelpArticles != null) {
      id = R.id.tv_support_attribution;
      TextView tvSupportAttribution = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_support_attribution);
      if (tvSupportAttribution != null) {
        id = R.id.tv_support_feedback;
        TextView tvSupportFeedback = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_support_feedback);
        if (tvSupportFeedback != null) {
          id = R.id.tv_support_privacypolicy;
          TextView tvSupportPrivacypolicy = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_support_privacypolicy);
          if (tvSupportPrivacypolicy != null) {
            id = R.id.tv_support_tech;
            TextView tvSupportTech = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_support_tech);
            if (tvSupportTech != null) {
              // Reached only after all five lookups succeed; the cast expects the layout root to
              // be a ScrollView and throws ClassCastException if it is not.
              return new FragmentSupportBinding((ScrollView) rootView, tvHelpArticles, tvSupportAttribution, tvSupportFeedback, tvSupportPrivacypolicy, tvSupportTech);
            }
          }
        }
      }
    }
    // getResourceName expands the int id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
