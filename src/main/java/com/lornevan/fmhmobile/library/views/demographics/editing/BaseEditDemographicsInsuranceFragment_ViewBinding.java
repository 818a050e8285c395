/*
 * Connects the Done and Cancel buttons of an insurance-editing fragment to its onClick. Each
 * button is looked up in the given root view and wrapped in a debouncing click listener that
 * forwards the clicked view. unbind reverses all of this and may run only once per binding.
 */
package com.lornevan.fmhmobile.library.views.demographics.editing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornevan.fmhmobile.library.R;

public class BaseEditDemographicsInsuranceFragment_ViewBinding implements Unbinder
{
    private BaseEditDemographicsInsuranceFragment target;

    private View view2131296510;
    private View view2131296491;

    @UiThread
    public BaseEditDemographicsInsuranceFragment_ViewBinding(final BaseEditDemographicsInsuranceFragment target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView fails with an exception if the layout lacks the button; the string
        // names the method in that message.
        view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClick'");
        view2131296510 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        view2131296491 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the references back to the fragment that they hold through
        // target.
        view2131296510.setOnClickListener(null);
        view2131296510 = null;
        view2131296491.setOnClickListener(null);
        view2131296491 = null;
    }
}
