package com.lornevan.fmhmobile.library.views.videovisit.repo

import com.lornevan.fmhmobile.library.views.videovisit.types.VideoVisitConsultRequest

/**
 * Unsecured consult response; it has no patient to set up.
 */
class UnsecuredVideoVisitConsultResponse:VideoVisitConsultRequest()  {
    override fun initPatient() {
        //Nothing to initialize for the unsecured response.
    }

}
