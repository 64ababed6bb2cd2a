package com.priratix.pfaudio.events;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An AudioCommand due at a frame. Events sort by frame; two events at the same frame keep the
 * order in which they were made.
 */
public class AudioEvent implements Comparable<AudioEvent>
{
    private static final AtomicLong made = new AtomicLong();

    public final AudioCommand audioCommand;
    public final long frame;
    private final long order = made.getAndIncrement();

    public AudioEvent(AudioCommand audioCommand, long frame)
    {
        this.audioCommand = audioCommand;
        this.frame = frame;
    }

    @Override
    public int compareTo(AudioEvent other)
    {
        int byFrame = Long.compare(frame, other.frame);
        return (byFrame != 0) ? byFrame : Long.compare(order, other.order);
    }
}
