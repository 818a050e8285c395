/*
 * Declares the Desk REST endpoints as a Retrofit interface: listing topics and articles, creating
 * cases, posting notes to a case id, patching a customer by id, and fetching a customer by link
 * path. Each method returns its result directly rather than through a callback, so each call
 * blocks its thread.
 */
package com.lornevan.fmhmobile.library.views.support.service;

import com.google.gson.internal.LinkedTreeMap;
import com.lornevan.fmhmobile.library.services.servicecalls.support.SimpleBody;
import com.lornevan.fmhmobile.library.views.support.model.ApiResponse;
import com.lornevan.fmhmobile.library.views.support.model.Customer;
import com.lornevan.fmhmobile.library.views.support.model.DeskCase;
import com.lornevan.fmhmobile.library.views.support.model.DeskObject;
import com.lornevan.fmhmobile.library.views.support.model.DeskTopic;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;

public interface DeskRestService {
    @GET("/api/v2/topics")
    ApiResponse<DeskTopic> getTopics();

    @GET("/api/v2/articles")
    ApiResponse<Map<String, String>> getArtices();

    @POST("/api/v2/cases")
    DeskCase createCase(@Body DeskObject item);

    @POST("/api/v2/cases/{id}/notes")
    LinkedTreeMap createNote(@Path("id") long caseId, @Body SimpleBody note);

    @PATCH("/api/v2/customers/{id}")
    Customer updateCustomer(@Path("id") long customerId, @Body Map customer);

    /**
     * encode=false keeps slashes in the href as path separators instead of escaping them.
     */
    @GET("/{link}")
    Customer fetchCustomer(@Path(value = "link", encode = false) String link);
}
