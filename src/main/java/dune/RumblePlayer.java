/*
 * Loads a 16-bit WAV resource into a stereo float clip and loops it forever through a
 * ModifiedSlicerVS. read() passes the slicer's frames straight to the mixer. update() is called
 * periodically from outside. On each call it takes one LFPeriodicNoise value and uses it to move
 * pitch and volume around the master values stored by the setters.
 */
package dune;

import com.priratix.pfaudio.cliptools.PFClipData;
import com.priratix.pfaudio.core.PFMixerTrack;

import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class RumblePlayer implements PFMixerTrack, Animatable {

  private boolean running;
  private PFClipData rumbleData;
  private ModifiedSlicerVS rumbleSlicer;
  private float masterVolume;
  private float masterPitch;
  private LFPeriodicNoise lfNoiseGen;


  @Override
  public boolean isRunning() {
    return running;
  }
  
  @Override
  public void setRunning(boolean running) {
    this.running = running;
    if(running) {
      rumbleSlicer.play();
    }
    else {
      rumbleSlicer.stop();
    }
  }
  
  public void setMasterVolume(float normal) {
    masterVolume = normal;
    rumbleSlicer.setVolume(0, normal);
    rumbleSlicer.setVolume(1, normal);
  }

  public void setPitch(float factor) {
    masterPitch = factor;
    rumbleSlicer.setPitch(factor);
  }

  
  public RumblePlayer() throws UnsupportedAudioFileException, IOException {
    URL url = this.getClass().getResource("audio/Brownian_12_75_12_75.wav");
    AudioInputStream ais = AudioSystem.getAudioInputStream(url);
    int frameLength = (int) ais.getFrameLength();
    float[] pcmFloats = new float[frameLength * 2];
    int countdown = frameLength;
    int bytesRead = 0;
    int clipIdx = 0;
    int bufferIdx;
    byte[] buffer = new byte[1024];
    try {
      // Each pair of bytes is one little-endian signed 16-bit sample: the low byte is masked to
      // unsigned, and the high byte keeps its sign when shifted. Samples go into the even (left)
      // slots.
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
  
    // Divides by 32767 to bring samples into about -1 to 1 and fills the odd (right) slots from
    // the left samples.
    for(int i = 0; i < frameLength; i ++) {
      pcmFloats[2 * i] /= Short.MAX_VALUE;
      pcmFloats[2 * i + 1] = pcmFloats[2 * i];
      pcmFloats[2 * frameLength - 1 - 2 * i] = pcmFloats[2 * i];
    }
    
    rumbleData = new PFClipData("rumble", pcmFloats);
    
    // 4096-frame slices with 1024-frame fades leave 2048 solo frames between crossfades.
    rumbleSlicer = new ModifiedSlicerVS(rumbleData, 4096, 1024);
    
    lfNoiseGen = new LFPeriodicNoise(240);
  }
  

  
  
  @Override
  public float[] read() throws IOException {
    return rumbleSlicer.read();
  }

  @Override
  public void update() {
    float tick = lfNoiseGen.tick();
    rumbleSlicer.setPitch(Math.min(2.0f, masterPitch * (1 + tick * 0.18f)));
    rumbleSlicer.setVolume(0, masterVolume * (1 - tick * 0.3f));
    rumbleSlicer.setVolume(1, masterVolume * (1 - tick * 0.3f));
  }

}
