/*
 * Holds one user's persisted communication settings: email and cell-phone verification state, ten
 * per-category sets of CommunicationPreferenceType, and registered iOS and Android device
 * collections. sync merges only the category sets from another instance, and leaves verification
 * and device fields as they are. isDeviceRegistered checks only the Android collection.
 */
package com.lornevan.fmhmobile.library.businessobjects.preferences

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.entities.PortalCollection
import com.lornevan.fmhmobile.library.services.BasePersistedObject
import java.util.UUID

/**
 *
 *  Represents a collection of user communication preferences.
 *
 *  @constructor
 *      instantiates a new Communication preferences.
 */
class CommunicationPreferences : BasePersistedObject()
{

    var mUnVerifiedEmailAddress                   : String?                           = null

    var mEmailAddressVerificationCode             : String?                           = null
        /**
         * Only this class can assign this; nothing shown here does, so it keeps whatever value it
         * already had.
         */
        private set

    var mUnVerifiedEmailAddressConfirmationCode  : String?                            = null
        private set

    var mUnVerifiedEmailAddressDate               : String?                           = null
        private set

    var mCellPhoneCarrier                         : UUID?                             = null

    var mCellPhoneValidationCode                  : Int?                              = null

    var mIsCellPhoneValidated                     : Boolean?                          = null

    /**
     * A null category set means no value was given, and sync treats null as "keep the current set"
     * rather than as "clear it".
     */
    var mHealthRecordUpdates                      : HashSet<CommunicationPreferenceType>?    = null

    var mProviderCommunications                   : HashSet<CommunicationPreferenceType>?    = null

    var mAppointmentReminders                     : HashSet<CommunicationPreferenceType>?    = null

    var mAppointmentUpdates                       : HashSet<CommunicationPreferenceType>?    = null

    var mOrganizationBulletins                    : HashSet<CommunicationPreferenceType>?    = null

    var mMyReminders                              : HashSet<CommunicationPreferenceType>?    = null

    var mGoalAlerts                               : HashSet<CommunicationPreferenceType>?    = null

    var mCheckInReminders                         : HashSet<CommunicationPreferenceType>?    = null

    var mFollowMyHealthNotifications              : HashSet<CommunicationPreferenceType>?    = null

    var mThirdPartyNotifications                  : HashSet<CommunicationPreferenceType>?    = null

    /**
     * isDeviceRegistered does not read this collection, so an iOS-only registration is reported as
     * not registered.
     */
    var mIOSDevices                               : PortalCollection<RegisteredDevices>? = null
        private set

    var mAndroidDevices                            : PortalCollection<RegisteredDevices>? = null
        private set


    /**
     * Compares the string form of each Android device's mDeviceId with deviceId. A null
     * collection, a null inner list, an empty list or no match all give false.
     */
    fun isDeviceRegistered(deviceId: String): Boolean
    {
        return (mAndroidDevices?.mCollection?.any { it.mDeviceId.toString() == deviceId } ?: false)
    }


    /**
     * Each category takes param's set when it is non-null and otherwise keeps its own. For
     * example, if param.mGoalAlerts is null and this holds {X}, it stays {X}. The set reference is
     * assigned, not copied, so both objects then share and see changes to the same set.
     */
    fun sync(param: CommunicationPreferences)
    {

        mHealthRecordUpdates         = param.mHealthRecordUpdates ?: mHealthRecordUpdates
        mProviderCommunications      = param.mProviderCommunications ?: mProviderCommunications
        mAppointmentReminders        = param.mAppointmentReminders ?: mAppointmentReminders
        mAppointmentUpdates          = param.mAppointmentUpdates ?: mAppointmentUpdates
        mOrganizationBulletins       = param.mOrganizationBulletins ?: mOrganizationBulletins
        mMyReminders                 = param.mMyReminders ?: mMyReminders
        mGoalAlerts                  = param.mGoalAlerts ?: mGoalAlerts
        mCheckInReminders            = param.mCheckInReminders ?: mCheckInReminders
        mThirdPartyNotifications     = param.mThirdPartyNotifications ?: mThirdPartyNotifications
        mFollowMyHealthNotifications = param.mFollowMyHealthNotifications ?: mFollowMyHealthNotifications
    }

    /**
     * One registered device entry. Of its fields, only mDeviceId is read here, by
     * isDeviceRegistered.
     */
    class RegisteredDevices
    {
        var mDeviceId         : Id?      = null
        var mDeviceToken      : String?  = null
        var mLastNotification : String?  = null
    }
}
