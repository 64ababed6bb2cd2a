package com.priratix.pfaudio.functions;

public class PolePair
{
    enum Mode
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
     * when outFrame does not lie strictly between its neighbours' outFrames.
     */
    public void addSet(int inFrame, int outFrame) throws IllegalArgumentException
    {
        if (inFrame > outFrame)
        {
            throw new IllegalArgumentException();
        }

        int index = 0;
        while ((inFrame > poles[index][0]) && (index < poles.length))
        {
            index++;
        }

        if ((outFrame > Math.max(0, poles[index - 1][1]    )) 
                && (outFrame < poles[index][1]))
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
    
    public int[] getSet(float normal)
    {
        int[] polePair = new int[2];
        // not yet implemented: always returns a zeroed pair
        
        return(polePair);
    }
    
}
