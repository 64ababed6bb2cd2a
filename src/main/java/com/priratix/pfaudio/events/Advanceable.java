package com.priratix.pfaudio.events;

/**
 * Something that an AdvanceCommand moves on by one step.
 */
public interface Advanceable
{
    public void advance();
}
