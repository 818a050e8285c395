package com.lornevan.fmhmobile.library.views.videovisit.screenshare.utils.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Starts collecting in the given scope and returns its Job, so cancelling the job or the scope
 * stops collection. Built with launch, so a failure is passed to the scope's exception handling
 * rather than thrown here.
 */
fun <T> Flow<T>.collectInScope(
  scope: CoroutineScope,
  context: CoroutineContext = EmptyCoroutineContext,
  block: suspend CoroutineScope.(T) -> Unit,
): Job {
  return scope.launch(context) { collect { block(it) } }
}

/**
 * When a new value arrives, the block still running for the previous value is cancelled before the
 * block runs for the new one.
 */
fun <T> Flow<T>.collectInScopeLatest(
  scope: CoroutineScope,
  context: CoroutineContext = EmptyCoroutineContext,
  block: suspend CoroutineScope.(T) -> Unit,
): Job {
  return scope.launch(context) { collectLatest { block(it) } }
}
