/*
 * Holds a PEM type label, a read-only view of its header list and the raw content bytes, and acts
 * as its own generator by returning itself from generate.
 */
package com.lornevan.fmhmobile.library.db.pin.spongyutil.encoders.io.pem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A PEM object made of a type, a list of headers and the encoded content.
 */
public class PemObject
        implements PemObjectGenerator {
    /**
     * Shared empty default used by the two-argument constructor, so objects built without headers
     * never hold null headers.
     */
    @SuppressWarnings("unchecked")
    private static final List EMPTY_LIST = Collections.unmodifiableList(new ArrayList());

    private String type;
    private List headers;
    private byte[] content;

    public PemObject(String type, byte[] content) {
        this(type, EMPTY_LIST, content);
    }

    public PemObject(String type, List headers, byte[] content) {
        this.type = type;
        // The wrapper stops changes made through getHeaders, but it is a view, so later changes to
        // the caller's list still show through.
        this.headers = Collections.unmodifiableList(headers);
        this.content = content;
    }

    public PemObject generate() {
        return this;
    }

    public byte[] getContent() {
        return content;
    }

    public List getHeaders() {
        return headers;
    }

    public String getType() {
        return type;
    }
}
