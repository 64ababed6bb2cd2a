package com.priratix.pfaudio.core;

import com.priratix.pfaudio.events.EventScheduler;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sums its running tracks one stereo frame at a time, running the scheduled events whose frame
 * has come before each frame.
 */
public class CoreMixer
{
    /** Frames mixed so far. */
    public static volatile long currentFrame;

    /** Frame of the earliest scheduled event, written by the EventScheduler. */
    public static volatile long nextEventFrame = Long.MAX_VALUE;

    /** The program's one scheduler. */
    public static final EventScheduler eventScheduler = new EventScheduler();

    private final CopyOnWriteArrayList<PFMixerTrack> tracks
                        = new CopyOnWriteArrayList<PFMixerTrack>();

    private final float[] mix = new float[2];

    public void addTrack(PFMixerTrack track)
    {
        tracks.add(track);
    }

    /**
     * @return the next mixed stereo frame, {left, right}, in an array the next read overwrites
     * @throws IOException when a track can't be read
     */
    public float[] read() throws IOException
    {
        while (eventScheduler.peek() <= currentFrame)
        {
            eventScheduler.execute(currentFrame);
        }

        mix[0] = 0;
        mix[1] = 0;

        for (PFMixerTrack track : tracks)
        {
            if (track.isRunning())
            {
                float[] frame = track.read();
                mix[0] += frame[0];
                mix[1] += frame[1];
            }
        }

        currentFrame++;
        return mix;
    }
}
