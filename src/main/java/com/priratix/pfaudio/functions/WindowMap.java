/*
 * Reads a double table either by raw index or by linear interpolation at a normalized position.
 * The float overload clamps only below 0, while the double overload clamps to [0, 1].
 */
package com.priratix.pfaudio.functions;

public class WindowMap
{

    private final double[] mapData;
    // number of interpolation intervals used when scaling a normalized position
    private final int mapSize;

    public WindowMap(double[] map)
    {
        mapData = map;
        // For 1025 entries mapSize is 1023, so position 1.0 lands on index 1023.
        mapSize = mapData.length - 2;
    }

    public double get(int i)
    {
        double returnValue = 0.0f;
       
        try
        {
            returnValue = mapData[i];
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            System.out.println("error, VolumeMap, input to get:" + i);
            throw new ArrayIndexOutOfBoundsException();
        }
        
        return returnValue;
    }
    
    public double get(float position)
    {   
        double returnValue;

        try
        {
            double scaled = position * mapSize;
            int idx = (int) scaled;
            if (scaled < 0)
            {
                idx = 0; // clamps negative positions to the start of the map
                scaled = 0;
            }
            // Position 0.5 over 1025 entries gives scaled 511.5 and idx 511, weighting entries 511
            // and 512 by half each.
            returnValue = mapData[idx + 1] * (scaled - idx) 
                            + mapData[idx] * (idx + 1 - scaled);
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            System.out.println("error, WindowMap, input to get:" + position);
            throw new ArrayIndexOutOfBoundsException();
        }
    
        return returnValue;
    }
    
    public double get(double val)
    {
    	// This clamp keeps ptrInt at most mapSize, so ptrInt + 1 stays inside the table.
    	val = Math.min(1.0, Math.max(0.0, val));
    	
    	double pointer = val * mapSize;
    	
    	int ptrInt = (int)pointer;
    	
    	double frac = pointer - ptrInt;
    	
    	return mapData[ptrInt] * (1.0 - frac) + mapData[ptrInt + 1] * (frac);
    }
    
}
