/*
 * Holds a width-by-height grid of byte cells, addressed as (column, row) by its accessors, and
 * renders 0 and 1 cells as text; getBits returns the backing array itself for direct reading.
 */
package qrcode;

import java.util.Arrays;

public final class BitMatrix {

    private final byte[][] bits;
    private final int width;
    private final int height;

    public BitMatrix(int width, int height) {
        // The outer index is the row and the inner the column, hence bits[j][i] in every accessor.
        bits = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public byte getCell(int i, int j) {
        return bits[j][i];
    }

    public byte[][] getBits() {
        return bits;
    }

    public void set(int i, int j, int k) {
        // The int is narrowed to a byte, so only its low eight bits survive, e.g. 257 is stored as
        // 1.
        bits[j][i] = (byte)k;
    }

    public void set(int i, int j, boolean flag) {
        bits[j][i] = flag ? (byte)1 : (byte)0;
    }

    public void fill(byte value) {
        for(int i = 0; i < bits.length; i++)
        {
            Arrays.fill(bits[i], value);
        }

    }

    public String toString() {
        StringBuilder builder = new StringBuilder(2 * width * height + 2);
        for(int j = 0; j < height; j++)
        {
            byte row[] = bits[j];
            for(int i = 0; i < width; i++)
            {
                switch(row[i])
                {
                    case 0:
                        builder.append(" 0");
                        break;

                    case 1:
                        builder.append(" 1");
                        break;

                    // Any value other than 0 or 1 prints as two spaces, e.g. a 2×1 matrix holding
                    // 1 and 5 renders " 1  \n".
                    default:
                        builder.append("  ");
                        break;
                }
            }

            builder.append('\n');
        }

        return builder.toString();
    }

}
