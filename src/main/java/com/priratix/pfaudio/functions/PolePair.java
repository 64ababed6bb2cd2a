package com.priratix.pfaudio.functions;

public class PolePair
{
    public enum Mode
    {
        POLES_ONLY, INTERPOLATE_FRAME, INTERPOLATE_POLE
    }
    
    private Mode mode; 
    
    public void setMode(Mode _mode)
    {
        mode = _mode;
    }
    
    public Mode getMode()
    {
        return(mode);
    }
    
    private int[][] poles;
    
    public PolePair()
    {
        // Starts with no pairs.
        poles = new int[0][2];
    }
    
    /**
     * Inserts an (inFrame, outFrame) pair so the pairs stay sorted by inFrame and by outFrame,
     * growing the array by one. Throws IllegalArgumentException when inFrame exceeds outFrame, or
     * when outFrame does not lie strictly between its neighbours' outFrames. Below the first pair
     * the bound is 0; above the last there is none.
     */
    public void addSet(int inFrame, int outFrame) throws IllegalArgumentException
    {
        if (inFrame > outFrame)
        {
            throw new IllegalArgumentException();
        }

        int index = 0;
        while ((index < poles.length) && (inFrame > poles[index][0]))
        {
            index++;
        }

        if ((outFrame > Math.max(0, (index > 0) ? poles[index - 1][1] : 0)) 
                && ((index == poles.length) || (outFrame < poles[index][1])))
        {
            int[][] temp = new int[poles.length + 1][2];

            int i = 0;
            while (i < index)
            {
                temp[i] = poles[i];
                i++;
            }

            temp[index] = new int[] {inFrame, outFrame};

            i = index + 1;
            while (i < temp.length)
            {
                temp[i] = poles[i - 1];
                i++;
            }
            
            poles = temp;
        }
        else
        {
            throw new IllegalArgumentException("Second value does not fit in sequence");
        }
    }
    
    /**
     * POLES_ONLY (or no mode) gives the stored pair nearest normal of the way through the pairs;
     * INTERPOLATE_POLE interpolates both frames between the two pairs around that point;
     * INTERPOLATE_FRAME takes the inFrame normal of the way from the first inFrame to the last,
     * and interpolates the outFrame between the pairs whose inFrames bracket it.
     */
    public int[] getSet(float normal)
    {
        int[] polePair = new int[2];
        if (poles.length == 0)
        {
            return(polePair);
        }

        int last = poles.length - 1;
        double position = normal * last;
        int index = (int) position;
        
        if (mode == Mode.INTERPOLATE_POLE)
        {
            int next = Math.min(index + 1, last);
            polePair[0] = interpolate(poles[index][0], poles[next][0], position - index);
            polePair[1] = interpolate(poles[index][1], poles[next][1], position - index);
        }
        else if (mode == Mode.INTERPOLATE_FRAME)
        {
            double inFrame = poles[0][0] + normal * (poles[last][0] - poles[0][0]);
            index = 0;
            while ((index < last - 1) && (inFrame > poles[index + 1][0]))
            {
                index++;
            }
            int next = Math.min(index + 1, last);
            double span = poles[next][0] - poles[index][0];
            double fraction = (span > 0) ? (inFrame - poles[index][0]) / span : 0;
            polePair[0] = (int) Math.round(inFrame);
            polePair[1] = interpolate(poles[index][1], poles[next][1], fraction);
        }
        else
        {
            polePair = poles[(int) Math.round(position)].clone();
        }
        
        return(polePair);
    }
    
    private static int interpolate(int from, int to, double fraction)
    {
        return((int) Math.round(from + (to - from) * fraction));
    }
    
}
