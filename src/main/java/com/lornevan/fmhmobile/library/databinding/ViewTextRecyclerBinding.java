/*
 * Holds a RecyclerView and two TextViews, tv and tvPost, found inside a parent view. inflate adds
 * the view_text_recycler contents to the parent and then binds the parent itself, so getRoot
 * returns that parent, not a new view. bind checks the children in the order rv, tv, tv_post and
 * throws on the first one it cannot find.
 */
package com.lornevan.fmhmobile.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornevan.fmhmobile.library.R;

public final class ViewTextRecyclerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvPost;

  private ViewTextRecyclerBinding(@NonNull View rootView, @NonNull RecyclerView rv,
      @NonNull TextView tv, @NonNull TextView tvPost) {
    this.rootView = rootView;
    this.rv = rv;
    this.tv = tv;
    this.tvPost = tvPost;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_post;
      TextView tvPost = ViewBindings.findChildViewById(rootView, id);
      if (tvPost == null) {
        break missingId;
      }

      return new ViewTextRecyclerBinding(rootView, rv, tv, tvPost);
    }
    // Reached only after a break, when id still holds the failed lookup's value. getResourceName
    // turns it into a readable name for the message: a layout lacking only tv_post reports
    // tv_post, even though rv and tv were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewTextRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_text_recycler, parent);
    return bind(parent);
  }
}
