/*
 * Describes an audio output or input device by id, kind, display name and an optional platform
 * handle.
 */
package com.mibevo.lmi.audio

import android.media.AudioDeviceInfo

data class AudioDevice(val id: Int, val type: AudioDeviceType, val name: String, val handle: AudioDeviceInfo?) {
    /**
     * Equality and hashing use only the id, so the same id with a different name or handle still
     * compares equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is AudioDevice && other.id == id
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "AudioDevice(id=$id, type=$type, name='$name')"
    }
}
