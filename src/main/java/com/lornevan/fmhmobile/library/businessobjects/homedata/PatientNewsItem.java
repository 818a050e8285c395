/*
 * Persists one news feed entry and builds the text shown for it. getResource returns a cached
 * string, computing it once through loadResource, which uses the title when present and otherwise
 * formats a named string resource with up to two values from mDataValues. The cache sits in a
 * persisted column, so a value built once is saved along with the row. Rows are tied to their
 * owner through COL_OWNER_ID and can be flagged through the deleted column.
 */
package com.lornevan.fmhmobile.library.businessobjects.homedata;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.utility.Util;

import java.util.ArrayList;

import org.json.JSONArray;

@DatabaseTable
public class PatientNewsItem extends BaseIDItem {
    public static final String COL_OWNER_ID = "newsfeed_owner";
    public static final String COL_DELETED = "deleted";
    @DatabaseField
    public String mResource;
    @DatabaseField
    private ArrayList<String> mDataValues = new ArrayList<String>();
    @DatabaseField
    private String mIcon;
    @DatabaseField
    private String mTitle;
    @DatabaseField
    private String mTooltip;
    @DatabaseField
    private String mBody;
    @DatabaseField
    private Boolean mAllowComments;
    @DatabaseField
    private String mActionType;
    @DatabaseField
    private String mFormattedResourceString;
    @DatabaseField(columnName = COL_OWNER_ID)
    private Id mOwnerId;
    @DatabaseField(columnName = COL_DELETED)
    private boolean deleted;

    /**
     * Color of R.color.primary as hex without its leading alpha byte: an opaque color 0xFF3366CC
     * gives "ff3366cc", and substring(2) leaves "#3366cc".
     */
    private static final String FONT_COLOR
            = "#" + Integer.toHexString(ResourcesCompat.getColor(Util.RESOURCES, R.color.primary, null)).substring(2);

    public PatientNewsItem() {
        // Default constructor needed for serializing to and from db
    }

    /**
     * The resource name is looked up as a string in Util.PACKAGE; getIdentifier returns 0 when no
     * such string exists, and in that case an error event is sent to analytics and the empty
     * string is returned.
     */
    private String loadResource() {
        String resourceString = "";
        if (getTitle() != null) {
            resourceString = getTitle();
        } else {
            Resources resources = Util.RESOURCES;
            int stringId = resources.getIdentifier(mResource, "string", Util.PACKAGE);
            if (stringId != 0) {
                // Each "#@#@" marker in the resource text is replaced with the primary color
                // before formatting.
                resourceString = resources.getString(stringId).replace("#@#@", FONT_COLOR);
                int numberOfDataValues = mDataValues.size();
                // One value fills a single placeholder, no values passes an empty string, and two
                // or more fill two placeholders, so any values past the second are ignored.
                switch (numberOfDataValues) {
                    case 1:
                        resourceString = String.format(resourceString, mDataValues.get(0));
                        break;
                    case 0:
                        resourceString = String.format(resourceString, "");
                        break;
                    default:
                        resourceString = String.format(resourceString, mDataValues.get(0), mDataValues.get(1));
                        break;
                }
            } else {
                BaseApplication.analytics().trackEvent("Errors", "loadResource", Util.PACKAGE + "." + "string" + "." + mResource, stringId);
            }
        }
        return resourceString;
    }

    public String getActionType() {
        return mActionType;
    }

    public Boolean getAllowComments() {
        return mAllowComments;
    }

    public String getBody() {
        return mBody;
    }

    public ArrayList<String> getDataValues() {
        return mDataValues;
    }

    public String getIcon() {
        // Removes every "newsfeed/" and "eVisit/" from the stored icon; mIcon must be non-null.
        return mIcon.replace("newsfeed/", "").replace("eVisit/", "");
    }

    public Id getOwnerId() {
        return mOwnerId;
    }

    /**
     * Because the failure path returns "" rather than null, a missing resource is also cached and
     * not looked up again, and calling setTitle or setResource after the first call does not
     * change the result.
     */
    public String getResource() {
        if (mFormattedResourceString == null) {
            mFormattedResourceString = loadResource();
        }
        return mFormattedResourceString;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTooltip() {
        return mTooltip;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setActionType(String aActionType) {
        this.mActionType = aActionType;
    }

    public void setAllowComments(Boolean aAllowComments) {
        this.mAllowComments = aAllowComments;
    }

    public void setBody(String aBody) {
        this.mBody = aBody;
    }

    public void setDataValues(JSONArray aDataArray) {
        // Each element of the JSON array becomes one entry, taken as its string value. Values are
        // appended, not replaced.
        for (int i = 0; i < aDataArray.length(); i++) {
            mDataValues.add(aDataArray.optString(i));
        }
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setIcon(String aIcon) {
        this.mIcon = aIcon;
    }

    public void setOwnerId(Id aId) {
        this.mOwnerId = aId;
    }

    public void setResource(String aResource) {
        this.mResource = aResource;
    }

    public void setTitle(String aTitle) {
        this.mTitle = aTitle;
    }

    public void setTooltip(String aTooltip) {
        this.mTooltip = aTooltip;
    }

    @Override
    public String toString() {
        return getResource();
    }
}
