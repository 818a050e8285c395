package com.lornevan.fmhmobile.library.views.mibevo

import android.content.Context
import android.media.AudioManager
import android.view.View

/**
 * Looks up the system audio manager through the view's context when first needed.
 */
internal class AudioManagerInitializer(private val view: View) : () -> AudioManager {

    override fun invoke(): AudioManager {
        return view.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}

internal fun createAudioManager(view: View): AudioManager = AudioManagerInitializer(view)()
