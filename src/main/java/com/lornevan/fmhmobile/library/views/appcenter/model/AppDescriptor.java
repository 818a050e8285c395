/*
 * Holds the descriptive fields of an app as returned by the available-apps call, plus a nested
 * Version that defaults to 1.0.0. Descriptors sort by title with case ignored, so a list of them
 * can be ordered alphabetically. Every field stays null or zero until its setter runs.
 */
package com.lornevan.fmhmobile.library.views.appcenter.model;

import com.lornevan.fmhmobile.library.businessobjects.Id;

public class AppDescriptor implements Comparable<AppDescriptor> {

    public static class Version {

        /**
         * With the no-argument constructor, these defaults give version 1.0.0.
         */
        private int _Major = 1;
        private int _Minor = 0;
        private int _Revision = 0;

        public Version() {}
        public Version(int Major, int Minor, int Revision) {

            _Major = Major;
            _Minor = Minor;
            _Revision = Revision;
        }

        @Override
        public String toString() {

            // Joins the parts with dots, so Version(2, 4, 11) yields "2.4.11".
            return _Major + "." + _Minor + "." + _Revision;
        }
    }

    @Override
    public int compareTo(AppDescriptor another) {
        // Both titles are lowercased first, so "alpha" comes before "Beta", while a raw compare
        // would put "Beta" first because 'B' is less than 'a'. A null title on either side throws
        // NullPointerException.
        return getTitle().toLowerCase().compareTo(another.getTitle().toLowerCase());
    }

    private String mAuthor;
    private String mDescription;
    private Id mOrganizationId;
    private double mPrice;
    private String mTitle;
    private Version mVersion;
    private Id mWidgetId;

    public String getAuthor() {
        return mAuthor;
    }

    public String getDescription() {
        return mDescription;
    }

    public Id getOrganizationId() {
        return mOrganizationId;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public Version getVersion() {
        return mVersion;
    }

    public Id getWidgetId() {
        return mWidgetId;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setOrganizationId(Id OrganizationId) {
        mOrganizationId = OrganizationId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setVersion(Version version) {
        mVersion = version;
    }
}
