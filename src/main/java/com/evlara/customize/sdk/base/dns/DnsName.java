/*
 * Represents a DNS name as an array of labels. A name is read from a message through DnsInput,
 * following compression pointers, or built from text, and is written through DnsOutput with a
 * CompressionTable so that repeated suffixes become two-byte pointers. Equality and hashing use
 * the lowercased dotted text with a trailing dot.
 */
package com.evlara.customize.sdk.base.dns;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A domain name as its labels; names compare without regard to case.
 */
class DnsName {
    static final DnsName root = new DnsName(new String[0]);

    private final String[] labels;

    private DnsName(String[] labels) {
        this.labels = labels;
    }

    /** "www.example.com", with or without the final dot. */
    static DnsName fromString(String s) {
        if (s.endsWith(".")) {
            s = s.substring(0, s.length() - 1);
        }
        // An empty string or "." gives root. Labels are not checked here; only concatenate
        // enforces label and name lengths.
        return s.isEmpty() ? root : new DnsName(s.split("\\."));
    }

    static DnsName concatenate(DnsName prefix, DnsName suffix) {
        String[] all = Arrays.copyOf(prefix.labels, prefix.labels.length + suffix.labels.length);
        System.arraycopy(suffix.labels, 0, all, prefix.labels.length, suffix.labels.length);
        int length = 1;
        for (String label : all) {
            if (label.isEmpty() || label.length() > 63) {
                throw new IllegalArgumentException("bad label in " + Arrays.toString(all));
            }
            length += label.length() + 1;
        }
        if (length > 255) {
            throw new IllegalArgumentException("name too long");
        }
        return new DnsName(all);
    }

    /** Reads a name, following compression pointers. */
    DnsName(DnsInput in) throws IOException {
        List<String> read = new ArrayList<>();
        int jumps = 0;
        while (true) {
            int len = in.readU8();
            // A length byte with both top bits set is a pointer: its low six bits and the next
            // byte form an offset. For example, 0xC0 0x0C points to offset 12.
            if ((len & 0xC0) == 0xC0) {
                // Capping jumps at 16 stops a pointer loop from reading forever.
                if (++jumps > 16) {
                    throw new IOException("too many compression pointers");
                }
                in.jump(((len & 0x3F) << 8) | in.readU8());
            } else if (len == 0) {
                break;
            } else {
                read.add(new String(in.readByteArray(len), StandardCharsets.ISO_8859_1));
            }
        }
        // Returns the input to just after the first pointer so the caller continues past the name;
        // without a pointer it does nothing, because the labels were read in place.
        in.restore();
        labels = read.toArray(new String[0]);
    }

    /** Writes the name, pointing at an earlier copy of any suffix that the table knows. */
    void toWire(DnsOutput out, CompressionTable table) {
        // Suffixes are tried longest first. The first one the table knows is written as a pointer,
        // which ends the name without a zero byte. Otherwise the suffix's offset is recorded
        // before its label is written, so later names can point here.
        for (int i = 0; i < labels.length; i++) {
            DnsName suffix = new DnsName(Arrays.copyOfRange(labels, i, labels.length));
            int offset = table.lookup(suffix);
            if (offset >= 0) {
                // 0xC000 sets the two pointer bits; for example, offset 12 is written as 0xC00C.
                out.writeU16(0xC000 | offset);
                return;
            }
            table.put(out.current(), suffix);
            byte[] b = labels[i].getBytes(StandardCharsets.ISO_8859_1);
            out.writeU8(b.length);
            out.writeByteArray(b);
        }
        out.writeU8(0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DnsName && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return String.join(".", labels).toLowerCase(Locale.ROOT) + ".";
    }
}
