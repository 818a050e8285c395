/*
 * Sending a support case takes two calls in a fixed order. requestAuthString fetches a token and
 * posts it, or an error, to authString. The caller then passes that token to sendRequest, which
 * builds the case from the form fields and posts the server's answer to requestSent. Both calls
 * run on the IO dispatcher within viewModelScope. Each turns any thrown error into
 * RepositoryWebRequest.error, so observers learn of failures through the LiveData rather than
 * through an exception.
 */
package com.lornevan.fmhmobile.library.views.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection
import com.lornevan.fmhmobile.library.businessobjects.entities.Organization
import com.lornevan.fmhmobile.library.services.PatientApiBuilder
import com.lornevan.fmhmobile.library.services.requests.RepositoryWebRequest
import com.lornevan.fmhmobile.library.utility.Util
import com.lornevan.fmhmobile.library.views.support.model.data.SalesForceAuthorizationResponse
import com.lornevan.fmhmobile.library.views.support.model.data.SalesForceSupportRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Support requests and feedback, with or without a session: first an access token for the support
 * case service, then the case itself, both through the portal host.
 */
internal interface SupportRequestApi {

    /**
     * A relative path, resolved against the base URL that Util.getResourcePath() gives the
     * Retrofit instance.
     */
    @GET("api/InternalServiceRESTAPI/SupportRequestAuthorization")
    suspend fun getAuthorization(): Response<SalesForceAuthorizationResponse>

    /**
     * The body of the reply is discarded; only the status tells success.
     */
    @POST("api/InternalServiceRESTAPI/SupportRequest")
    suspend fun sendRequest(
        @Header("Authorization") authorization: String,
        @Body request: SalesForceSupportRequest
    ): Response<Unit>
}

/**
 * Obtained through buildSupportRequestViewModel, so screens sharing an owner share its LiveData.
 */
class SupportRequestViewModel : ViewModel() {
    /**
     * viewModelScope's job plus the IO dispatcher: the network calls run off the main thread and
     * are cancelled when the ViewModel is cleared.
     */
    private val coroutineContext = viewModelScope.coroutineContext + Dispatchers.IO
    /**
     * The desk's token and case carry their own field names (access_token, subject), which the
     * portal's naming would cut, so a plain Gson converts them first.
     */
    private val api: SupportRequestApi by lazy {
        // newBuilder keeps the portal client's settings. Retrofit uses the first converter that
        // accepts a type, so inserting Gson at index 0 puts it ahead of the portal's own. The
        // client is built on first use.
        PatientApiBuilder().getRetrofit(Util.getResourcePath()).newBuilder()
            .apply { converterFactories().add(0, GsonConverterFactory.create()) }
            .build().create(SupportRequestApi::class.java)
    }

    /**
     * Written only here and exposed read-only through authString; requestSent follows the same
     * pattern.
     */
    private val mAuthString = MutableLiveData<RepositoryWebRequest<SalesForceAuthorizationResponse>>()
    val authString: LiveData<RepositoryWebRequest<SalesForceAuthorizationResponse>> = mAuthString

    private val mRequestSent = MutableLiveData<RepositoryWebRequest<Unit>>()
    val requestSent: LiveData<RepositoryWebRequest<Unit>> = mRequestSent

    fun requestAuthString() {
        viewModelScope.launch(coroutineContext) {
            try {
                // Wraps the Retrofit response; an HTTP failure arrives here as a response, not as
                // an exception.
                val response = RepositoryWebRequest.create(api.getAuthorization())
                // A success without a token cannot be used to send the case.
                mAuthString.postValue(
                    if (response.isSuccessful && response.isResponseCacheInitialized && response.responseCache.access_token != null) response
                    else RepositoryWebRequest.error(response.failure ?: Throwable("No support authorization returned."))
                )
            } catch (e: Throwable) {
                // Network and parsing failures, such as a lost connection, land here as an error
                // value.
                mAuthString.postValue(RepositoryWebRequest.error(e))
            }
        }
    }

    /**
     * The subject and details become the case; the device, versions, connected platforms and
     * message go into its description so support can see where the request came from.
     */
    fun sendRequest(
        access_token: String,
        sdkVersion: String,
        appVersion: String,
        firstName: String,
        lastName: String,
        requestorEmail: String,
        requestorPhone: String?,
        subject: String,
        details: String,
        organizations: List<Organization>?,
        connectionPlatform: Map<Id, PatientConnection>?,
        device: List<String>,
        message: String?,
        needsCallBack: Boolean
    ) {
        // Null lines drop out. With empty organizations, null connections and a null message, only
        // the Device, Android SDK and App version lines remain, joined by newlines. An
        // organization without a name adds an empty entry, so [A, null] gives "Organizations: A,
        // ". Connections are given only as a count.
        val description = listOfNotNull(
            "Device: ${device.joinToString(", ")}",
            "Android SDK: $sdkVersion",
            "App version: $appVersion",
            organizations?.takeIf { it.isNotEmpty() }?.let { orgs -> "Organizations: ${orgs.joinToString(", ") { it.name ?: "" }}" },
            connectionPlatform?.takeIf { it.isNotEmpty() }?.let { "Connections: ${it.size}" },
            message?.let { "Message: $it" }
        ).joinToString("\n")
        // Only the first organization's id is sent, an empty phone becomes null, the device list
        // also serves as the case category and needsCallBack becomes helpTicket.
        val request = SalesForceSupportRequest(
            subject = subject,
            comments = details,
            orgId = organizations?.firstOrNull()?.id?.toString(),
            description = description,
            contactEmail = requestorEmail,
            contactFirstName = firstName,
            contactLastName = lastName,
            contactPhone = requestorPhone?.takeIf { it.isNotEmpty() },
            caseCategory = device,
            helpTicket = needsCallBack
        )
        // The request is built on the caller's thread; only the send moves to IO.
        viewModelScope.launch(coroutineContext) {
            try {
                // The token from authString goes in as a Bearer header. An HTTP error is posted
                // like a success, so observers must check isSuccessful.
                mRequestSent.postValue(RepositoryWebRequest.create(api.sendRequest("Bearer $access_token", request)))
            } catch (e: Throwable) {
                mRequestSent.postValue(RepositoryWebRequest.error(e))
            }
        }
    }

    companion object {
        /**
         * ViewModelProvider hands back the owner's existing instance if there is one, so a rotated
         * screen keeps its pending results.
         */
        fun buildSupportRequestViewModel(owner: ViewModelStoreOwner): SupportRequestViewModel =
            ViewModelProvider(owner)[SupportRequestViewModel::class.java]
    }
}
