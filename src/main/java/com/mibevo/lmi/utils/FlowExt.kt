/*
 * Launches collection of a flow in the given scope and calls the block for each item; collection
 * ends quietly when upstream fails.
 */
package com.mibevo.lmi.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectInScope(scope: CoroutineScope, block: (T) -> Unit) {
    scope.launch {
        catch {
            // errors from the upstream flow are ignored
        }.collect {
            block(it)
        }
    }
}
