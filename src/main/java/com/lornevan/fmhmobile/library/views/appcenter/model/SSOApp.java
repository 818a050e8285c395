package com.lornevan.fmhmobile.library.views.appcenter.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;

@SuppressWarnings("unused")
@DatabaseTable
public class SSOApp extends BaseIDItem implements Comparable<SSOApp> {

    /**
     * Sorts case-insensitively by title; both titles must be non-null or this throws
     * NullPointerException.
     */
    @Override
    public int compareTo(SSOApp another) {
        return getTitle().toLowerCase().compareTo(another.getTitle().toLowerCase());
    }

    /**
     * The text that should be displayed
     */
    @DatabaseField
    private String mAppText;

    /**
     * Provided by the server
     */
    @DatabaseField
    private String mAuthor;

    /**
     * If true the app should be automatically installed.
     */
    @DatabaseField
    private boolean mAutoInstallApp;

    /**
     * Provided by the server
     */
    @DatabaseField
    private String mDescription;

    /**
     * The url to be used in the webview
     */
    @DatabaseField
    private String mLink;

    /**
     * This takes the title of the app provided by the server but some may attempt to customize it
     */
    @DatabaseField
    private String mTitle;

    /**
     * Stored column; when true the app is meant to show information rather than be launched.
     */
    @DatabaseField
    private boolean mUsedOnlyToDisplayInformation;

    @DatabaseField
    private Id mOrganizationId;

    /**
     * Kept apart from mOrganizationId and returned by getOrg(); the two are not interchangeable.
     */
    @DatabaseField
    private Id morg;

    /**
     * Stored column with package access, so classes in this package can read it without a getter.
     */
    @DatabaseField
    boolean mAllowAuthorizedIndividual;

    // Indicates whether the ssoApp needs identifiers before proceeding
    boolean waitForIdentifiers;

    public String getAppText() {
        return mAppText;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLink() {
        return mLink;
    }

    public Id getOrg() {
        return morg;
    }

    public Id getOrganizationId() {
        return mOrganizationId;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isUsedOnlyToDisplayInformation() {
        return mUsedOnlyToDisplayInformation;
    }

    /**
     * Not a database field, so this flag is lost when the app is reloaded from storage and starts
     * false.
     */
    public boolean isWaitForIdentifiers() {
        return waitForIdentifiers;
    }

    public void setWaitForIdentifiers(boolean waitForIdentifiers) {
        this.waitForIdentifiers = waitForIdentifiers;
    }
}
