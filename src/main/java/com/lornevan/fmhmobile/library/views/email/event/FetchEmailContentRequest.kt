/*
 * Fetches an email's content by its id and associated appointment id, then stores the email and
 * its messages and asks for missing providers. executeDBRequest fills the email from cache, saves
 * it, and saves the messages with the current one last. It then gathers the history's sender ids
 * other than the requester, and fetchProviderForReply submits a provider request for those not
 * already in the local table.
 */
package com.lornevan.fmhmobile.library.views.email.event

import com.lornevan.fmhmobile.library.businessobjects.Id
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.EmailDataBundle
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Message
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider
import com.lornevan.fmhmobile.library.db.FMHDBHelper
import com.lornevan.fmhmobile.library.services.SessionState
import com.lornevan.fmhmobile.library.services.requests.DBRequest
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.SpecificProvidersFetchRequest
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject

import org.greenrobot.eventbus.EventBus

class FetchEmailContentRequest(bus: EventBus, email: Email) : ParameterizedPersistableGetWebRequest<GenericParameterObject<Email>, EmailDataBundle>() {
    init {
        // doGet and executeDBRequest both read the email back from this parameter.
        parameter = GenericParameterObject(bus, email)
    }

    override fun doGet(): EmailDataBundle {
        val email = parameter.parameterObject
        // With no associated appointment, null is passed.
        return fmhRestService.getEmailContent(email.id.toString(), email.associatedAppointment?.toString())
    }

    private fun fetchProviderForReply(ids: Set<Id>) {
        if (ids.isEmpty())
            return

        // Any error from the lookup or the submission is swallowed and does not reach
        // executeDBRequest.
        try {
            val providerDao = FMHDBHelper.getFMHDao(Provider::class.java)
            val providerFetchRequest = ids.filter { !providerDao.idExists(it) }
            if (providerFetchRequest.isNotEmpty())
                SessionState.requestProcessor.acceptRequest(SpecificProvidersFetchRequest.createWithParameter(eventBus, providerFetchRequest))
        } catch (e: Throwable) { }
    }

    override fun executeDBRequest(dbExec: DBRequest.DBRequestExecutor) {
        val returnEmailBundle = parameter.parameterObject

        returnEmailBundle.fill(cache)

        dbExec.performUpdateOperation(Email::class.java, returnEmailBundle)

        val messageCollection = ArrayList<Message>()
        val currentMessageId = returnEmailBundle.currentMessage.id
        var currentOmitted = false
        val messageHistory = returnEmailBundle.messageHistory
        // Example: history [m1, m2, m3] with m2 current keeps m1 and m3 here, truncated and linked
        // to the history, and m2 is appended last below.
        for (message in messageHistory.messages) {
            if (message.id != currentMessageId) {
                message.truncateBody()
                message.setMessageHistoryParent(messageHistory)
                messageCollection.add(message)
            }
            else
                currentOmitted = true
        }

        // The current message is linked to the history only if it appeared in it.
        if (currentOmitted)
            returnEmailBundle.currentMessage.setMessageHistoryParent(messageHistory)

        // It is truncated and saved either way.
        returnEmailBundle.currentMessage.truncateBody()
        messageCollection.add(returnEmailBundle.currentMessage)


        dbExec.performUpdateOperation(Message::class.java, messageCollection)

        // Send a request to get any providers that aren't already in the system which may be involved in the reply chain
        val originalProviders = returnEmailBundle.messageHistory.messages
                .map { it.senderEntity.fromPerson }
                .filter { it != null }
                .map { if (it == requesterId) null else it }
                .filterNotNull()
                .toSet()

        // Example: senders [p1, null, requesterId, p1] reduce to {p1}, and an empty set returns at
        // once.
        fetchProviderForReply(originalProviders)
    }
}
