/*
 * Creates and uses a per-user RSA key pair in the Android Key Store, with the user id as alias.
 * generateKey makes the pair and saves its public modulus and exponent as JSON in private shared
 * preferences under the same id. getPublicJwk reads that entry back, rebuilds the public key and
 * encodes it as a JWK map, while createJwt signs a token with the Key Store private key. Both
 * carry the user id as kid.
 */
package com.lornevan.fmhmobile.library.security.data

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import com.lornevan.fmhmobile.library.BaseApplication
import com.lornevan.fmhmobile.library.security.data.models.KeyParts
import com.lornevan.fmhmobile.library.utility.Util

import io.jsonwebtoken.Jwts

import java.math.BigInteger
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.RSAPublicKeySpec
import java.util.Date

/**
 * Signs data using the key pair kept in the Android Key Store under the user's id. The public
 *  key parts are stored in shared preferences.
 *
 * @param userId a unique identifier of the user
 */
internal class CryptographyManagerImpl(private val userId: String) : CryptographyManager {

    companion object {
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val RSA = "RSA"
        private const val RSA_KEY_SIZE = 2048
    }

    /**
     * Starts with both parts at zero until generateKey or getKeyParts sets it.
     */
    private var keyParts: KeyParts

    init {
        val integer = BigInteger.ZERO
        keyParts = KeyParts(integer, integer)
    }

    /**
     * Opened on first use; each user's parts are one JSON string keyed by the user id.
     */
    private val prefs: SharedPreferences by lazy {
        BaseApplication.getApp().getSharedPreferences("crypto", Context.MODE_PRIVATE)
    }

    /**
     * Reloads from what saveKeyParts wrote, so getPublicKey uses stored values, not only this
     * instance's.
     */
    private fun getKeyParts() {
        keyParts = BaseApplication.INTERNAL_GSON.fromJson(prefs.getString(userId, ""), KeyParts::class.java)
    }

    private fun getPrivateKey(): Key? {
        return try {
            val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
            // The Android Key Store must be loaded before lookup; the key is then fetched by the
            // user id alias with no password.
            keyStore.load(null)
            keyStore.getKey(userId, null)
        } catch (t: Throwable) {
            // Any lookup failure is logged and turned into a null key.
            Util.logFMHException(UnsupportedOperationException(t))
            null
        }
    }

    private fun getPublicKey(): PublicKey? {
        getKeyParts()
        return try {
            // RSAPublicKeySpec takes the modulus first, then the exponent, the reverse of the
            // KeyParts field order.
            val publicKeySpec = RSAPublicKeySpec(keyParts.publicModulus, keyParts.publicExponent)
            val keyFactory = KeyFactory.getInstance(RSA)
            keyFactory.generatePublic(publicKeySpec)
        } catch (t: Throwable) {
            Util.logFMHException(UnsupportedOperationException(t))
            null
        }
    }

    private fun saveKeyParts(keyParts: KeyParts) {
        val editor = prefs.edit()
        editor.putString(userId, BaseApplication.INTERNAL_GSON.toJson(keyParts))
        // commit writes synchronously, so the parts are saved before generateKey returns.
        editor.commit()
    }

    /**
     * Removes only the preferences entry; the Key Store pair under the same alias is left in
     * place.
     */
    override fun clearKeyParts() {
        val editor = prefs.edit()
        editor.remove(userId)
        editor.commit()
    }

    override fun createJwt(audience: String): String {
        val key = getPrivateKey()
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the token expires one day after creation.
        val expiration = Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000)

        return try {
            // The kid header matches the kid in getPublicJwk, so a verifier can pair the token
            // with that JWK.
            Jwts.builder()
                .setHeaderParam("typ", "JWT")
                .setHeaderParam("kid", userId)
                .setIssuer(userId)
                .setAudience(audience)
                .setSubject(userId)
                .setExpiration(expiration)
                .signWith(key)
                .compact()
        } catch (t: Throwable) {
            // A failure while building or signing is logged and gives an empty string.
            Util.logFMHException(t)
            ""
        }
    }

    override fun generateKey() {
        try {
            val keyPairGenerator = KeyPairGenerator.getInstance(RSA, ANDROID_KEYSTORE)
            // The alias is the user id, shared with getPrivateKey; SHA-256 with PKCS#1 padding
            // matches the RS256 that the JWK states.
            val builder = KeyGenParameterSpec.Builder(userId,
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
                .run {
                    setDigests(KeyProperties.DIGEST_SHA256)
                    setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    setKeySize(RSA_KEY_SIZE)
                    build()
                }

            keyPairGenerator.initialize(builder)
            keyPairGenerator.genKeyPair().run {
                // The private key stays in the Key Store, but the public key can be split into
                // modulus and exponent.
                val spec = KeyFactory.getInstance(RSA).getKeySpec(public, RSAPublicKeySpec::class.java)
                keyParts = KeyParts(spec.publicExponent, spec.modulus)
                saveKeyParts(keyParts)
            }
        } catch (t: Throwable) {
            Util.logFMHException(t)
        }
    }

    override fun getPublicJwk(): Map<String, String> {
        var jwk: Map<String, String> = emptyMap()
        try {
            val publicKey = getPublicKey() as RSAPublicKey

            // Drop the leading zero sign byte that BigInteger adds
            fun setSign(bytes: ByteArray): ByteArray {
                // BigInteger.toByteArray is two's complement, so a 2048-bit modulus with its top
                // bit set comes back as 257 bytes starting with 0; dropping it leaves 256.
                return when {
                    bytes[0] == 0.toByte() -> {
                        bytes.drop(1).toByteArray()
                    }
                    else -> bytes
                }
            }

            // These flags give unpadded base64url on one line.
            val n = Base64.encode(setSign(publicKey.modulus.toByteArray()),
                Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            val e = Base64.encode(publicKey.publicExponent.toByteArray(),
                Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

            // If getPublicKey returned null, the cast threw and the map stays empty.
            jwk = mapOf(
                "kty" to publicKey.algorithm,
                "kid" to userId,
                "n" to String(n),
                "e" to String(e),
                "alg" to "RS256",
                "use" to "sig"
            )
        } catch (t: Throwable) {
            Util.logFMHException(t)
        }

        return jwk
    }
}
