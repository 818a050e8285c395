/*
 * Binds a banner image and two text views from the view_appinfo layout placed inside a
 * caller-supplied parent. inflate adds the layout's views to that parent and then binds the parent
 * itself. As a result, getRoot returns the parent, and the three views are looked up among the
 * parent's descendants.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewAppinfoBinding implements ViewBinding {
  /**
   * Typed as plain View because bind accepts any view that contains the three children and stores
   * it without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final TextView tvBuildno;

  @NonNull
  public final TextView tvCopyright;

  private ViewAppinfoBinding(@NonNull View rootView, @NonNull ImageView banner,
      @NonNull TextView tvBuildno, @NonNull TextView tvCopyright) {
    this.rootView = rootView;
    this.banner = banner;
    this.tvBuildno = tvBuildno;
    this.tvCopyright = tvCopyright;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppinfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate with a non-null parent attaches the inflated views to it. This is why
    // there is no attachToParent flag and no overload without a parent.
    inflater.inflate(R.layout.view_appinfo, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAppinfoBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id is still set when the exception is built.
    int id;
    missingId: {
      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.tv_buildno;
      TextView tvBuildno = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildno == null) {
        break missingId;
      }

      id = R.id.tv_copyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      // No cast is needed because the root is stored as a plain View.
      return new ViewAppinfoBinding(rootView, banner, tvBuildno, tvCopyright);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
