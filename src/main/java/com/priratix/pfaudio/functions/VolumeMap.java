package com.priratix.pfaudio.functions;

/**
 * Looks up a table such as VolumeMapMaker's by a position from 0 to 1, interpolating between
 * entries as WindowMap.get(double) does.
 */
public class VolumeMap
{
    private final float[] mapData;
    // number of interpolation intervals, leaving the last entry as a guard
    private final int mapSize;

    public VolumeMap(float[] map)
    {
        mapData = map;
        mapSize = mapData.length - 2;
    }

    public float get(double normal)
    {
        normal = Math.min(1.0, Math.max(0.0, normal));

        double pointer = normal * mapSize;

        int ptrInt = (int) pointer;

        double frac = pointer - ptrInt;

        return (float) (mapData[ptrInt] * (1.0 - frac) + mapData[ptrInt + 1] * frac);
    }
}
