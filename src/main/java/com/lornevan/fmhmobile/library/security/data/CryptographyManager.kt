package com.lornevan.fmhmobile.library.security.data

/**
 * Keys and stored public parts are scoped per user id; one keystore alias and one preference entry
 * per user.
 */
interface CryptographyManager {
    /**
     * Generate a RSA key with a size of 2048 bits
     */
    fun generateKey()

    /**
     * Remove the n (modulus) and e (exponent) parts of the public key from the storage.
     */
    fun clearKeyParts()

    /**
     * Rebuild the stored public key and return it as a JWK map
     */
    fun getPublicJwk(): Map<String, String>

    /**
     * Create a JWT with the AndroidKeyStore private key
     * @param audience for the token
     * @return JWT string
     */
    fun createJwt(audience: String): String
}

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
