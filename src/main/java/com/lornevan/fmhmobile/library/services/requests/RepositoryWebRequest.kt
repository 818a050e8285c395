package com.lornevan.fmhmobile.library.services.requests

import retrofit2.Response

/**
 * Request specific to the repository that contains additional methods
 */
class RepositoryWebRequest<T> : BaseWebRequest<T> {

    val success: Boolean
    var loading = false
        private set
    lateinit var responseCache: T & Any
    /**
     * A null cache leaves responseCache uninitialized, so callers must check
     * isResponseCacheInitialized before reading it or it throws.
     */
    constructor(success: Boolean, responseCache: T?, exception: Throwable? = null) : this(success, exception) {
        if (responseCache != null)
            this.responseCache = responseCache
    }
    constructor(success: Boolean, exception: Throwable? = null) : super() {
        this.success = success
        if (exception != null)
            setCurrentException(exception)
    }
    val isResponseCacheInitialized: Boolean
        get() = ::responseCache.isInitialized

    override fun isSuccessful(): Boolean = success

    /**
     * This request is only a result holder and cannot be executed.
     */
    override fun doVerb(): T = throw (UnsupportedOperationException())

    companion object {

        /**
         * Helper method to create a policy specific error
         *
         * @param thrown    The exception thrown
         * @param cache     The value that should be set if an exception is thrown
         */
        fun <T> error(thrown: Throwable, cache: T? = null): RepositoryWebRequest<T> =
            RepositoryWebRequest<T>(success = false, responseCache = cache, exception = thrown)

        /**
         * Method that creates a repository web request from a given response
         *
         * @param response                          The completed response
         * @param valueIfError                      The value that the cache must have if there is a failure
         */
        fun <T> create(response: Response<T>, valueIfError: T? = null): RepositoryWebRequest<T> {
            // On failure the body is replaced by valueIfError, so the cache holds the caller's
            // fallback rather than nothing.
            val body = if (response.isSuccessful) response.body() else valueIfError
            val errorBody =  response.errorBody()
            var errorMessage : String? =null
            if(errorBody != null)
            {
                // The error body can be read only once, so it is read here and kept as the
                // message.
                errorMessage =  errorBody.string()
            }
            // A failed response with a blank or missing error body yields no exception, only
            // success = false.
            val throwable = if (!response.isSuccessful && !errorMessage.isNullOrBlank()) Throwable(errorMessage) else null

            return RepositoryWebRequest(response.isSuccessful, body, throwable)
        }

        /**
         * Method that is used to set the request to a loading state
         */
        fun <T> loading(): RepositoryWebRequest<T> {
            // A loading state is neither successful nor carries an exception or cache.
            val state = RepositoryWebRequest<T>(success = false)
            state.loading = true
            return state
        }
    }
}
