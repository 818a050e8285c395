/*
 * Plain data holder for an app entry: author, description, price, title, version, and organization
 * and widget ids, read and written through getters and setters with no validation. Fields start as
 * null and the price as 0.0. Version is a nested three-part number.
 */
package com.lornevan.fmhmobile.library.businessobjects.appcenter;

import com.lornevan.fmhmobile.library.businessobjects.Id;

public class AppDescriptor {
    private String mAuthor;
    private String mDescription;
    private Id mOrganizationId;
    /**
     * Stored as a double, so prices are subject to floating-point rounding.
     */
    private double mPrice;
    private String mTitle;
    private Version mVersion;
    private Id mWidgetId;

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public Id getOrganizationId() {
        return mOrganizationId;
    }

    public void setOrganizationId(Id organizationId) {
        mOrganizationId = organizationId;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Version getVersion() {
        return mVersion;
    }

    public void setVersion(Version version) {
        mVersion = version;
    }

    public Id getWidgetId() {
        return mWidgetId;
    }

    public void setWidgetId(Id widgetId) {
        mWidgetId = widgetId;
    }

    /**
     * Version has no getters or setters; its parts are only visible through toString.
     */
    public static class Version {
        private int _Major;
        private int _Minor;
        private int _Revision;

        public Version() {
            // A Version built without arguments is 1.0.0.
            this(1, 0, 0);
        }

        public Version(int major, int minor, int revision) {
            _Major = major;
            _Minor = minor;
            _Revision = revision;
        }

        public String toString() {
            // Joins the parts with dots and no padding, so new Version(2, 10, 3) gives "2.10.3".
            return _Major + "." + _Minor + "." + _Revision;
        }
    }
}
