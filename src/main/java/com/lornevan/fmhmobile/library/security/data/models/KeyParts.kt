/*
 * Holds an RSA public key's exponent and modulus for JSON storage.
 */
package com.lornevan.fmhmobile.library.security.data.models

import java.math.BigInteger

internal data class KeyParts(val publicExponent: BigInteger, val publicModulus: BigInteger)
