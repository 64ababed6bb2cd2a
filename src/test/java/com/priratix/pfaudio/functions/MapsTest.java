/*
 * Checks VolumeMap and WindowMap lookups: interpolation between entries, clamping outside 0 to 1,
 * and the shapes of the Shepard-tone and Hamming tables.
 */
package com.priratix.pfaudio.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MapsTest
{
    @Test
    void volumeMapInterpolatesAndClampsAndShapesTheShepardRamp()
    {
        VolumeMap linear = new VolumeMap(VolumeMapMaker.makeLinearVolumeMap());
        assertEquals(0.25f, linear.get(0.25), 1e-6);
        // Positions past 1 clamp to the last entry, and those below 0 clamp to the first.
        assertEquals(1.0f, linear.get(2.0), 1e-6);
        assertEquals(0.0f, linear.get(-1.0), 1e-6);

        // 4 octaves: a 64-entry exp2 ramp up, 1.0 between, the ramp mirrored down, 0 at the end.
        float[] shepard = VolumeMapMaker.makeShepardToneMap(4);
        assertEquals(0.0f, shepard[0], 1e-6);
        // Entry 32 lies halfway up the 64-entry ramp: 2^(32/64) - 1 = sqrt(2) - 1, about 0.414.
        assertEquals(Math.sqrt(2) - 1, shepard[32], 1e-3);
        assertEquals(1.0f, shepard[128], 1e-6);
        assertEquals(shepard[63], shepard[192], 1e-6);
        assertEquals(0.0f, shepard[256], 1e-6);
    }

    @Test
    void windowMapInterpolatesAndClampsTheHammingWindow()
    {
        WindowMap hamming = new WindowMap(WindowMapMaker.makeHammingMap());
        assertEquals(0.08, hamming.get(0.0), 1e-9);
        assertEquals(1.0, hamming.get(0.5), 1e-4);
        // Both positions lie past 1, so both clamp to the same last entry.
        assertEquals(hamming.get(1023), hamming.get(5.0), 1e-9);
        assertEquals((hamming.get(1) + hamming.get(2)) / 2, hamming.get(1.5 / 1023), 1e-9);
    }
}
