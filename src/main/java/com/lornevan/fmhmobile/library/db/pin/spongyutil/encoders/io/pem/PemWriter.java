/*
 * Writes one PEM object per writeObject call. It emits a BEGIN line with the type, then any
 * headers followed by a blank line, then the content Base64-encoded and split into lines, then the
 * END line.
 */
package com.lornevan.fmhmobile.library.db.pin.spongyutil.encoders.io.pem;

import android.util.Base64;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes PEM objects: a BEGIN line, the headers, the content in Base64 lines of 64 characters,
 * and an END line.
 */
public class PemWriter extends BufferedWriter {

    private static final int LINE_LENGTH = 64;

    public PemWriter(Writer out) {
        super(out);
    }

    public void writeObject(PemObjectGenerator objectGenerator) throws IOException {
        // generate() is called once per write, so the same object supplies both the BEGIN and END
        // lines.
        PemObject object = objectGenerator.generate();

        write("-----BEGIN " + object.getType() + "-----\n");
        // The blank separator line is written only when at least one header is present.
        if (!object.getHeaders().isEmpty()) {
            for (Object header : object.getHeaders()) {
                write(header + "\n");
            }
            write("\n");
        }
        // NO_WRAP yields a single line, which the loop below splits itself. For example, 100
        // characters become lines of 64 and 36.
        String encoded = Base64.encodeToString(object.getContent(), Base64.NO_WRAP);
        for (int start = 0; start < encoded.length(); start += LINE_LENGTH) {
            write(encoded, start, Math.min(LINE_LENGTH, encoded.length() - start));
            write("\n");
        }
        write("-----END " + object.getType() + "-----\n");
    }
}
