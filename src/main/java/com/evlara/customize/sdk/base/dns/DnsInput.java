package com.evlara.customize.sdk.base.dns;

import java.io.EOFException;

/**
 * Reads a DNS message's bytes: numbers in network order, and jumps for compressed names.
 */
class DnsInput {
    private final byte[] data;
    private int pos;
    private int saved = -1;

    DnsInput(byte[] data) {
        this.data = data;
    }

    /** The position of the next byte. */
    int current() {
        return pos;
    }

    private void need(int n) throws EOFException {
        if (pos + n > data.length) {
            throw new EOFException("end of DNS message");
        }
    }

    int readU8() throws EOFException {
        need(1);
        return data[pos++] & 0xFF;
    }

    int readU16() throws EOFException {
        return (readU8() << 8) | readU8();
    }

    long readU32() throws EOFException {
        return ((long) readU16() << 16) | readU16();
    }

    byte[] readByteArray(int n) throws EOFException {
        need(n);
        byte[] b = new byte[n];
        System.arraycopy(data, pos, b, 0, n);
        pos += n;
        return b;
    }

    /** Follows a compression pointer; the first jump of a name keeps where to come back to. */
    void jump(int offset) throws EOFException {
        if (offset >= data.length) {
            throw new EOFException("compression pointer past the message");
        }
        if (saved < 0) {
            saved = pos;
        }
        pos = offset;
    }

    /** Back after the pointer that a name's jumps started from. */
    void restore() {
        if (saved >= 0) {
            pos = saved;
            saved = -1;
        }
    }
}
