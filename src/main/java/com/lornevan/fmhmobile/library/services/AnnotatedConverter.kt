package com.lornevan.fmhmobile.library.services

import com.lornevan.fmhmobile.library.BaseApplication
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Converts bodies with the Gson configuration that the call's marker names: [Portal] calls use the
 * portal naming (mField as "Field"), [Telemed] calls the telemedicine naming (mField as "field").
 * A call without a marker is converted like a portal call.
 */
class AnnotatedConverter : Converter.Factory() {

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FUNCTION)
    annotation class Portal

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.FUNCTION)
    annotation class Telemed

    private val portal = GsonConverterFactory.create(BaseApplication.GSONForWebservice)
    private val telemed = GsonConverterFactory.create(BaseApplication.GSONForVideoVisitWebservice)

    private fun factoryFor(methodAnnotations: Array<Annotation>): Converter.Factory =
        if (methodAnnotations.any { it is Telemed }) telemed else portal

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        factoryFor(annotations).responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>,
                                      methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
        factoryFor(methodAnnotations).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
