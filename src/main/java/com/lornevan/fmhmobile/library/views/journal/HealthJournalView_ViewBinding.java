/*
 * Sets HealthJournalView's three TextView fields from its layout by id, and clears them again on
 * unbind.
 */
package com.lornevan.fmhmobile.library.views.journal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class HealthJournalView_ViewBinding implements Unbinder {
  private HealthJournalView target;

  @UiThread
  public HealthJournalView_ViewBinding(HealthJournalView target) {
    // With no separate source view, the target itself is the root that is searched.
    this(target, target);
  }

  @UiThread
  public HealthJournalView_ViewBinding(HealthJournalView target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong type fails here, with the quoted
    // field description in the error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.label_health_title, "field 'titleView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.label_health_date, "field 'dateView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.label_health_content, "field 'contentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthJournalView target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.dateView = null;
    target.contentView = null;
  }
}
