/*
 * Bumps a Long state flow so its collectors see each call.
 */
package com.lornevan.fmhmobile.library.views.videovisit.screenshare.utils.coroutines

import kotlinx.coroutines.flow.MutableStateFlow

fun MutableStateFlow<Long>.trigger() {
  // A changed value is needed, since StateFlow skips equal values.
  value += 1
}
