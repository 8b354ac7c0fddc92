// Stand-in for the maker's library com.e1c.g5rt.bytes.
package com.e1c.g5rt.bytes;

import java.util.Arrays;

/**
 * Immutable sequence of bytes, compared by content.
 */
public final class ByteString {
    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Copies the given bytes, so later changes to the array do not reach the value.
     */
    public static ByteString copyOf(byte[] bytes) {
        return new ByteString(bytes.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder("ByteString[");
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.append(']').toString();
    }
}
