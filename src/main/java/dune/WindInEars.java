/*
 * Plays a noise clip through a ModifiedSlicerVS as wind heard in two ears. Each update() computes
 * a turbulence-modulated volume. One ear gets that volume at once, and the other reads it from a
 * 31-slot ring buffer a set number of updates later. setEarToEarDelay sets the gap between the
 * buffer's write and read positions, and the sign of its argument picks which ear lags. Pitch
 * follows the same turbulence value.
 */
package dune;

import com.priratix.pfaudio.cliptools.PFClipData;
import com.priratix.pfaudio.core.PFMixerTrack;

import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class WindInEars implements PFMixerTrack, Animatable {

  private boolean running;
  private float masterVolume;
  private float masterPitch;

  private PFClipData windInEarsData;
  private ModifiedSlicerVS windInEarsSlicer;
  private LFPeriodicNoise turbulenceValueGenerator;
  private float turbulenceIntensity;
  private int minTurbulencePeriod;

  private float windAngle;
  
  /**
   * Delays of 0 to 30 updates fit; larger magnitudes wrap, e.g. 31 gives no delay.
   */
  private final int TUBE_LEN = 31;
  private float[] delayTube = new float[TUBE_LEN];
  private int iTubeWrite;
  private int iTubeRead;


  @Override
  public boolean isRunning() {
    return running;
  }
  
  @Override
  public void setRunning(boolean running) {
    this.running = running;
    if(running) {
      windInEarsSlicer.play();
    }
    else {
      windInEarsSlicer.stop();
    }
  }
  
  public void setMasterVolume(float normal) {
    masterVolume = normal;
    windInEarsSlicer.setVolume(0, normal);
    windInEarsSlicer.setVolume(1, normal);
  }
  
  public void setPitch(float factor) {
    masterPitch = factor;
    windInEarsSlicer.setPitch(factor);
  }
  

  
  /**
   * E.g. write index 5 and frames -10 give read 5-10 = -5, wrapped to 26, which is the slot
   * written 10 updates earlier.
   */
  public void setEarToEarDelay(int frames) {
    windAngle = frames;
    
    iTubeRead = iTubeWrite - Math.abs(frames);
    while(iTubeRead < 0) iTubeRead += TUBE_LEN;
  }

  public void setTurbulenceIntensity(float normal) {
    // Intensity is halved. The period is 8 + (int)((1-normal)*8), so normal 1 gives 8, 0.5 gives
    // 12 and 0 gives 16.
    turbulenceIntensity = normal * 0.5f;
    turbulenceValueGenerator.setPeriod(minTurbulencePeriod 
        + (int) ((1f - normal) * 8));
  }
  
  public WindInEars() throws UnsupportedAudioFileException, IOException {
    URL url = this.getClass().getResource("audio/Brownian_6_400_6_600.wav");
    AudioInputStream ais = AudioSystem.getAudioInputStream(url);
    int frameLength = (int) ais.getFrameLength();
    float[] pcmFloats = new float[frameLength * 2 + TUBE_LEN + 1];
    int countdown = frameLength;
    System.out.println("Windinears, framelength:" + frameLength);
    int bytesRead = 0;
    int clipIdx = 0;
    int bufferIdx;
    byte[] buffer = new byte[1024];
    try {
      while((bytesRead = ais.read(buffer, 0, buffer.length)) != -1) {
        bufferIdx = 0;
        bytesRead = bytesRead>>1;
        for(int i = 0; i < bytesRead; i++) {
          if(countdown-- >= 0) {
            pcmFloats[2 * clipIdx++] = (buffer[bufferIdx++] & 0xFF) 
                                           | buffer[bufferIdx++] << 8;
          }
        }
      }
    } finally {
      ais.close();
    }
  
    // The right slot of frame F-1-i gets sample i, so the right channel is the left one played
    // backwards.
    for(int i = 0; i < frameLength; i ++) {
      pcmFloats[2 * i] /= Short.MAX_VALUE;
      pcmFloats[2 * frameLength - 1 - 2 * i] = pcmFloats[2 * i];
    }
    
    windInEarsData = new PFClipData("wind-in-ears", pcmFloats);
    
    windInEarsSlicer = new ModifiedSlicerVS(windInEarsData, 4096, 1024);
    
    minTurbulencePeriod = 8;
    turbulenceValueGenerator = new LFPeriodicNoise(minTurbulencePeriod);
  }

  @Override
  public float[] read() throws IOException {
    return windInEarsSlicer.read();
  }

  @Override
  public void update() {
    float turbulenceTick = turbulenceValueGenerator.tick(); 

    
    // E.g. master 0.5, intensity 0.5 and tick 1 give 0.75. The ring buffer stores this clamped to
    // 0..1, but the ear that is not delayed gets it unclamped.
    float newPlayVol = masterVolume * (1 + turbulenceIntensity * turbulenceTick);
    delayTube[iTubeWrite] = Math.max(0.0f, Math.min(1.0f, newPlayVol));
    
    // A negative angle sends the new value to channel 0 and the delayed one to channel 1; zero or
    // positive does the reverse.
    if(windAngle < 0) {

      windInEarsSlicer.setVolume(0, newPlayVol);
      windInEarsSlicer.setVolume(1, delayTube[iTubeRead]); 
    }
    else {
      windInEarsSlicer.setVolume(0, delayTube[iTubeRead]);
      windInEarsSlicer.setVolume(1, newPlayVol);
    } 

    // The pitch factor is clamped to 0..1, which the slicer maps to 0.5x to 2x speed.
    windInEarsSlicer.setPitch(Math.max(0.0f, Math.min(1.00f, masterPitch + 1.0f * turbulenceIntensity * turbulenceTick)));
    
    // Must follow the reads above: both indices move together, so the delay holds until
    // setEarToEarDelay changes it.
    updateDelayTube();

  }




  private void updateDelayTube() {
    iTubeWrite++;
    iTubeRead++;
    if(iTubeWrite >= TUBE_LEN) iTubeWrite = 0;
    if(iTubeRead >= TUBE_LEN) iTubeRead = 0;    
  }
  

}
