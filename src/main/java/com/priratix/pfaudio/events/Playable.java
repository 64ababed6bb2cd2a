package com.priratix.pfaudio.events;

/**
 * Something that a PlayCommand starts.
 */
public interface Playable
{
    public void play();
}
