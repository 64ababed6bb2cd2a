package com.priratix.pfaudio.cliptools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class PFClipDataTest
{
    @Test
    void getInterpolatesBetweenFramesAndWrapsPastTheEnd()
    {
        PFClipData clip = new PFClipData("ramp", new float[] {0f, 1f, 0.5f, 0f, 1f, -1f});
        float[] out = new float[2];

        clip.get(0.5f, out);
        assertArrayEquals(new float[] {0.25f, 0.5f}, out, 1e-6f);
        // Past the last frame the neighbour is the first frame, then the clip starts over.
        clip.get(2.5f, out);
        assertArrayEquals(new float[] {0.5f, 0f}, out, 1e-6f);
        clip.get(7f, out);
        assertArrayEquals(new float[] {0.5f, 0f}, out, 1e-6f);
    }
}
