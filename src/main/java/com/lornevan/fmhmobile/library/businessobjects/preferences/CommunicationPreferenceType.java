/*
 * Lists communication channels, giving each a sort position and an Android string resource for
 * display.
 */
package com.lornevan.fmhmobile.library.businessobjects.preferences;

import com.lornevan.fmhmobile.library.R;

public enum CommunicationPreferenceType
{
    None,
    Email,
    iOSPushNotification,
    AndroidPushNotification,
    TextMessage;

    /**
     * The sort order differs from the declaration order: TextMessage (2) comes before
     * AndroidPushNotification (3), and only iOSPushNotification reaches the default, 4.
     */
    public Integer getSortOrder()
    {
        switch (this)
        {
            case None:
            {
                return 0;
            }
            case Email:
            {
                return 1;
            }
            case TextMessage:
            {
                return 2;
            }
            case AndroidPushNotification:
            {
                return 3;
            }
            default:
            {
                return 4;
            }
        }
    }

    /**
     * iOSPushNotification has no resource and throws IllegalArgumentException, so callers must
     * exclude it before asking for a label.
     */
    public Integer getStringRes()
    {
        switch (this)
        {
            case None:
            {
                return R.string.none;
            }
            case Email:
            {
                return R.string.email;
            }
            case TextMessage:
            {
                return R.string.text_msg;
            }
            case AndroidPushNotification:
            {
                return R.string.push_notification;
            }
            default:
            {
                throw new IllegalArgumentException("No string resource defined for this CommunicationPreferenceType.");
            }
        }
    }
}
