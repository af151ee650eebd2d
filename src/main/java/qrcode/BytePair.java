/*
 * Holds two byte arrays fixed at construction; the getters return the same array references that
 * were passed in.
 */
package qrcode;

/** Simply encapsulates a pair of byte arrays. */
final class BytePair {

    private final byte[] first;
    private final byte[] second;

    BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return first;
    }

    public byte[] getSecond() {
        return second;
    }
}
