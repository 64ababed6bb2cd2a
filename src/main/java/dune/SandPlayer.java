/*
 * Plays a 16-bit noise resource as an endless stereo clip through a ModifiedSlicerVS. The right
 * channel is the left played backwards. update() reads two separate LFPeriodicNoise generators,
 * one per output channel, to move each channel's volume and, by their sum, the shared pitch.
 * setLFPeriod retimes both generators at once.
 */
package dune;

import com.priratix.pfaudio.cliptools.PFClipData;
import com.priratix.pfaudio.core.PFMixerTrack;

import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class SandPlayer implements PFMixerTrack, Animatable {


  
  private boolean running;
  private PFClipData sandData;
  private ModifiedSlicerVS sandSlicer;
  private LFPeriodicNoise[] lfNoiseGens;
  private float masterVolume;
  private float masterPitch;


  @Override
  public boolean isRunning() {
    return running;
  }
  
  @Override
  public void setRunning(boolean running) {
    this.running = running;
    if(running) {
      sandSlicer.play();
    } else {
      sandSlicer.stop();
    }
  }
  
  public void setMasterVolume(float normal) {
    masterVolume = normal;
    sandSlicer.setVolume(0, normal);
    sandSlicer.setVolume(1, normal);
  }

  public void setPitch(float factor) {
    masterPitch = factor;
    sandSlicer.setPitch(factor);
  }
  
  /**
   * E.g. 24 frames gives (14/50*3) = 0.84, truncated to 0, plus 1 = down period 1; 60 gives 4; the
   * up period takes the frame count unchanged.
   */
  public void setLFPeriod(int frames) {
    // map 10-60 -> 1-4
    
    int scaledPeriod = (int) ((frames - 10) / 50.0 * 3.0) + 1;
    lfNoiseGens[0].setDownPeriod(scaledPeriod);
    lfNoiseGens[1].setDownPeriod(scaledPeriod);
    lfNoiseGens[0].setUpPeriod(frames);
    lfNoiseGens[1].setUpPeriod(frames);
  }
  
  public SandPlayer() throws UnsupportedAudioFileException, IOException {
    URL url = this.getClass().getResource("audio/White_12_6000_24_8000.wav");
    AudioInputStream ais = AudioSystem.getAudioInputStream(url);
    int frameLength = (int) ais.getFrameLength();
    float[] pcmFloats = new float[frameLength * 2];
    int countdown = frameLength;
    int bytesRead = 0;
    int clipIdx = 0;
    int bufferIdx;
    byte[] buffer = new byte[1024];
    try {
      // Reads byte pairs as little-endian signed 16-bit samples into the even slots.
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
  
    // Writes sample i into the right slot of frame F-1-i; e.g. with F = 1000, sample 0 ends up on
    // the right of frame 999.
    for(int i = 0; i < frameLength; i ++) {
      pcmFloats[2 * i] /= Short.MAX_VALUE;
      pcmFloats[2 * frameLength - 1 - 2 * i] = pcmFloats[2 * i];
    }
    
    sandData = new PFClipData("sand", pcmFloats);
    
    sandSlicer = new ModifiedSlicerVS(sandData, 4096, 1024);
            
    // Two generators keep the left and right volume motion independent.
    lfNoiseGens = new LFPeriodicNoise[2];
    lfNoiseGens[0] = new LFPeriodicNoise(60);
    lfNoiseGens[1] = new LFPeriodicNoise(60);
  }
  

  
  @Override
  public float[] read() throws IOException {
    return sandSlicer.read();
  }

  @Override
  public void update() {
    float tick0 = lfNoiseGens[0].tick();
    float tick1 = lfNoiseGens[1].tick();
    
    sandSlicer.setVolume(0, Math.min(1f, masterVolume * (1 + tick0 * 0.5f)));
    sandSlicer.setVolume(1, Math.min(1f, masterVolume * (1 + tick1 * 0.5f)));
    
     
    
    sandSlicer.setPitch(masterPitch * (1 + (tick0 + tick1) * 0.075f));

  }

}
