package com.priratix.pfaudio.events;

public class PlayCommand implements AudioCommand
{
    public final Playable playable;

    /**
     * Another object the command belongs to, so that EventScheduler.clearObject can remove it.
     * Null unless a caller sets it.
     */
    public Object lazyNote;

    public PlayCommand(Playable playable)
    {
        this.playable = playable;
    }

    @Override
    public void run(long currentFrame)
    {
        playable.play();
    }
}
