/*
 * Pairs a route type with its devices; the route's id and name come from the output device, which
 * is required.
 */
package com.mibevo.lmi.audio

data class AudioRoute(
    val type: AudioRouteType,
    val inputDevice: AudioDevice?,
    val outputDevice: AudioDevice,
) {
    val id = outputDevice.id
    val name = outputDevice.name
    val typeJniValue = type.jniValue

    override fun toString(): String = "AudioRoute(id=$id, type=$type, name='$name')"
}
