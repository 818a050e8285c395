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
