/*
 * Logs in with a username and password, optionally with a two-factor pin and time code, and
 * returns the token taken from an Authorization header. doGet posts the credentials through the
 * login Retrofit service. It then requests the returned URL itself with redirects turned off, so
 * the token is read from that exact response rather than from a followed redirect. A missing
 * header, or a status of 303 or above, yields null.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.dagger.FMHSecureLoginRest;
import com.lornevan.fmhmobile.library.dagger.FMHSecureLoginRestService;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;
import com.lornevan.fmhmobile.library.utility.IOUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.OkHttpClient;

public class NativeLoginRequest extends StandaloneCallRequest<FMHSecureLoginRestService, String> {
    private String username;
    private String password;
    private String pincode;
    private String timecode;

    @Override
    protected String doGet() {
        // A null pincode selects the plain login body. pincode is set only through
        // createForTwoFactorLogin.
        SimpleBody body = (pincode == null) ?
                      SimpleBody.createNativeLogin(getUsername(), getPassword())
                    : SimpleBody.createTwoFactorLogin(getUsername(), getPassword(), pincode, timecode);

        FMHSecureLoginRestService.NativeLoginResponse rv = retrofit.nativeLogin(body);
        // Follow the returned URL manually, without redirects, to read the token header
        final OkHttpClient client = IOUtils.createOkHttpClientWithBuilder(
                IOUtils.createBasicOkHttpClientBuilder()
                       .followRedirects(false)
                       .followSslRedirects(false)
        );

        okhttp3.Response redirectResponse;
        okhttp3.Request.Builder redirectRequestBuilder = new okhttp3.Request.Builder();
        redirectRequestBuilder = redirectRequestBuilder.get().url(rv.mReturnToUrl);
        redirectRequestBuilder.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        redirectRequestBuilder.addHeader("Cookie", "Organization=default; fmhsluser=;__temp_data=organization=default");
        redirectRequestBuilder.addHeader("Host", BaseApplication.getHost());
        try {
            redirectResponse = client.newCall(redirectRequestBuilder.build()).execute();
        } catch (IOException e) {
            // A network failure surfaces as an unchecked exception wrapping the IOException.
            throw new RuntimeException(e);
        }
        String magicToken = null;
        // Only codes below 303 are read, so a 200 or 302 is accepted but a 303 or any error status
        // is not.
        if(redirectResponse.code() < HttpURLConnection.HTTP_SEE_OTHER) {
            String authHeader = redirectResponse.header("Authorization");
            if (authHeader != null) {
                // The token is everything after the first space, so "Bearer abc" gives "abc". A
                // header with no space gives indexOf -1, and the whole value is returned.
                magicToken = authHeader.substring(authHeader.indexOf(' ') + 1);
            }
        }
        // The response is closed whether or not a token was found.
        redirectResponse.close();
        return magicToken;
    }

    private NativeLoginRequest() {
        // Construction goes only through the factories, which bind the request to the Retrofit
        // instance in FMHSecureLoginRest.
        super(FMHSecureLoginRest.retrofit);
    }

    public static NativeLoginRequest create(String username, String password) {
        NativeLoginRequest ret = new NativeLoginRequest();
        ret.username = username;
        ret.password = password;
        return ret;
    }

    public static NativeLoginRequest createForTwoFactorLogin(String username, String password, String pincode, String timecode) {
        NativeLoginRequest ret = create(username, password);
        ret.pincode = pincode;
        ret.timecode = timecode;
        return ret;
    }

    @Override
    protected void clearCache() {
        //no-op
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }
}
