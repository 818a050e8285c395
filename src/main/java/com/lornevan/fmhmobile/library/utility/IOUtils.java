package com.lornevan.fmhmobile.library.utility;

import android.os.Build;

import com.lornevan.fmhmobile.library.BuildConfig;
import com.lornevan.fmhmobile.library.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit.RequestInterceptor;

/**
 * HTTP clients and stream helpers shared by the services.
 */
public final class IOUtils {

    /**
     * Sent with every request, so the server can tell the app and its version from a browser.
     */
    public static final String USER_AGENT = "FMHMA/" + BuildConfig.VERSION_NAME
            + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";

    private IOUtils() {
    }

    public static String getUserAgent() {
        return USER_AGENT;
    }

    public static void addUserAgent(RequestInterceptor.RequestFacade request) {
        request.addHeader("User-Agent", USER_AGENT);
    }

    /**
     * A builder with the app's timeouts, for callers that add their own settings before
     * createOkHttpClientWithBuilder.
     */
    public static OkHttpClient.Builder createBasicOkHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(Constants.CONNECT_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(Constants.READ_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(Constants.READ_TIMEOUT_IN_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds the client; a request that names no user agent gets the app's.
     */
    public static OkHttpClient createOkHttpClientWithBuilder(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            Request request = chain.request();
            if (request.header("User-Agent") == null) {
                request = request.newBuilder().header("User-Agent", USER_AGENT).build();
            }
            return chain.proceed(request);
        }).build();
    }

    public static OkHttpClient buildBasicOkHttpClient() {
        return createOkHttpClientWithBuilder(createBasicOkHttpClientBuilder());
    }

    /**
     * Copies until the input ends; neither stream is closed.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        return org.apache.commons.io.IOUtils.copyLarge(input, output);
    }

    /**
     * Reads the whole stream as UTF-8 text; the stream is not closed.
     */
    public static String toString(InputStream input) throws IOException {
        return org.apache.commons.io.IOUtils.toString(input, StandardCharsets.UTF_8);
    }
}
