package com.priratix.pfaudio.core;

import java.io.IOException;

/**
 * A source of stereo frames that a CoreMixer sums while it is running.
 */
public interface PFMixerTrack
{
    public boolean isRunning();

    public void setRunning(boolean running);

    /**
     * @return the next stereo frame, {left, right}
     * @throws IOException when the track's source can't be read
     */
    public float[] read() throws IOException;
}
