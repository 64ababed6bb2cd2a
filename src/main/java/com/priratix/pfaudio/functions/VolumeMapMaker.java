/*
 * Builds 257-entry float curve tables with static makers that share only the size constant, and
 * each call allocates a new array. Most makers set x = i/255 for index i, so index 255 sits at x =
 * 1 and index 256 lies one step beyond. makeShepardToneMap alone reads another maker's table,
 * wrapping the exp2 table in a VolumeMap to shape its ramps.
 */
package com.priratix.pfaudio.functions;

public class VolumeMapMaker
{

    /**
     * 257 entries over a divisor of 257 - 2 = 255 leave one entry past x = 1.
     */
    private static final int VOLUME_MAP_SIZE = 257;

    /**
     * Entry i is i/255: index 0 gives 0, index 255 gives 1, and index 256 gives about 1.0039.
     */
    public static float[] makeLinearVolumeMap()
    {

        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            audioData[i] = (float) (i / denominator);
        }
        return (audioData);
    }

    /**
     * Entry i is 1 - cos(i·π/510), rising slowly from 0 and reaching 1 at index 255.
     */
    public static float[] makeReverseCosVolumeMap()
    {

        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            audioData[i] = 1.0f - (float) Math.cos(i * Math.PI / (2 * denominator));
        }
        return (audioData);
    }

    /**
     * Entry i is sin(i·π/510), rising steeply to 1 at index 255; every value is also printed, so
     * each call writes 257 lines to standard output.
     */
    public static float[] makeSinPanMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            audioData[i] = (float) Math.sin(i * Math.PI / (2 * denominator));
            System.out.println("i:" + i + " f(i):" + audioData[i]);
        }
        return (audioData);
    }

    /**
     * 2^x - 1 runs from 0 at index 0 to 1 at index 255; x = 0.5 gives about 0.414.
     */
    public static float[] makeExp2VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];
        
        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = ((float) Math.pow(2.0, x) - 1.0f);
        }
        return (audioData);
    }

    
    /**
     * Subtracting 1 and dividing by 9 pins 10^x to 0 at index 0 and 1 at index 255; index 128
     * gives about 0.24.
     */
    public static float[] makeExp10VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];
        
        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float)((Math.pow(10.0, x) - 1.0)/9.0);
        }
        return (audioData);
    }


    /**
     * Base 20 with divisor 19 gives a steeper curve over the same 0 to 1 span; index 128 gives
     * about 0.18.
     */
    public static float[] makeExp20VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];
        
        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float)((Math.pow(20.0, x) - 1.0)/19.0);
        }
        return (audioData);
    }

    /**
     * Higher powers in the makers that follow stay near 0 longer: at x = 0.5, x^2 is 0.25 and x^10
     * about 0.001.
     */
    public static float[] makeX2VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float) Math.pow(x, 2.0);
        }
        return (audioData);
    }

    public static float[] makeX3VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float) Math.pow(x, 3.0);
        }
        return (audioData);
    }

    public static float[] makeX4VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];
        
        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float)Math.pow(x, 4.0);
        }
        return (audioData);
    }

    /**
     * x counts down from 1 at index 0 to 0 at index 255, so this curve rises fast early; index 256
     * gives x = -1/255 and a value just under 1.
     */
    public static float[] makeInverseX4VolMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];
        
        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = (denominator-i) / denominator;
            audioData[i] = 1.0f - (float)Math.pow(x, 4.0);
        }
        return (audioData);
    }

    
    public static float[] makeX5VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float) Math.pow(x, 5.0);
        }
        return (audioData);
    }

    public static float[] makeX6VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float) Math.pow(x, 6.0);
        }
        return (audioData);
    }

    public static float[] makeX7VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float) Math.pow(x, 7.0);
        }
        return (audioData);
    }

    public static float[] makeX10VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float) Math.pow(x, 10.0);
        }
        return (audioData);
    }
    
    /**
     * 3x² - 2x³ is 0 at x = 0, 0.5 at x = 0.5 and 1 at x = 1, with zero slope at both ends.
     */
    public static float[] makeIans3223VolumeMap()
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float)(3 * x*x - 2 * x*x*x);
        }
        return (audioData);
    }
    

    public static float[] makeProportionalVolumeMap()
    {

        float[] audioData = new float[VOLUME_MAP_SIZE];

        double denominator = VOLUME_MAP_SIZE - 2;  // 255

        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            double x = i / denominator;
            audioData[i] = (float) Math.pow(x, Math.E);
        }
        return (audioData);
    }
    
    /**
     * Entry i is 2^(i·octaves/255), which is 1 at index 0 and 2^octaves at index 255 (4 for
     * octaves = 2). An octaves value of 0 gives all ones, and a negative value makes the curve
     * fall.
     */
    public static float[] makeOctaveMap(int octaves)
    {
        float[] audioData = new float[VOLUME_MAP_SIZE];
        
        double factor = (double)octaves / (VOLUME_MAP_SIZE - 2);
        
        for (int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            audioData[i] = (float)Math.pow(2.0, (float)(i * factor));
        }
        
        return audioData;
    }
    
    /**
     * The divisor 287 and range 11 keep x above 0: index 0 gives 2^-11, about 0.00049, and index
     * 256 gives x ≈ 1.19, about 0.44.
     */
    public static float[] makeSimplexNoiseVolumeMap()
    {
    	float[] audioData = new float[VOLUME_MAP_SIZE];
    	
    	double denominator = 287.0;
    	int range = 11;
    	
    	for(int i = 0; i < VOLUME_MAP_SIZE; ++i)
    	{
    		double x = range - range * i / denominator;
    		audioData[i] = (float)Math.pow(2.0, -x);
    	}
    	
    	return audioData;
    	
    }

    public static float[] makeShepardToneMap(int octaves)
    {
        VolumeMap volMap = new VolumeMap(VolumeMapMaker.makeExp2VolumeMap());
        
        float[] audioData = new float[VOLUME_MAP_SIZE];
        
        for(int i = 0; i < VOLUME_MAP_SIZE; ++i)
        {
            audioData[i] = 1.0f;
        }
        
        // The mirror loop writes no higher than index 255, so this final 0 survives.
        audioData[VOLUME_MAP_SIZE-1] = 0.0f;

        
        // With octaves = 4, count is 64 and incr is 1/64, so indices 0..63 ramp and are copied to
        // 255 - i (255..192), while 64..191 stay 1.0. An octaves value of 0 throws
        // ArithmeticException, and a value above 256 leaves no ramp.
        int count = (VOLUME_MAP_SIZE-1) / octaves;
        double incr = 1.0 / count;
        
        for(int i = 0; i < count; ++i)
        {
            // ramp up following an exp2 volume map
            audioData[i] = volMap.get((i*incr));
            
            // mirror that on remaining set.
            // target (VOLUME_MAP_SIZE-2) - i;
            audioData[VOLUME_MAP_SIZE - (i+2)] = audioData[i];
        }  
        
        return audioData;
    }

}
