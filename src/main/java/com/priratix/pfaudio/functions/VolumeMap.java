package com.priratix.pfaudio.functions;

/**
 * Looks up a table such as VolumeMapMaker's by a position from 0 to 1, interpolating between
 * entries with WindowMap.get(double).
 */
public class VolumeMap
{
    private final WindowMap windowMap;

    public VolumeMap(float[] map)
    {
        double[] mapData = new double[map.length];
        for (int i = 0; i < map.length; ++i)
        {
            mapData[i] = map[i];
        }
        windowMap = new WindowMap(mapData);
    }

    public float get(double normal)
    {
        return (float) windowMap.get(normal);
    }
}
