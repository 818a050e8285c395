/*
 * Models a lab order persisted through ORMLite, holding order, collection and annotation fields
 * plus an eagerly loaded collection of LabResult rows. Display text comes from two paths:
 * getResultDisplayDate joins the formatted order and collection dates, and getSourceForHeader
 * describes where the first result came from, falling back to a provider lookup through
 * SessionState. Several display members return null, and the status name is the inherited item
 * name.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.utility.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class LabOrder extends Lab<LabOrder>
{
    @DatabaseField
    private Date mOrderDate;

    @DatabaseField
    private Date mCollectedDate;

    @DatabaseField
    private String mAnnotation;

    private Date mResultDate;

    /**
     * Eager loading fills this collection when the order is read, so the results are available
     * without a separate query.
     */
    @ForeignCollectionField(eager = true)
    private Collection<LabResult> mResults;

    /**
     * Stored in a column named displayDate, the same column name Medication and Prescription use
     * for their dates; only setFauxOrder writes it.
     */
    @DatabaseField(columnName = "displayDate")
    private int fauxOrder;


    public LabOrder()
    {
        // New orders start with an empty, non-null result list, so code iterating a freshly built
        // order's results needs no null check.
        setResults(new ArrayList<LabResult>());
    }

    public String getAnnotation()
    {
        return mAnnotation;
    }

    @Override
    public Class<LabOrder> getClazz()
    {
        return LabOrder.class;
    }

    public Date getCollectedDate()
    {
        return mCollectedDate;
    }

    @Override
    public ArrayList<Object> getDisplayData() {
        return null;
    }

    @Override
    public String getDisplayDate()
    {
        return this.dateToStringWithFormat(getOrderDate(), null, "");
    }

    @Override
    public ArrayList<String> getDisplayHeaders() {
        return null;
    }

    public Date getOrderDate() {
        return mOrderDate;
    }

    public String getResultDisplayDate()
    {
        Date orderDate = getOrderDate();
        Date collectedDate = getCollectedDate();

        String orderStr = this.dateToStringWithFormat(orderDate, null, "");
        String collectedStr = this.dateToStringWithFormat(collectedDate, null, "");

        String s = "";

        // The helper is called with an empty-string fallback, so "" here is taken to mean no order
        // date; with only a collected date the result has no leading space.
        if (!orderStr.equals(""))
        {
            s += mContext.getString(R.string.ordered_on_with_date, orderStr);
        }

        if (!collectedStr.equals(""))
        {
            // A single space separates the two phrases only when both dates are present; if
            // neither is present the method returns "".
            if (!s.equals(""))
                s += " ";
            s += mContext.getString(R.string.collected_on_with_date, collectedStr);
        }

        return s;
    }
    public Collection<LabResult> getResults() {
        return mResults;
    }

    public String getSourceForHeader() {
        // Requires at least one result, because next() on an empty collection throws
        // NoSuchElementException. The order of checks is the patient-entered label, then the first
        // source-data entry, then the provider name.
        LabResult first = mResults.iterator().next();
        String displayStr = "";

        if (first.isPatientEntered())
        {
            displayStr = mContext.getString(R.string.patient_entered);
        }
        else if (!first.getSourceData().isEmpty())
        {
            displayStr = first.getSourceData().get(0);
        } else if (first.getProviderId() != null)
        {
            Provider provider = null;
            try {
                provider = SessionState.getInstance().getProvider(first.getProviderId());
                if (provider != null)
                    displayStr = provider.toString();
            } catch (SQLException e) {
                // A failed provider lookup is logged and the method returns "" instead of
                // propagating the exception.
                Util.logFMHException(e);
            }
        }

        return displayStr;
    }

    @Override
    public String getStatusFriendlyName() {
        // The order's own name serves as its status text.
        return super.getName();
    }

    @Override
    public String getValue() {
        return null;
    }

    public void setAnnotation(String annotation)
    {
        if (mAnnotation != annotation)
        {
            mAnnotation = annotation;
        }
    }

    public void setCollectedDate(Date collectedDate)
    {
        if (mCollectedDate != collectedDate)
        {
            mCollectedDate = collectedDate;
        }
    }

    public void setFauxOrder(int fauxOrder) {
        this.fauxOrder = fauxOrder;
    }

    public void setOrderDate(Date orderDate)
    {
        if (mOrderDate != orderDate)
        {
            mOrderDate = orderDate;
        }
    }
    public void setResults(List<LabResult> results) {
        if (mResults != results) {
            mResults = results;
        }
    }

}
