/*
 * Checks that scheduled events run on the mixer's frame, with same-frame events in the order they
 * were made, and that clearing by an Advanceable or by a PlayCommand's lazyNote stops them.
 */
package com.priratix.pfaudio.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.priratix.pfaudio.core.CoreMixer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventSchedulerTest
{
    @Test
    void eventsRunAtTheirFrameInOrderAndClearedOnesNever() throws Exception
    {
        CoreMixer mixer = new CoreMixer();
        EventScheduler scheduler = CoreMixer.eventScheduler;
        List<String> ran = new ArrayList<String>();
        // currentFrame is static and shared by every CoreMixer, so the offsets start from its
        // present value, not from zero.
        long start = CoreMixer.currentFrame + 100;

        Advanceable cleared = () -> ran.add("cleared");
        Object note = new Object();
        PlayCommand noted = new PlayCommand(() -> ran.add("noted"));
        noted.lazyNote = note;

        scheduler.schedule(new AudioEvent[] {
            new AudioEvent(new PlayCommand(() -> ran.add("first@" + CoreMixer.currentFrame)), 7),
            new AudioEvent(new PlayCommand(() -> ran.add("second@" + CoreMixer.currentFrame)), 7),
            new AudioEvent(new AdvanceCommand(() -> ran.add("advance@" + CoreMixer.currentFrame)), 5),
            new AudioEvent(new AdvanceCommand(cleared), 3),
            new AudioEvent(noted, 4)}, start);
        // Event frames are offsets from start, so the earliest offset, 3, gives start + 3.
        assertEquals(start + 3, CoreMixer.nextEventFrame);
        scheduler.clearObject(cleared);
        scheduler.clearObject(note);

        while (CoreMixer.currentFrame < start + 20)
        {
            mixer.read();
        }

        // Both offset-7 events run on one frame in the order they were made; offsets 3 and 4 were
        // cleared and add nothing.
        assertEquals(List.of("advance@" + (start + 5), "first@" + (start + 7),
                "second@" + (start + 7)), ran);
    }
}
