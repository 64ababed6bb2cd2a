package com.priratix.pfaudio.events;

import com.priratix.pfaudio.core.CoreMixer;

import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Keeps pending audio commands ordered by frame, and after each scheduling call stores the
 * earliest frame in CoreMixer.nextEventFrame.
 */
public class EventScheduler
{
		
	/**
	 * Syncronization methods.
	 */
    
    // system time captured when the sync point is set
    public long startSyncNanoTime;

    // synchronize this time with the system clock
    public long startSyncFrame;
    
    /**
     * Frames per nanosecond: 4.41e-05 × 1e9 = 44,100 frames per second.
     */
    public final double FRAMES_PER_NANO = 4.41e-05;
    
    protected ConcurrentSkipListSet<AudioEvent> schedule;

    
    public EventScheduler()
    {
        schedule = new ConcurrentSkipListSet<AudioEvent>();
    }    
       
    public void clearAll()
    {
        schedule.clear();
    }
    
    /**
     * Remove all events associated with an object
     * @param obj
     */
    public void clearObject(Object obj)
    {
        // Removing entries while iterating is allowed because the skip-list iterator is weakly
        // consistent. Matching is by reference, not equals().
        for(AudioEvent audioEvent : schedule)
        {
            if(audioEvent.audioCommand instanceof AdvanceCommand)
            {
                AdvanceCommand advanceCommand = (AdvanceCommand) audioEvent.audioCommand;
                
                Advanceable advanceable = advanceCommand.advanceable;
                
                if(advanceable == obj)
                {
                    schedule.remove(audioEvent);
                }
            }
            else if(audioEvent.audioCommand instanceof PlayCommand)
            {
                PlayCommand pc = (PlayCommand) audioEvent.audioCommand;
                
                Playable playable = pc.playable;
                
                if(playable == obj)
                {
                    schedule.remove(audioEvent);
                }
                else if((pc.lazyNote != null) && (pc.lazyNote == obj))
                {
                    schedule.remove(audioEvent);
                }
            }
        } 
    }

    /**
     * add events by explicit frame value. Use zero to specify current
     * frame, otherwise counting starts from the "beginning", 
     * @param events
     * @param startFrame
     */
    long nanotime = 0, whupsCtr = 0;
    public void schedule(AudioEvent[] events, long startFrame)
    {
        // Event frames are offsets from startFrame, so an event at 0 with startFrame 1000 fires at
        // frame 1000.
        if(startFrame == 0) // get a default "current" value
            startFrame = CoreMixer.currentFrame;
        
        int eventCount = events.length;
        
        for(int i = 0; i < eventCount; ++i)
        {
            nanotime = System.nanoTime();
            
            schedule.add(new AudioEvent(
                            events[i].audioCommand, 
                                (events[i].frame + startFrame)));
            
            // Any add taking over 50,000 ns (50 µs) is counted and logged.
            if((System.nanoTime() - nanotime) > 50000)
                System.out.println("EventScheduler.schedule, whups " + whupsCtr++);
        }
        
        CoreMixer.nextEventFrame = peek();
    }
    
    /**
     * To be called when an event with an explicit frame (i.e. not system time) is
     * to be scheduled with a time stamp synchronized to the system clock.
     * @param explicitFrame CoreMixer.currentFrame at the time this method is called
     */
    public void setSync(long explicitFrame)
    {
        startSyncFrame = explicitFrame;
        startSyncNanoTime = System.nanoTime();
    }
    
    public void scheduleAtSyncTime(AudioCommand audioCommand, long nanoTime)
    {
        long elapsedTime = nanoTime - startSyncNanoTime;
        // Example: 1,000,000 ns elapsed × 4.41e-05 = 44.1, which truncates to 44 frames.
        double elapsedFrames = elapsedTime * FRAMES_PER_NANO;
        
        // Every synced event is placed 1800 frames past its computed frame. That is about 41 ms at
        // 44,100 frames per second.
        schedule.add(new AudioEvent(audioCommand, 
                        (startSyncFrame + (long) elapsedFrames + 1800)));
        
        CoreMixer.nextEventFrame = peek();
    }
        
    /**
     * @return time stamp of next event to be fired
     */
    public long peek()
    {
        if(schedule.isEmpty())
            return(Long.MAX_VALUE);
        else
            return(schedule.first().frame);
    }
    
    /**
     * Execute the event and remove it from schedule.
     * @param _currentFrame time stamp from CoreMixer to be sent along to executing events
     */
    public void execute(long _currentFrame)
    {
        // The schedule must not be empty. The earliest event is removed before its command runs.
        schedule.pollFirst().audioCommand.run(_currentFrame);
    }
 
    /**
     * Print the schedule to standard output
     */
    public void dump() 
    {
        for(AudioEvent ae : schedule)
        {
            System.out.println("EventScheduler.dump, frame:" + ae.frame +
                    "  command:" + ae.audioCommand);
        }
    }
    
}
