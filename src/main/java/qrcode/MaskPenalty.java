/*
 * Scores a QR matrix with four penalties: runs of five or more equal cells, 2×2 single-valued
 * blocks, 1011101 finder-like runs beside four clear cells, and dark/light imbalance. It also
 * tests which cells each of eight mask patterns selects. Every measure reads the shared bits array
 * as bits[row][column].
 */
package qrcode;

final class MaskPenalty {

    static int computeRunPenalty(BitMatrix matrix) {
        return countRunPenalty(matrix, true) + countRunPenalty(matrix, false);
    }

    static int computeBlockPenalty(BitMatrix matrix) {
        byte[][] bits = matrix.getBits();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;
        // Stops one cell short of the right and bottom edges because each cell is compared with
        // its right, lower and diagonal neighbours.
        for (int y = 0; y < (height - 1); y++) {
            byte[] row = bits[y];
            for (int x = 0; x < (width - 1); x++) {
                byte value = row[x];
                if (value == row[x + 1] && value == bits[y + 1][x] &&
                        value == bits[y + 1][x + 1])
                    count++;
            }

        }

        // Overlapping blocks each count, so a 3×3 area of one value holds four blocks and scores
        // 12.
        return 3 * count;
    }

    static int computeFinderPenalty(BitMatrix matrix) {
        byte[][] bits = matrix.getBits();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] row = bits[y];
                // The check x + 6 < width keeps 1,0,1,1,1,0,1 inside the row, but the clear check
                // is clamped, so the four cells before or after may lie partly or wholly past the
                // edge and still count as clear.
                if (x + 6 < width && row[x] == 1 && row[x + 1] == 0 &&
                        row[x + 2] == 1 && row[x + 3] == 1 && row[x + 4] == 1 &&
                        row[x + 5] == 0 && row[x + 6] == 1 && (isRowClear(row, x - 4, x) || isRowClear(row, x + 7, x + 11)))
                    count++;
                if (y + 6 < height && bits[y][x] == 1 && bits[y + 1][x] == 0 &&
                        bits[y + 2][x] == 1 && bits[y + 3][x] == 1 && bits[y + 4][x] == 1 &&
                        bits[y + 5][x] == 0 && bits[y + 6][x] == 1 && (isColumnClear(bits, x, y - 4, y) || isColumnClear(bits, x, y + 7, y + 11)))
                    count++;
            }
        }
        return 40 * count;
    }

    /**
     * Checks the span [from, to) clamped to the array; an empty or fully out-of-range span counts
     * as clear.
     */
    private static boolean isRowClear(byte[] row, int from, int to) {
        for (int k = Math.max(from, 0); k < Math.min(to, row.length); k++)
            if (row[k] == 1)
                return false;
        return true;
    }

    private static boolean isColumnClear(byte[][] bits, int x, int from, int to) {
        for (int k = Math.max(from, 0); k < Math.min(to, bits.length); k++)
            if (bits[k][x] == 1)
                return false;
        return true;
    }

    static int computeBalancePenalty(BitMatrix matrix) {
        byte[][] bits = matrix.getBits();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int darks = 0;
        for (int y = 0; y < height; y++) {
            byte[] row = bits[y];
            for (int x = 0; x < width; x++) if (row[x] == 1) darks++;
        }
        int total = matrix.getHeight() * matrix.getWidth();
        // Example: 100 cells with 65 dark give |130 - 100| * 10 / 100 = 3, scored 30; a dark share
        // strictly between 45% and 55% scores 0, and a matrix with no cells throws
        // ArithmeticException.
        return 10 * (Math.abs(darks * 2 - total) * 10 / total);
    }

    static boolean shouldMask(int maskPattern, int x, int y) {
        int intermediate;
        switch (maskPattern) {
            case 0:
                // Here + binds tighter than &, so this is (y + x) & 1; the same grouping holds in
                // patterns 4, 6 and 7.
                intermediate = y + x & 1;
                break;
            case 1:
                intermediate = y & 1;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (y + x) % 3;
                break;
            case 4:
                intermediate = y / 2 + x / 3 & 1;
                break;
            case 5:
                intermediate = y * x;
                // Example: x=2, y=3 gives 6, then 0 + 0 = 0 and the cell is selected; x=1, y=1
                // gives 1 + 1 = 2 and it is not.
                intermediate = (intermediate & 1) + intermediate % 3;
                break;
            case 6:
                intermediate = y * x;
                intermediate = ((intermediate & 1) + intermediate % 3 & 1);
                break;
            case 7:
                intermediate = (y * x % 3 + (y + x & 1)) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }

    private static int countRunPenalty(BitMatrix matrix, boolean isHorizontal) {
        int iCount = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int jCount = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] bits = matrix.getBits();
        int penalty = 0;
        for (int i = 0; i < iCount; i++) {
            int runLength = 0;
            int curValue = -1;
            for (int j = 0; j < jCount; j++) {
                final int value;
                if (isHorizontal) {
                    value = bits[i][j];
                } else {
                    value = bits[j][i];
                }
                if (value == curValue) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        // A run of 5 scores 3 and each further cell adds 1, so a run of 7 scores
                        // 5.
                        penalty += runLength - 5 + 3;
                    }
                    runLength = 1;
                    curValue = value;
                }
            }
            // Closes the last run of the line, which the loop only scores when the value changes.
            if (runLength >= 5) {
                penalty += runLength - 5 + 3;
            }
        }
        return penalty;
    }
}
