package com.priratix.pfaudio.core;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays a CoreMixer through a Java Sound line on its own sound thread.
 */
public class JavaWrapper
{
    private static final int FRAMES_PER_WRITE = 512;

    private final CoreMixer mixer;
    private SourceDataLine line;
    private Thread soundThread;
    private volatile boolean running;

    public JavaWrapper(CoreMixer mixer)
    {
        this.mixer = mixer;
    }

    /**
     * Opens a 44,100 Hz, 16-bit stereo line and starts the sound thread. A line that can't be
     * opened is reported, and nothing plays.
     * @param mixerInfo the Java Sound mixer to play on, null for the system default
     */
    public void start(Mixer.Info mixerInfo)
    {
        AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
        try
        {
            line = AudioSystem.getSourceDataLine(format, mixerInfo);
            line.open(format, FRAMES_PER_WRITE * 4 * 4);
        }
        catch (LineUnavailableException | IllegalArgumentException e)
        {
            System.out.println("JavaWrapper, no sound line: " + e);
            return;
        }
        line.start();
        running = true;
        soundThread = new Thread(this::play, "sound");
        soundThread.start();
    }

    private void play()
    {
        byte[] buffer = new byte[FRAMES_PER_WRITE * 4];
        try
        {
            while (running)
            {
                for (int i = 0; i < buffer.length; )
                {
                    float[] frame = mixer.read();
                    for (int channel = 0; channel < 2; ++channel)
                    {
                        float limited = Math.max(-1.0f, Math.min(1.0f, frame[channel]));
                        int sample = (int) (limited * Short.MAX_VALUE);
                        buffer[i++] = (byte) sample;
                        buffer[i++] = (byte) (sample >> 8);
                    }
                }
                line.write(buffer, 0, buffer.length);
            }
        }
        catch (IOException e)
        {
            System.out.println("JavaWrapper, mixer read failed: " + e);
        }
    }

    /**
     * Ends the sound thread and closes the line.
     */
    public void stop()
    {
        running = false;
        if (soundThread == null)
        {
            return;
        }
        try
        {
            soundThread.join();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        line.close();
        soundThread = null;
    }
}
