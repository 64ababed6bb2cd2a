/*
 * Builds a 1025-entry Hamming window table.
 */
package com.priratix.pfaudio.functions;

public class WindowMapMaker
{
    private static final int WINDOW_MAP_SIZE = 1025;

    public static double[] makeHammingMap()
    {
        double[] audioData = new double[WINDOW_MAP_SIZE];
        
        for (int i = 0; i < WINDOW_MAP_SIZE; ++i)
        {
            // The integer 1025/2 is 512, so values run from 0.08 at both ends to 1.0 at index 512.
            audioData[i] = 0.54 - 0.46 * Math.cos(i * Math.PI / (WINDOW_MAP_SIZE / 2));
        }
        
        return (audioData);

    }

}
