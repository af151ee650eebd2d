/*
 * Checks MaskPenalty's four penalty rules and its mask test on small matrices built from strings
 * of 0 and 1.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MaskPenaltyTest {

    /**
     * Each string is one row, with x running along it and '1' marking a set cell; the width is
     * taken from the first row, so all rows should share its length.
     */
    private static BitMatrix matrix(String... rows) {
        BitMatrix m = new BitMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                m.set(x, y, rows[y].charAt(x) == '1');
            }
        }
        return m;
    }

    @Test
    public void runsOfFiveAndMoreArePenalisedInRowsAndColumns() {
        // one row of six dark cells: 4 for the row; every column alternates
        assertEquals(4, MaskPenalty.computeRunPenalty(matrix("111111", "010101")));
        // a run of four counts nothing
        assertEquals(0, MaskPenalty.computeRunPenalty(matrix("1111", "0101")));
        // a 5x1 column run
        assertEquals(3, MaskPenalty.computeRunPenalty(matrix("1", "1", "1", "1", "1")));
    }

    @Test
    public void everyTwoByTwoBlockOfOneColourCounts() {
        // A 3x3 all-dark square holds four overlapping 2x2 blocks, and 12 is 3 for each block.
        assertEquals(12, MaskPenalty.computeBlockPenalty(matrix("111", "111", "111")));
        // A checkerboard has no 2x2 block of one colour.
        assertEquals(0, MaskPenalty.computeBlockPenalty(matrix("10", "01")));
    }

    @Test
    public void finderPatternNeedsAClearSide() {
        // The 1:1:3:1:1 run 1011101, followed by four light cells, scores 40 once.
        assertEquals(40, MaskPenalty.computeFinderPenalty(matrix("10111010000")));
        // dark cells on both sides break it
        assertEquals(0, MaskPenalty.computeFinderPenalty(matrix("1000101110110001")));
        // down a column too
        assertEquals(40, MaskPenalty.computeFinderPenalty(matrix("1", "0", "1", "1", "1", "0", "1")));
    }

    @Test
    public void balancePenaltyGrowsByFivePercentSteps() {
        // Two of four cells dark is exactly half, so nothing is added.
        assertEquals(0, MaskPenalty.computeBalancePenalty(matrix("1100")));
        // 3 of 4 dark: 75% strays 25% from half, 10 * 5
        assertEquals(50, MaskPenalty.computeBalancePenalty(matrix("1110")));
        // All dark strays 50% from half: ten steps of 5%, times 10.
        assertEquals(100, MaskPenalty.computeBalancePenalty(matrix("1111")));
    }

    @Test
    public void maskPatternsAndAnInvalidOne() {
        // Pattern 0 holds for 1,1 (sum 2, even) and not for 1,0 (sum 1, odd).
        assertTrue(MaskPenalty.shouldMask(0, 1, 1));
        assertFalse(MaskPenalty.shouldMask(0, 1, 0));
        // Pattern 5 holds for 0,3, where the product is 0, and not for 1,1.
        assertTrue(MaskPenalty.shouldMask(5, 0, 3));
        assertFalse(MaskPenalty.shouldMask(5, 1, 1));
        // Mask patterns run from 0 to 7, so 8 is rejected.
        assertThrows(IllegalArgumentException.class, () -> MaskPenalty.shouldMask(8, 0, 0));
    }
}
