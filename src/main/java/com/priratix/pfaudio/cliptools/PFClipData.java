package com.priratix.pfaudio.cliptools;

/**
 * A named stereo clip held in memory as interleaved floats: left, right, left, right...
 */
public class PFClipData
{
    private final String fileName;
    private final float[] data;

    public PFClipData(String fileName, float[] interleavedStereo)
    {
        this.fileName = fileName;
        data = interleavedStereo;
    }

    public String getFileName()
    {
        return fileName;
    }

    public int getClipLengthInFrames()
    {
        return data.length / 2;
    }

    /**
     * Writes the left and right sample at a fractional frame into out, interpolated linearly
     * between the neighbouring frames. A frame at or past the end wraps to the start, and the
     * last frame's neighbour is the first.
     */
    public void get(float frame, float[] out)
    {
        int frames = getClipLengthInFrames();
        double position = frame % frames;
        int index = (int) position;
        int next = (index + 1) % frames;
        float fraction = (float) (position - index);

        out[0] = data[2 * index] * (1 - fraction) + data[2 * next] * fraction;
        out[1] = data[2 * index + 1] * (1 - fraction) + data[2 * next + 1] * fraction;
    }
}
