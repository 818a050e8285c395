package com.lornevan.fmhmobile.library.db.pin.spongyutil.encoders.io.pem;

/**
 * Anything that can produce a PemObject on demand, including a PemObject itself.
 */
public interface PemObjectGenerator {
    /**
     * Generate an encoded object.
     *
     * @return a PemObject containing the encoded form of the object.
     */
    PemObject generate();
}
