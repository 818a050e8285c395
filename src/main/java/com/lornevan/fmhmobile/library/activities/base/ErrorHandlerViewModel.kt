/*
 * Gathers failed GET requests so that a burst of failures raises one retry prompt and then resends
 * them together. handleErrorWithRetry opens a prompt only while the list is empty, and records the
 * request in every case. If the user chooses retry, the prompt's callback passes the presenter's
 * request processor and event bus to retryAll.
 */
package com.lornevan.fmhmobile.library.activities.base

import androidx.lifecycle.ViewModel
import com.lornevan.fmhmobile.library.services.RequestProcessor
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest
import com.lornevan.fmhmobile.library.services.requests.ParameterizedRequest
import com.lornevan.fmhmobile.library.views.util.RetrofitErrorHandler
import org.greenrobot.eventbus.EventBus

class ErrorHandlerViewModel : ViewModel() {
    private val mutableErrorRequestList = mutableListOf<GetWebRequest<*>>()

    val errorRequestList: List<GetWebRequest<*>> get() = mutableErrorRequestList

    /**
     * True from the first recorded failure until retryAll empties the list.
     */
    fun dialogOutstanding() = mutableErrorRequestList.isNotEmpty()

    fun handleErrorWithRetry(
        presenter: DynamicViewActivity.DynamicPresenter<*>,
        request: GetWebRequest<*>,
        msg: String? = null,
        txtRes: Int? = null
    ) {

        // When three requests fail in a row, only the first opens a prompt, and all three are
        // queued for the one retry.
        if (mutableErrorRequestList.isEmpty()) {
            val retryCallback = { retry: Boolean ->
                with(presenter.sessionState) {
                    if (retry) {
                        retryAll(requestProcessor , patientEventBus)
                    }
                }
            }


            when {
                // msg wins over txtRes; with neither, a RuntimeException is thrown, but only when
                // this call would have opened a prompt.
                msg != null -> RetrofitErrorHandler.handleErrorWithRetryPrompt(
                    presenter.activity,
                    request,
                    msg,
                    retryCallback
                )
                txtRes != null -> RetrofitErrorHandler.handleErrorWithRetryPrompt(
                    presenter.activity,
                    request,
                    txtRes,
                    retryCallback
                )
                else -> throw RuntimeException("You need either the msg or the text resource")
            }
        }

        mutableErrorRequestList.add(request)
    }


    fun retryAll(requestProcessor: RequestProcessor, eventBus: EventBus) {
        // The list is copied and cleared first, so any request that fails again during
        // resubmission opens a new prompt.
        mutableErrorRequestList.toList().let {
            mutableErrorRequestList.clear()
            it.forEach {
                val req = it
                req.resetToReady()
                // Parameterized requests are resubmitted as the same instance, keeping their
                // parameters; others are resubmitted by class with the event bus.
                when (req) {
                    is ParameterizedGetWebRequest<*, *> -> requestProcessor.acceptRequest(req as ParameterizedRequest<*>)
                    else -> requestProcessor.acceptRequest(req.javaClass, eventBus)
                }
            }
        }
    }


}
