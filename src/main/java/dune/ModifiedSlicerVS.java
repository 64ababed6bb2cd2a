/*
 * Turns a finite stereo clip into an endless frame stream by reading it with two cursors, A and B,
 * that start at random points and are crossfaded into each other. Each read() call steps a
 * four-state cycle: A alone, A fading into B, B alone, then B fading into A. A frame counter sets
 * how long each state lasts. A new random start is drawn for the incoming cursor as each crossfade
 * begins. Pitch and volume setters only store a target and a per-frame increment, which read()
 * applies frame by frame, and read() and peek() hand out the same output array.
 */
package dune;

import com.priratix.pfaudio.cliptools.PFClipData;
import com.priratix.pfaudio.core.PFMixerTrack;
import com.priratix.pfaudio.core.PFPeekable;
import com.priratix.pfaudio.functions.ABCrossFader;

import java.io.IOException;
import java.util.Random;

import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * 
 * Takes a PFClipData object and starts reading from random points in it,
 * cross-fading between consecutive slices.
 * This allows a small sample (such as Brownian noise) to last forever.
 * 
 */
public class ModifiedSlicerVS implements PFMixerTrack, PFPeekable {
  
  
  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public void setRunning(boolean running) {
    this.running = running;
  }

  
  /**
   * Latest start is frameLength - 2*sliceSize, which leaves 2*sliceSize frames for one slice
   * (sliceSize frames) read at a rate of 2; e.g. 100000 frames with sliceSize 4096 allows starts 0
   * to 91808.
   */
  public void setSliceSize(int sliceSize) {
    this.sliceSize = sliceSize;
    // The last start depends on the slice size, as set in the constructor.
    lastStartFrame = frameLength - sliceSize * 2 + 1;
  }
  
  /**
   * Rebuilds the crossfader so its length matches the new overlap; counter and the current state
   * are left as they are.
   */
  public void setOverlap(int overlap) {
    this.overlap = overlap;
    abCrossFader = new ABCrossFader(overlap);

  }
  
  /**
   * Track 0 sets the factor for output sample 0 and any other value sets the factor for sample 1;
   * e.g. going from 0 to 1 over 1024 frames adds about 0.00098 per frame, and the ramp only
   * advances inside read() while running.
   */
  public void setVolume(int track, float normalized) {
    if(track == 0) {
      targetVolumeA = normalized;
      volIncrA = (targetVolumeA - masterVolumeA) / volSmoothingFrames;
      volStepsA = volSmoothingFrames;
    }
    else {
      targetVolumeB = normalized;
      volIncrB = (targetVolumeB - masterVolumeB) / volSmoothingFrames;
      volStepsB = volSmoothingFrames;
    }

  }
  
  private int pitchSmoothingFrames = 1024;
  private volatile float masterPitch;
  private volatile float targetPitch;
  private volatile float pitchIncr;
  private volatile int pitchSteps;
  public void setPitch(double pitchFactor) {
    // exponential mapping: 0.0 -> 0.5, 0.5 -> 1.0, 1.0 -> 2.0
    targetPitch = (float) (Math.pow(2, pitchFactor * 2.0) / 2.0);
    // While running, the change is spread over 1024 frames to avoid a jump; when stopped, read()
    // would not advance a ramp, so the value is set at once.
    if(running) {
      pitchIncr = (targetPitch - masterPitch) / pitchSmoothingFrames;
      pitchSteps = pitchSmoothingFrames;
    }
    else {
      masterPitch = targetPitch;
      pitchSteps = 0;      
    }
  }
 
  private PFClipData clip;
  private volatile boolean running;  
  private float[] outRL = new float[2];
  private ABCrossFader abCrossFader;
  private int frameLength;
  private int lastStartFrame;
  private int counter;
  private int sliceSize;
  private int overlap;
  private Random random;
  private float cursorA;
  private float cursorB;
  /**
   * Cycle position 0 to 3: 0 plays A, 1 fades A to B, 2 plays B, 3 fades B to A.
   */
  int stateswitch;
  
  private int volSmoothingFrames = 1024;
  
  public void setVolSmoothingFrames(int frames) {
    if(frames < 1024) {
      throw new IllegalArgumentException("Volume smoothing frames value must be 1024 or higher!");
    }
    volSmoothingFrames = frames;
  } 
  
  private volatile float masterVolumeA;
  private volatile float targetVolumeA;
  private volatile float masterVolumeB;
  private volatile float targetVolumeB;
  private volatile float volIncrA;
  private volatile float volIncrB;
  private volatile int volStepsA;
  private volatile int volStepsB;

  
  /**
   * 
   * @param clip
   * @throws IOException 
   * @throws UnsupportedAudioFileException 
   */
  public ModifiedSlicerVS(PFClipData clip) throws UnsupportedAudioFileException, IOException {
    // Defaults to 11025-frame slices (44100/4) with 128-frame crossfades.
    this(clip, 44100/4, 128);
  }
  
  /**
   * @throws IllegalArgumentException if overlap not less than half of sliceSize
   * 
   * 
   * @param clip
   * @param sliceSize
   * @param overlap
   */
  public ModifiedSlicerVS(PFClipData clip, int sliceSize, int overlap) throws UnsupportedAudioFileException, IOException, IllegalArgumentException  {
    this.clip = clip;
    frameLength = clip.getClipLengthInFrames();
    random = new Random();
    masterPitch = 1.0f;
    // Equal values pass, which makes the solo states sliceSize - 2*overlap = 0 frames long.
    if (sliceSize < overlap * 2) throw new IllegalArgumentException("overlap must be less than "
        + "half of sliceSize");
    this.sliceSize = sliceSize;
    this.overlap = overlap;
    abCrossFader = new ABCrossFader(overlap);
    lastStartFrame = frameLength - sliceSize * 2 + 1;
  
    // The first slice has no fade-in, so it plays solo for sliceSize - overlap frames before its
    // fade-out, for sliceSize frames in all.
    counter = sliceSize - overlap;
  }

  public void play() {
    running = true;    
  }
  
  public void play(float volume) {
    setVolume(0, volume);
    setVolume(1, volume);
    running = true;
  }
  
  public void stop() {
    running = false;    
  }
  
  @Override
  public float[] read() throws IOException {
    if(running) {
      
      if(pitchSteps > 0) {
        pitchSteps--;
        masterPitch += pitchIncr;
      }
 
      // With sliceSize 4096 and overlap 1024, a solo state ends into a 1024-frame crossfade and a
      // crossfade ends into a 2048-frame solo, so each cursor is heard for 1024 + 2048 + 1024 =
      // 4096 frames.
      if(counter < 1) {
        if(stateswitch % 2 == 0) {
          counter = overlap;
          if(stateswitch == 0) {
            cursorB = getNextStart(cursorA);
          }
          else {
            cursorA = getNextStart(cursorB);
          }
        }
        else {
          counter = sliceSize - 2 * overlap;
        }
        stateswitch++;
        stateswitch = stateswitch & 0x03;
      }
      
      
      
      try {
        switch(stateswitch) {
          case 0: // no xfade;
            clip.get(cursorA, outRL);
            cursorA+=masterPitch;
            break;
          case 1: // A to B xfade
            float[] outA = new float[2];
            clip.get(cursorA, outA);
            cursorA+=masterPitch;
            float[] outB = new float[2];
            clip.get(cursorB, outB);
            cursorB+=masterPitch;
            // counter falls from overlap to 1, so overlap - counter gives the crossfade position 0
            // to overlap-1.
            outRL = abCrossFader.abCrossfade(outRL, outA, outB, overlap - counter);
            break;
          case 2: // no xfade
            clip.get(cursorB, outRL);
            cursorB+=masterPitch;
            break;
          case 3: // B to A xfade
            outA = new float[2];
            clip.get(cursorA, outA);
            cursorA+=masterPitch;
            outB = new float[2];
            clip.get(cursorB, outB);
            cursorB+=masterPitch;
            // Same as case 1 with the two sources in swapped order, so the fade runs from B to A.
            outRL = abCrossFader.abCrossfade(outRL, outB, outA, overlap - counter);
            break;
        }
      } catch(ArrayIndexOutOfBoundsException e) {
        System.out.println("crash clip:" + clip.getFileName());
        System.out.println("crash frameLength:" + frameLength);
        System.out.println("crash lastStartFrame:" + lastStartFrame);
        System.out.println("crash sliceSize:" + sliceSize);
        System.out.println("crash overlap:" + overlap);
        System.out.println("crash A:" + cursorA);
        System.out.println("crash B:" + cursorB);
        System.out.println("crash stateswitch:" + stateswitch);
        System.out.println("crash counter:" + counter);
        System.out.println(e);
        e.printStackTrace();
        System.exit(1);
      }
      
      if(volStepsA > 0) {
        volStepsA--;
        masterVolumeA += volIncrA;
      }
      if(volStepsB > 0) {
        volStepsB--;
        masterVolumeB += volIncrB;
      }
      
      // Gains apply after the crossfade, per output sample.
      outRL[0] *= masterVolumeA;
      outRL[1] *= masterVolumeB;
      
      counter--;
      
      
    }
    // When stopped, returns the last frame unchanged.
    return outRL;
  }


  int nextStart;
  /**
   * Draws a start in [0, lastStartFrame); Random.nextInt throws if lastStartFrame is not positive.
   * A draw within 4410 frames of the current cursor is moved: e.g. lastStartFrame 91809, cursor
   * 1000, draw 3000 gives (3000+91809)/2 = 47404.
   */
  private int getNextStart(float currentIdx) {
    nextStart = random.nextInt(lastStartFrame);
    // move the new start away if it lies too close to the current position
    if(Math.abs(currentIdx - nextStart) < 0.1 * 44100) {
      if(currentIdx < lastStartFrame / 2) {
        nextStart = (nextStart + lastStartFrame) / 2;
      }
      else {
        nextStart = nextStart / 2;
      }
    }

    if(nextStart >= lastStartFrame) System.out.println("PFClipSlicer, getNextStart() oopsie");

    return nextStart;
  }

  @Override
  public float[] peek() {
    return outRL;
  }

}
