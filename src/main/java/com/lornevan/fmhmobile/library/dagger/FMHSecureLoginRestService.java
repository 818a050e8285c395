/*
 * Declares the two POST calls of the secure login API. Both are synchronous and block the calling
 * thread: the login body is converted into NativeLoginResponse, and the password reset returns the
 * raw Response.
 */
package com.lornevan.fmhmobile.library.dagger;

import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;

public interface FMHSecureLoginRestService {

    @POST("/api/Login")
    NativeLoginResponse nativeLogin(@Body SimpleBody creds);

    @POST("/api/passwordreset")
    Response resetPassword(@Body SimpleBody emailBody);


    class NativeLoginResponse {
        // Filled by GSON
        public int mStatusCode;
        public String mMultifactorMethod;
        public String mMultifactorTimeCode;
        public String mReturnToUrl;
    }
}
