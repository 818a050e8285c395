/*
 * Finds the string resource whose name equals the given text and returns its localized value.
 */
package com.lornevan.fmhmobile.library.businessobjects.enums;

import android.content.Context;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.utility.Util;

public class EnumTranslator {
    public static String translate(String value) {
        return translate(value, false);
    }

    public static String translate(String value, boolean returnOriginalOnFailure) {
        Context context = BaseApplication.getContext();
        // getIdentifier gives 0 when no resource has that name. Only when returnOriginalOnFailure
        // is true is the input returned in that case.
        int resourceId = Util.RESOURCES.getIdentifier(value, "string", Util.PACKAGE);
        if (resourceId == 0 && returnOriginalOnFailure) {
            return value;
        }
        return context.getString(resourceId);
    }
}
