/*
 * Declares a runtime-retained method annotation that Retrofit's RestMethod meta-annotation turns
 * into an HTTP DELETE request that carries a body.
 */
package com.lornevan.fmhmobile.library.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import retrofit.http.RestMethod;

/**
 * DELETE HTTP Method with a BODY
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@RestMethod(value = "DELETE", hasBody = true)
public @interface DELETE_BODY {
    String value();
}
