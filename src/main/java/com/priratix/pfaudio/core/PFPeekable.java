package com.priratix.pfaudio.core;

/**
 * A track whose last frame can be looked at again without reading a new one.
 */
public interface PFPeekable
{
    /**
     * @return the last stereo frame read, {left, right}
     */
    public float[] peek();
}
