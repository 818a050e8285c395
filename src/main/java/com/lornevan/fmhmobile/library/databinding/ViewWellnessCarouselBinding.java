/*
 * Binds the wellness carousel layout to typed fields on a LinearLayout root: a frame, a loading
 * indicator, a RecyclerView and three text views. inflate creates the tree from the layout
 * resource and passes it to bind. bind resolves each child by id in a fixed order and builds the
 * holder only when all six are present; otherwise it throws naming the first id not found.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.custom.DotsLoadingView;

public final class ViewWellnessCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  /**
   * Typed as the app's DotsLoadingView, so the view under R.id.progressBar in this layout must be
   * of that class or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DotsLoadingView progressBar;

  @NonNull
  public final RecyclerView rvCarousel;

  @NonNull
  public final TextView tvNewcntg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewall;

  /**
   * Private, so instances come only from bind after every view has passed its null check.
   */
  private ViewWellnessCarouselBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull DotsLoadingView progressBar, @NonNull RecyclerView rvCarousel,
      @NonNull TextView tvNewcntg, @NonNull TextView tvTitle, @NonNull TextView tvViewall) {
    this.rootView = rootView;
    this.frame = frame;
    this.progressBar = progressBar;
    this.rvCarousel = rvCarousel;
    this.tvNewcntg = tvNewcntg;
    this.tvTitle = tvTitle;
    this.tvViewall = tvViewall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWellnessCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWellnessCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment happens in the next step, and with
    // attachToParent true a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.view_wellness_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWellnessCarouselBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first null lookup, control jumps past the return to the throw, with id holding the
    // missing resource. For example, if rv_carousel is absent, frame and progressBar are found, id
    // equals R.id.rv_carousel, the three text views are never looked up, and the message names
    // rv_carousel.
    missingId: {
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.progressBar;
      DotsLoadingView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_carousel;
      RecyclerView rvCarousel = ViewBindings.findChildViewById(rootView, id);
      if (rvCarousel == null) {
        break missingId;
      }

      id = R.id.tv_newcntg;
      TextView tvNewcntg = ViewBindings.findChildViewById(rootView, id);
      if (tvNewcntg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_viewall;
      TextView tvViewall = ViewBindings.findChildViewById(rootView, id);
      if (tvViewall == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; a root that is not a LinearLayout
      // still fails here with ClassCastException.
      return new ViewWellnessCarouselBinding((LinearLayout) rootView, frame, progressBar,
          rvCarousel, tvNewcntg, tvTitle, tvViewall);
    }
    // Converts the numeric id into its package-qualified resource name, so the message identifies
    // the missing view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
