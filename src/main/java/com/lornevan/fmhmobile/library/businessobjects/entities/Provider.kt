package com.lornevan.fmhmobile.library.businessobjects.entities

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.correspondence.name.PersonName
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService
import com.lornevan.fmhmobile.library.views.email.data.MOP

import java.sql.SQLException

/**
 * Provider row persisted by ORMLite. The column names are the keys the provider queries use, so
 * renaming one changes the stored schema.
 */
@DatabaseTable
class Provider() : BasePerson(), MOP {

    constructor(name: String) : this() {
        personName = PersonName().apply { fullName = name }
    }

    @DatabaseField(columnName = COL_PRIMARY_ORG)
    var mPrimaryOrganization: Id? = null

    @DatabaseField
    var mBiography: String? = null

    /**
     * Not a database column, so it is only known on a provider that came from the server.
     */
    var mCredential: Credential? = null

    @DatabaseField
    var mAllowGeneralMessaging: Boolean = false

    @DatabaseField(columnName = COL_ALLOW_CONSULTS)
    var mAllowOnlineConsults: Boolean = false

    @DatabaseField(columnName = COL_ALLOW_REFERRALS)
    var mAllowReferralRequests: Boolean = false

    @DatabaseField(columnName = COL_ALLOW_NEW_PATIENT_APPT)
    var mAllowAppointmentRequestsFromNewPatients: Boolean = false

    @DatabaseField
    var mAllowDirectScheduling: Boolean = false

    @DatabaseField
    var mAllowBillingQuestion: Boolean = false

    @DatabaseField
    var mAllowsDelegationsToSupportStaff: Boolean = false

    @DatabaseField(columnName = COL_SHOW_IN_CONNECTIONS)
    var mShowProviderInConnectionsAndProviders: Boolean = false

    @DatabaseField
    var mOutOfOfficeSettings: OutOfOfficeSettings? = null

    @DatabaseField
    var mOutOfOfficeMessage: String? = null

    override fun getPrimaryOrganization(): Id? = mPrimaryOrganization

    override fun getOutOfOfficeSettings(): OutOfOfficeSettings? = mOutOfOfficeSettings

    override fun getAllowBillingQuestion(): Boolean = mAllowBillingQuestion

    override fun isAllowsDelegationsToSupportStaff(): Boolean = mAllowsDelegationsToSupportStaff

    fun allowDirectScheduling(): Boolean = mAllowDirectScheduling

    fun isOutOfOffice(): Boolean = mOutOfOfficeSettings?.mIsOutOfOffice == true

    fun getOutOfOfficeMessage(): String? = mOutOfOfficeMessage

    /**
     * Reads the specialties stored for this provider; the list is empty until a
     * SpecialtyFetchRequest has saved them.
     */
    @Throws(SQLException::class)
    fun getSpecialtiesAsStrings(): List<Specialty> {
        val dao: Dao<Specialty, Id> = FMHDBHelper.getFMHDao(Specialty::class.java)
        return dao.queryBuilder().where().eq(Specialty.COL_PROVIDERID, id).query()
    }

    fun toStringLastNameFirstName(): String =
        properNameToUse?.toStringLastNameFirstName() ?: printablePersonName

    override fun toString(): String = properNameToUse?.toString() ?: printablePersonName

    companion object {
        const val COL_PRIMARY_ORG = "provPrimaryOrg"
        const val COL_ALLOW_CONSULTS = "allowConsults"
        const val COL_ALLOW_REFERRALS = "allowReferrals"
        const val COL_ALLOW_NEW_PATIENT_APPT = "allowNewPatientAppt"
        const val COL_SHOW_IN_CONNECTIONS = "showInMyConnections"

        /**
         * The provider's printable name, from the local table or else from the portal; null when
         * neither knows the id.
         */
        @JvmStatic
        fun getProviderName(providerId: String, fmhRestService: FMHRestService): String? {
            val dao: Dao<Provider, Id> = FMHDBHelper.getFMHDao(Provider::class.java)
            val provider = dao.queryForId(Id(providerId))
                ?: fmhRestService.getProviders(providerId)?.firstOrNull()
            return provider?.printablePersonName
        }
    }
}
