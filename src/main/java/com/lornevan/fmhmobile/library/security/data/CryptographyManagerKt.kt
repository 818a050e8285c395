@file:JvmName("CryptographyManagerKt")

package com.lornevan.fmhmobile.library.security.data

/**
 * The entry point for retrieving a CryptographyManager implementation.
 *
 * @param userId a unique identifier of the user
 * @return the newly created implementation
 */
fun getCryptographyManager(userId: String): CryptographyManager {
    // Each call builds a fresh instance; state lives in the key store and preferences, not the
    // object.
    return CryptographyManagerImpl(userId)
}
