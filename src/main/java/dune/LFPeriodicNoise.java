package dune;

import java.util.Random;

/**
 * Filtered "pseudo-noise" Generator.
 * <br>
 * It is meant to produce low frequency, bounded noise with forced
 * linearity of values within each period.
 */
public class LFPeriodicNoise {
    private Random random = new Random();

    /** Period in frames (60fps). */
    private int period;
    /** Upward Period in frames (60fps). */
    private int upPeriod;
    /** Downward Period in frames (60fps). */
    private int downPeriod;
    /** Each period has a linearly defined output with a given target. */
    private float targetVal;
    /** Current unfiltered output value. */
    private float currentVal;
    /** Increment computed from current to target in period. */
    private float incr;
    /** Frames in current period. */
    private int ctr;
    /** Box filter for smoothing. */
    private float[] boxFilter;
    /** Current output index into box filter. */
    private int idx;
    /** Running sum of box filter buffer. */
    private float runningSum;
    /** Length of the box filter. */
    private int boxFilterLen;

    /** Get the current period in frames (60fps).
     * 
     * @return The period length.
     */
    public int getPeriod() {
        return period;
    }

    /** Set the period in frames (60fps), both upward and downward.
     * 
     * @param period The period length.
     */
    public void setPeriod(int period) {
        // Setting period changes when the running segment ends. The increment already computed
        // stays until the next segment.
        this.upPeriod = period;
        this.downPeriod = period;
        this.period = period;
    }

    /** Set the upward period in frames (60fps).
     * 
     * @param period The period length in frames.
     */
    public void setUpPeriod(int period) {
        // This takes effect only when the next segment chooses a rising target.
        this.upPeriod = period;
    }

    /** Set the downward period in frames (60fps).
     * 
     * @param period The period length in frames.
     */
    public void setDownPeriod(int period) {
        this.downPeriod = period;
    }

    /** Initialize a noise generator with fixed period.
     * 
     * @param period The period in frames (60fps).
     */
    public LFPeriodicNoise(int period) {
        // The period must be nonzero, because it is used as a divisor for the first increment.
        this.period = period;
        upPeriod = period;
        downPeriod = period;
        // Box filter length.
        boxFilterLen = 16;
        boxFilter = new float[boxFilterLen];
        // Where we're headed.
        targetVal = random.nextFloat();
        // Translate that to an increment, from current: 0.0.
        incr = (targetVal - 0.0f) / period;
    }


    /** Get one filtered value from the generator.
     * This should be called at 60Hz.
     * 
     * @return The next bounded noise value.
     */
    public float tick() {
        // Check for end of period, start a new one.
        ++ctr;
        // A segment ends once ctr passes period. The new increment is computed from the value
        // actually reached.
        if (ctr > period) {
            ctr = 0; // Reset period frame count.
            // Pick a new target in -1..1.
            targetVal = (random.nextFloat() * 2.0f) - 1.0f;
            // Go up or down based on our current output value.
            period = targetVal > currentVal ? upPeriod : downPeriod;
            // Increment is line segment between current and new target.
            incr = (targetVal - currentVal) / period;
        }
        // Apply this period's increment.
        currentVal += incr;
        // A very low frequency box filter for smoothing.
        // Update the running sum: the new value replaces the oldest one, in the slot it takes.
        runningSum = runningSum + currentVal - boxFilter[idx];
        // Update the box filter.
        boxFilter[idx] = currentVal;
        // The 16-slot ring buffer starts as zeros, so early outputs are pulled toward 0.
        ++idx; // Move along...
        if (idx == boxFilterLen) {
            idx = 0;
        }
        // Get the new average.
        return runningSum / boxFilterLen;
    }

}
