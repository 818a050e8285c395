/*
 * Shows an item's friendly name in the standard text1 view of a list row. doFindViewById must run
 * on the slot before populateViews, because populateViews writes into the text field found there.
 */
package com.lornevan.fmhmobile.library.viewholders;

import android.view.View;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.interfaces.FriendlyName;

public class FriendlyNameEnumViewHolder<T extends FriendlyName> extends MappedArrayAdapter.ViewHolder<T>{
  TextView text;

  @Override public FriendlyNameEnumViewHolder<T> newInstance() {
    return new FriendlyNameEnumViewHolder<>();
  }

  @Override public void populateViews(FriendlyName item, View slot) {
    text.setText(item.getFriendlyName());
  }

  @Override public void doFindViewById(View slot) {
    text = (TextView) slot.findViewById(android.R.id.text1);
  }
}
