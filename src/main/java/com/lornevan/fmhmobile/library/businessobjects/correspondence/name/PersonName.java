/*
 * Stores the parts of a person's name as an ORMLite row and builds display and sorting strings
 * from them. toString prefers the preferred full name, then the stored full name, then first plus
 * last. updateFullName composes mFullName from the parts, so the stored full name does not follow
 * the parts until it is called; setFullName overwrites it directly. The nested Comparator orders
 * names by a concatenation of last, first and middle names.
 */
package com.lornevan.fmhmobile.library.businessobjects.correspondence.name;

import android.text.TextUtils;

import com.google.common.base.Strings;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.enums.NameSuffixType;
import com.lornevan.fmhmobile.library.businessobjects.enums.SalutationTitleType;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;

@DatabaseTable
public class PersonName extends BasePersistedObject {

    /**
     * A stored flag that makes isEmpty report true whatever the name parts hold.
     */
    @DatabaseField
    private boolean mIsEmpty;
    @DatabaseField
    private String mCredentials;
    /**
     * First and last name start as empty strings, so a new name's display strings contain no null
     * text for them.
     */
    @DatabaseField
    private String mFirstName = "";
    @DatabaseField
    private String mFullName;
    @DatabaseField
    private String mLastName = "";
    @DatabaseField
    private String mMiddleName;
    @DatabaseField
    private String mPreferredFirstName;
    @DatabaseField
    private String mPreferredFullName;
    @DatabaseField
    private String mPreferredName;
    /**
     * Salutation and suffix are stored by enum constant name rather than by ordinal.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private SalutationTitleType mSalutationTitle;
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private NameSuffixType mSuffix;

    public String getCredentials() {
        return mCredentials;
    }

    public String getFirstName() {
        return mFirstName;
    }

    /**
     * An empty preferred first name counts as unset, just like null, and falls back to the legal
     * first name.
     */
    public String getFirstNameForDisplay() {
        return Strings.isNullOrEmpty(mPreferredFirstName) ? mFirstName : mPreferredFirstName;
    }

    public String getFullName() {
        return this.mFullName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    public String getPreferredFirstName() {
        return mPreferredFirstName;
    }

    /**
     * With first "Ann" and last "Lee", this gives "Ann Lee". The result is not trimmed, so a
     * missing part leaves a stray space.
     */
    public String getPreferredFirstNameAndLastNameString() {
        return getFirstNameForDisplay() + " " + getLastName();
    }

    public String getPreferredFullName() {
        return this.mPreferredFullName;
    }

    public String getPreferredName() {
        return mPreferredName;
    }

    /**
     * Replaces a null salutation with None on first read, so this getter writes the field and
     * never returns null.
     */
    public SalutationTitleType getSalutationTitle() {
        if (mSalutationTitle == null) {
            mSalutationTitle = SalutationTitleType.None;
        }

        return mSalutationTitle;
    }

    public NameSuffixType getSuffix() {
        return mSuffix;
    }

    public boolean isEmpty() {
        // Empty if flagged, or if the preferred full name and both first and last names
        // are missing; a full name alone does not count.
        return mIsEmpty || (TextUtils.isEmpty(mPreferredFullName) && TextUtils.isEmpty(getFirstName()) && TextUtils.isEmpty(getLastName()));
    }

    /**
     * Like the other guarded setters here, the != test compares references, so an equal but
     * distinct string is still assigned and the outcome is the same.
     */
    public void setCredentials(String credentials) {
        if (mCredentials != credentials) {
                mCredentials = credentials;
        }
    }

    public void setFirstName(String firstName) {
        if (mFirstName != firstName) {
                mFirstName = firstName;

        }
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public void setLastName(String lastName) {
        if (mLastName != lastName) {
                mLastName = lastName;

        }
    }

    public void setMiddleName(String middleName) {
        if (mMiddleName != middleName) {
                mMiddleName = middleName;

        }
    }

    public void setPreferredName(String preferredName) {
        mPreferredName = preferredName;
    }

    public void setSalutationTitle(SalutationTitleType salutationTitle) {
        if (mSalutationTitle != salutationTitle) {
                mSalutationTitle = salutationTitle;

        }
    }

    public void setSuffix(NameSuffixType suffix) {
        mSuffix = suffix;
    }

    /**
     * With no preferred or full name, first "Ann" and an empty last name, this builds "Ann " and
     * trims it to "Ann". With every part empty it returns "".
     */
    @Override
    public String toString() {
        String retval = "";

        if (!TextUtils.isEmpty(this.mPreferredFullName)) {
            retval = this.mPreferredFullName;
        } else if (!TextUtils.isEmpty(this.mFullName)) {
            retval = this.mFullName;
        } else {
            retval = this.getFirstName() + " " + this.getLastName();
        }

        return retval.trim();
    }

    /**
     * Joins last, first and middle with no separators and adds a trailing space. So last "Lee" and
     * first "Ann" with middle "B" give "LeeAnnB ".
     */
    public String toStringForSorting() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getLastName());
        sb.append(this.getFirstName());
        sb.append(this.getMiddleName());
        sb.append(" ");

        return sb.toString();
    }

    /**
     * Builds "Last, Title First Middle Suffix, Credentials" and skips blank or None parts. For
     * example, last "Lee", first "Ann" and credentials "MD" give "Lee, Ann, MD". The title uses
     * getFriendlyName, but the suffix is appended through its enum toString.
     */
    public String toStringLastNameFirstName() {
        StringBuilder sb = new StringBuilder();

        if (this.mLastName != null && !this.mLastName.trim().equals("")) {
            sb.append(this.mLastName);
            sb.append(", ");
        }

        // Reads the field directly, so a null title is skipped without triggering the None default
        // in getSalutationTitle.
        if (this.mSalutationTitle != null && !this.mSalutationTitle.equals(SalutationTitleType.None)) {
            sb.append(this.mSalutationTitle.getFriendlyName());
            sb.append(" ");
        }

        if (this.mFirstName != null && !this.mFirstName.trim().equals("")) {
            sb.append(this.mFirstName);
        }

        if (this.mMiddleName != null && !this.mMiddleName.trim().equals("")) {
            sb.append(" ");
            sb.append(this.mMiddleName);
        }

        if (this.mSuffix != null && !this.mSuffix.equals(NameSuffixType.None)) {
            sb.append(" ");
            sb.append(this.mSuffix);
        }

        if (this.mCredentials != null && !this.mCredentials.trim().equals("")) {
            sb.append(", ");
            sb.append(this.mCredentials);
        }

        return sb.toString();
    }

    /**
     * Rebuilds mFullName in natural order, as "Title First Middle Last Suffix, Credentials",
     * skipping blank parts. For example, title None, first "Ann" and last "Lee" give "Ann Lee".
     * The final trim removes the trailing space left when no last name follows the first or middle
     * name.
     */
    public void updateFullName() {
        StringBuilder sb = new StringBuilder();

        if (this.mSalutationTitle != null && !this.mSalutationTitle.equals(SalutationTitleType.None)) {
            sb.append(this.mSalutationTitle.getFriendlyName());
            sb.append(" ");
        }

        if (this.mFirstName != null && !this.mFirstName.trim().equals("")) {
            sb.append(this.mFirstName);
            sb.append(" ");
        }

        if (this.mMiddleName != null && !this.mMiddleName.trim().equals("")) {
            sb.append(this.mMiddleName);
            sb.append(" ");
        }

        if (this.mLastName != null && !this.mLastName.trim().equals("")) {
            sb.append(this.mLastName);
        }

        if (this.mSuffix != null && !this.mSuffix.equals(NameSuffixType.None)) {
            sb.append(" ");
            sb.append(this.mSuffix);
        }

        if (this.mCredentials != null && !this.mCredentials.trim().equals("")) {
            sb.append(", ");
            sb.append(this.mCredentials);
        }

        this.mFullName = sb.toString().trim();
    }

    public static class Comparator implements java.util.Comparator<PersonName> {
        @Override
        public int compare(PersonName n1, PersonName n2) {
            // String.compareTo is case-sensitive, so an uppercase letter sorts before any
            // lowercase one in these sorting keys.
            return n1.toStringForSorting().compareTo(n2.toStringForSorting());
        }
    }
}
