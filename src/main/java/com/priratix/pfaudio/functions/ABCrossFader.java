package com.priratix.pfaudio.functions;

/**
 * Linear cross-fade between two stereo frames over a fixed number of frames.
 */
public class ABCrossFader
{
    private final int length;

    public ABCrossFader(int length)
    {
        this.length = length;
    }

    /**
     * Fills out with a fading out and b fading in, at position 0 to length - 1 of the fade.
     * @return out
     */
    public float[] abCrossfade(float[] out, float[] a, float[] b, int position)
    {
        float bGain = (float) position / length;

        out[0] = a[0] * (1 - bGain) + b[0] * bGain;
        out[1] = a[1] * (1 - bGain) + b[1] * bGain;
        return out;
    }
}
