/*
 * Holds one measurement as either a number with units and precision or a plain text value, and
 * toString chooses the display form from whichever is set. A non-null numeric value takes priority
 * over the text value when printing. The fields carry no ORMLite annotations, and toString does
 * not use the centimeter, kilogram or pound totals.
 */
package com.lornevan.fmhmobile.library.businessobjects.measurements;

import com.lornevan.fmhmobile.library.services.BasePersistedObject;

import java.text.NumberFormat;

public class BaseMeasurement extends BasePersistedObject
{
    private Integer mDecimalPrecision;
    private boolean mHasNumericValue;
    private String mMeasurementSystem;
    private Double mNumericValue;
    private String mPrintableString;
    private Double mTotalCentimeters;
    private Double mTotalKilograms;
    private Double mTotalPounds;
    private String mUnits;
    private String mValue;

    public Integer getDecimalPrecision() { return mDecimalPrecision; }
    public boolean getHasNumericValue() { return mHasNumericValue; }
    public String getMeasurementSystem() { return mMeasurementSystem; }
    public Double getNumericValue() { return mNumericValue; }
    public String getPrintableString() { return mPrintableString; }
    public Double getTotalCentimeters() { return mTotalCentimeters; }
    public Double getTotalKilograms() { return mTotalKilograms; }
    public Double getTotalPounds() { return mTotalPounds; }
    public String getUnits() { return mUnits; }
    public String getValue() { return mValue; }

    public void setDecimalPrecision(Integer mDecimalPrecision)
    {
        if (this.mDecimalPrecision != mDecimalPrecision)
            this.mDecimalPrecision = mDecimalPrecision;
    }
    public void setHasNumericValue(boolean mHasNumericValue)
    {
        this.mHasNumericValue = mHasNumericValue;
    }
    public void setMeasurementSystem(String mMeasurementSystem)
    {
        this.mMeasurementSystem = mMeasurementSystem;
    }
    public void setNumericValue(Double mNumericValue)
    {
        if (this.mNumericValue != mNumericValue)
            this.mNumericValue = mNumericValue;
    }
    public void setTotalKilograms(Double mTotalKilograms)
    {
        this.mTotalKilograms = mTotalKilograms;
    }
    public void setTotalPounds(Double mTotalPounds)
    {
        this.mTotalPounds = mTotalPounds;
    }
    public void setUnits(String mUnits)
    {
        if (this.mUnits != mUnits)
            this.mUnits = mUnits;
    }
    public void setValue(String mValue)
    {
        if (this.mValue != mValue)
            this.mValue = mValue;
    }

    @Override
    public String toString()
    {
        String returnVal;
        if (getNumericValue() != null)
        {
            NumberFormat nf = NumberFormat.getInstance();
            // A precision of 0 or 1 is raised to at most 2 fraction digits; with no precision the
            // number is rounded to a whole value, so 72.4 prints as 72.
            if (getDecimalPrecision() != null)
            {
                int dec = getDecimalPrecision();
                if (dec <= 1)
                    dec = 2;
                nf.setMaximumFractionDigits(dec);
            }
            else
                nf.setMaximumFractionDigits(0);
            // Feet are shown as feet and inches and the formatter is ignored: 5.75 gives floor 5
            // feet and floor(69) % 12 = 9 inches, printed as 5' 9''.
            if (getUnits() != null && getUnits().equals("ft"))
            {
                int totalFeet = (int)Math.floor(getNumericValue());
                int totalInches = (int)Math.floor(getNumericValue() * 12.0) % 12;
                returnVal = String.format("%d' %d''", totalFeet, totalInches).trim();
            }
            else
                returnVal = String.format("%s %s", nf.format(getNumericValue()), getUnits()).replace("null", "").trim();
            // An empty result is reported as null rather than as an empty string.
            if (returnVal.length() == 0)
                returnVal = null;
        }
        else
            returnVal = getValue();
        return returnVal;
    }
}
