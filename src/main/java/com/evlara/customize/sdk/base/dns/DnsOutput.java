package com.evlara.customize.sdk.base.dns;

import java.io.ByteArrayOutputStream;

/**
 * Writes a DNS message's bytes, numbers in network order.
 */
class DnsOutput {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** The position of the next byte. */
    int current() {
        return out.size();
    }

    void writeU8(int v) {
        out.write(v & 0xFF);
    }

    void writeU16(int v) {
        writeU8(v >>> 8);
        writeU8(v);
    }

    void writeByteArray(byte[] b) {
        out.write(b, 0, b.length);
    }

    byte[] toByteArray() {
        return out.toByteArray();
    }
}
