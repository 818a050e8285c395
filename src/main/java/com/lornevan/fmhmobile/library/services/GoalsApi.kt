package com.lornevan.fmhmobile.library.services

/**
 * Retrofit service of the goals server, built per patient at the goals root (PatientDataStore).
 * The goal calls themselves still go through FMHGoalsRestService.
 */
interface GoalsApi
