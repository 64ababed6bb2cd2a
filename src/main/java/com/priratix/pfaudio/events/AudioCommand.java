package com.priratix.pfaudio.events;

/**
 * An action that the mixer runs when its AudioEvent's frame comes.
 */
public interface AudioCommand
{
    /**
     * @param currentFrame the frame the mixer is about to mix
     */
    public void run(long currentFrame);
}
