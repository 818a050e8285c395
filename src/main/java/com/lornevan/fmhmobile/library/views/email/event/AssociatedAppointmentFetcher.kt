/*
 * Keeps callbacks waiting on appointment ids and a cache of their summaries, both guarded by the
 * instance lock. Subscribing registers the callback under each id and queues a fetch on one worker
 * thread. That task drops the ids' old summaries, blocks on the repository, stores the matching
 * summaries, then calls every waiting callback and removes its registration.
 */
package com.lornevan.fmhmobile.library.views.email.event

import android.util.ArrayMap

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.services.repositories.PortalRepository
import com.lornevan.fmhmobile.library.views.appointments.models.AppointmentSummary

import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.Executors

import kotlinx.coroutines.runBlocking

class AssociatedAppointmentFetcher {
    interface Callback {
        fun appointmentReceived(appointmentsMap : ArrayMap<Id, AppointmentSummary>)
    }
    private val executor = Executors.newSingleThreadExecutor()
    private val summariesByAppointmentId = ArrayMap<Id, AppointmentSummary>()
    /**
     * A callback is stored at most once per id, and an id's entry is removed once its callbacks
     * are notified.
     */
    private val listenersByAppointmentId = HashMap<Id, MutableList<Callback>>()

    fun subscribe(appointmentId : Id, pseudoListener : Callback) {
        subscribe(listOf(appointmentId), pseudoListener)
    }

    /**
     * Subscribing one callback to ids A and B calls it twice, once per id, each time with the same
     * map.
     */
    fun subscribe(appointmentIds: List<Id>, pseudoListener : Callback) {
        synchronized(this) {
            for (id in appointmentIds) {
                if (!listenersByAppointmentId.containsKey(id))
                    listenersByAppointmentId[id] = LinkedList()

                val listeners = listenersByAppointmentId[id]!!

                if (!listeners.contains(pseudoListener))
                    listeners.add(pseudoListener)
            }
        }

        requestAppointment(appointmentIds)
    }

    private fun requestAppointment(ids : List<Id>) {
        executor.submit {
            // After a failed fetch, getAppointmentSummary returns null for these ids.
            synchronized(this) { ids.forEach { summariesByAppointmentId.remove(it) } }

            val appointmentRequest = runBlocking { PortalRepository.getAppointmentSummary() }

            if (!appointmentRequest.isSuccessful)
                // On failure the callbacks stay registered and are not called.
                return@submit

            val allAppointments = appointmentRequest.responseCache

            synchronized(this) {
                // Both branches store each fetched summary whose id was requested.
                if (ids.count() == 1) {
                    allAppointments.firstOrNull() { ids.elementAt(0) == it.id }.let {
                        if (it != null)
                            summariesByAppointmentId[it.id] = it
                    }
                }
                else {
                    allAppointments
                            .filter { ids.contains(it.id) }
                            .forEach { summariesByAppointmentId[it.id] = it}

                }

                ids.forEach { appointmentId ->
                    listenersByAppointmentId[appointmentId]?.also { listeners ->
                        listeners.forEach {
                            // Callbacks run on the worker thread under the lock and receive the
                            // shared map, which may also hold summaries from other requests.
                            it.appointmentReceived(summariesByAppointmentId)
                        }

                        listenersByAppointmentId.remove(appointmentId)
                    }
                }
            }
        }
    }

    fun getAppointmentSummary(appointmentId: Id) : AppointmentSummary? {
        return synchronized(this) { summariesByAppointmentId[appointmentId] }
    }

    fun stop() {
        synchronized(this) {
            listenersByAppointmentId.clear()
            summariesByAppointmentId.clear()
        }
        // shutdownNow interrupts a running fetch and drops any queued ones.
        executor.shutdownNow()
    }

    fun unsubscribe(appointmentId: Id, listener: Callback) {
        synchronized(this) {
            listenersByAppointmentId[appointmentId]?.also {
                it.remove(listener)
            }
        }
    }
}
