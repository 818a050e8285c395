/*
 * Contract for closing a visit screen, given either a title and message or the consult request
 * itself.
 */
package com.lornevan.fmhmobile.library.views.videovisit.types;

public interface VideoVisitPresenter {
    void exitDialog(String title, String message);

    void exitDialog(VideoVisitConsultRequest videoVisitConsultRequest);
}
