/*
 * Declares a runtime-retained method annotation that Retrofit's RestMethod maps to an HTTP POST
 * request with a body.
 */
package com.lornevan.fmhmobile.library.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

/**
 * POST HTTP Method with a BODY
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@RestMethod(value = "POST", hasBody = true)
public @interface POST_BODY {
    String value();
}
