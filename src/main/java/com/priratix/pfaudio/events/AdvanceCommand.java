/*
 * Wraps an Advanceable as an AudioCommand, so its event calls advance once and ignores the frame.
 */
package com.priratix.pfaudio.events;

public class AdvanceCommand implements AudioCommand
{
    public final Advanceable advanceable;

    public AdvanceCommand(Advanceable advanceable)
    {
        this.advanceable = advanceable;
    }

    @Override
    public void run(long currentFrame)
    {
        advanceable.advance();
    }
}
