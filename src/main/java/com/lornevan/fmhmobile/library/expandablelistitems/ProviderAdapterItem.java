/*
 * Wraps a provider record for list display, together with a delegate flag, out-of-office settings
 * and a billing-question flag, all fixed at construction. Equality also accepts an Id, so a
 * provider item can be matched directly against a provider id.
 */
package com.lornevan.fmhmobile.library.expandablelistitems;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.entities.OutOfOfficeSettings;
import com.lornevan.fmhmobile.library.views.email.data.MOP;

public class ProviderAdapterItem
        extends BasePersonAdapterItem<MOP> {

    private final boolean delegate;
    private final OutOfOfficeSettings outOfOffice;
    private final boolean allowBillingQuestion;

    /**
     * The short form takes the out-of-office settings and billing flag from the provider record,
     * marks the item as not a delegate, and uses the record's string form as the display name.
     */
    public ProviderAdapterItem(final MOP mop) {
        this(mop, false, mop.getOutOfOfficeSettings(), mop.getAllowBillingQuestion());
        setName(mop.toString());
    }

    public ProviderAdapterItem(final MOP mop, final boolean delegate, final OutOfOfficeSettings ooo, final boolean billingQuestion) {
        super(mop);
        this.delegate = delegate;
        this.outOfOffice = ooo;
        allowBillingQuestion = billingQuestion;
    }

    /**
     * An Id argument is equal when it equals the wrapped provider's id; any other argument falls
     * through to the base class comparison.
     */
    @Override
    public boolean equals(final Object o) {
        boolean result = false;
        if (o instanceof Id) {
            Id id = (Id)o;
            Id providerId = getProviderId();
            if (providerId == null && id != null ||
                    providerId != null && id == null) {
                result = false;
            }
            else {
                result = providerId.equals(id);
            }
        }
        else {
            result = super.equals(o);
        }
        return result;
    }

    public boolean getAllowBillingQuestion() {
        return allowBillingQuestion;
    }

    public OutOfOfficeSettings getOutOfOfficeSettings() {
        return outOfOffice;
    }

    /**
     * The id is read from the wrapped provider record on every call, not stored in this item.
     */
    public Id getProviderId() {
        return getObject().getId();
    }

    public boolean isDelegate() {
        return delegate;
    }
}
