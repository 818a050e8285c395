/*
 * Asks the REST service to email education material, carrying a locale and a type as a Pair inside
 * a GenericParameterObject.
 */
package com.lornevan.fmhmobile.library.services.requests;

import androidx.core.util.Pair;

import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import org.greenrobot.eventbus.EventBus;

import retrofit.client.Response;

public class EmailEducationRequest extends ParameterizedGetWebRequest<GenericParameterObject<Pair<String,String>>, Response>{

    /**
     * Packs the locale as the pair's first value and the type as its second; doGet depends on that
     * order.
     */
    public static EmailEducationRequest createWithParameter(EventBus eventBus, String locale, String type){

        EmailEducationRequest emailEducationRequest = new EmailEducationRequest();
        emailEducationRequest.setParameter(new GenericParameterObject<Pair<String, String>>(eventBus, new Pair<String, String>(locale,type)));
        return emailEducationRequest;
    }

    @Override
    public Response doGet() {
        String locale=getParameter().getParameterObject().first;
        String type=getParameter().getParameterObject().second;
        // The service receives a two-element array, locale first and type second.
        return getFMHRestService().emailEducation(new String[] {locale,type});
    }
}
