/*
 * Checks PolePair. Pairs come back sorted by start whatever order they were added in. A pair is
 * rejected unless its start is below its end and it overlaps no stored pair. getSet chooses or
 * blends pairs from a 0 to 1 position, according to the mode.
 */
package com.priratix.pfaudio.functions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PolePairTest
{
    private static PolePair threePairs()
    {
        PolePair pairs = new PolePair();
        pairs.addSet(400, 500);
        pairs.addSet(0, 100);
        pairs.addSet(100, 400);
        return pairs;
    }

    @Test
    void pairsAddedOutOfOrderComeBackSorted()
    {
        PolePair pairs = threePairs();
        assertArrayEquals(new int[] {0, 100}, pairs.getSet(0f));
        assertArrayEquals(new int[] {100, 400}, pairs.getSet(0.5f));
        assertArrayEquals(new int[] {400, 500}, pairs.getSet(1f));
    }

    @Test
    void pairsThatDoNotFitAreRejected()
    {
        PolePair pairs = threePairs();
        assertThrows(IllegalArgumentException.class, () -> pairs.addSet(300, 200));
        assertThrows(IllegalArgumentException.class, () -> pairs.addSet(50, 50));
        assertThrows(IllegalArgumentException.class, () -> pairs.addSet(50, 450));
        assertThrows(IllegalArgumentException.class, () -> pairs.addSet(600, 450));
        assertThrows(IllegalArgumentException.class, () -> new PolePair().addSet(0, 0));
    }

    @Test
    void getSetFollowsTheMode()
    {
        assertArrayEquals(new int[] {0, 0}, new PolePair().getSet(0.5f));

        PolePair pairs = threePairs();
        assertArrayEquals(new int[] {0, 100}, pairs.getSet(0.2f));
        assertArrayEquals(new int[] {400, 500}, pairs.getSet(0.75f));

        pairs.setMode(PolePair.Mode.POLES_ONLY);
        assertArrayEquals(new int[] {0, 100}, pairs.getSet(0.2f));

        pairs.setMode(PolePair.Mode.INTERPOLATE_POLE);
        // The expected values match scaling 0.2 across the two gaps to 0.4, between pairs 0 and 1:
        // {0 + 0.4 × 100, 100 + 0.4 × 300} = {40, 220}.
        assertArrayEquals(new int[] {40, 220}, pairs.getSet(0.2f));
        assertArrayEquals(new int[] {250, 450}, pairs.getSet(0.75f));
        assertArrayEquals(new int[] {400, 500}, pairs.getSet(1f));

        pairs.setMode(PolePair.Mode.INTERPOLATE_FRAME);
        // The expected values match mapping the position onto the pair starts, 0 to 400. Here 0.2
        // gives frame 80, which is 0.8 of the way from 0 to 100, so {80, 340}. Then 0.75 gives
        // 300, two thirds of the way from 100 to 400, so 466.7 rounds to 467.
        assertArrayEquals(new int[] {80, 340}, pairs.getSet(0.2f));
        assertArrayEquals(new int[] {300, 467}, pairs.getSet(0.75f));
        assertArrayEquals(new int[] {400, 500}, pairs.getSet(1f));
    }
}
