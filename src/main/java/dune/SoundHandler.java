/*
 * Builds one mixer holding four tracks: a rumble, a wind and two sand players. It registers each
 * as an Animatable, and a JavaFX AnimationTimer calls update() on every registered object each
 * frame pulse, so their modulation keeps moving. start() and stop() drive both the mixer output
 * and the timer. The tracks only sound after their startX method sets them running and a volume is
 * sent. update(Attribute, value) sends one control value to the matching player setter.
 */
package dune;

import com.priratix.pfaudio.core.CoreMixer;
import com.priratix.pfaudio.core.JavaWrapper;

import java.io.IOException;

import javafx.animation.AnimationTimer;

import javax.sound.sampled.UnsupportedAudioFileException;

public class SoundHandler {

  /**
   * Each constant picks one setter in update(Attribute, float).
   */
  public enum Attribute {
    WIND_VOLUME,
    WIND_TURBULENCE,
    WIND_DIRECTION,
    WIND_PITCH,
    RUMBLE_VOLUME,
    RUMBLE_PITCH,
    SAND0_VOLUME,
    SAND0_PITCH,
    SAND1_VOLUME,
    SAND1_PITCH,
    SAND_TRAVEL_SPEED;
  }
  

  
  private CoreMixer mixer;
  private WindInEars windInEarsPlayer;
  private RumblePlayer rumblePlayer;
  private JavaWrapper jw;
  private AnimationTimer timer;
  private SandPlayer sand0Player;
  private SandPlayer sand1Player;

  public SoundHandler() throws UnsupportedAudioFileException, IOException {
    mixer = new CoreMixer();
    jw = new JavaWrapper(mixer);
    
    rumblePlayer = new RumblePlayer();
    mixer.addTrack(rumblePlayer);
    
    windInEarsPlayer = new WindInEars();
    mixer.addTrack(windInEarsPlayer);
    
    sand0Player = new SandPlayer();
    // Periods 24 and 20 both scale to down period 1 but give different up periods, so the two sand
    // layers move apart.
    sand0Player.setLFPeriod(24);
    mixer.addTrack(sand0Player);
 
    sand1Player = new SandPlayer();
    sand1Player.setLFPeriod(20);
    mixer.addTrack(sand1Player);
    
    Animatables.add(windInEarsPlayer);
    Animatables.add(rumblePlayer);

    Animatables.add(sand0Player);
    Animatables.add(sand1Player);

    timer = new AnimationTimer() {

      // Runs on the JavaFX application thread; the players only set slicer targets here, and the
      // slicers ramp toward them inside read().
      @Override
      public void handle(long now) {

        for(Animatable animatable : Animatables.array) {
          animatable.update();
        }

      }
    };
    
  }
  
  public void start() {
    jw.start(null);
    timer.start();
  }
  
  public void stop() {
    jw.stop();
    timer.stop();
  }
  
  public void update(Attribute attribute, float value) {
    switch(attribute) {
      case WIND_VOLUME:
        windInEarsPlayer.setMasterVolume(value);
        break;
      case WIND_TURBULENCE:
        windInEarsPlayer.setTurbulenceIntensity(value);
        break;
      case WIND_DIRECTION:
        // The value is truncated to whole frames; its sign picks which ear lags.
        windInEarsPlayer.setEarToEarDelay((int) value);
        break;
      case WIND_PITCH:
        windInEarsPlayer.setPitch(value);
        break;
      case RUMBLE_VOLUME:
        rumblePlayer.setMasterVolume(value);
        break;
      case RUMBLE_PITCH:
        rumblePlayer.setPitch(value);
        break;
      case SAND0_VOLUME:
        sand0Player.setMasterVolume(value);
        break;
      case SAND0_PITCH:
        sand0Player.setPitch(value);
        break;
      case SAND1_VOLUME:
        sand1Player.setMasterVolume(value);
        break;
      case SAND1_PITCH:
        sand1Player.setPitch(value);
        break;
      case SAND_TRAVEL_SPEED:
        // Maps 0 to 60 and 1 to 10, e.g. 0.5 to 35; larger values give shorter periods.
        sand0Player.setLFPeriod(60 - (int) (50 * value));
        sand1Player.setLFPeriod(60 - (int) (50 * value));
        break;
    }
  }
  
  public void startWind() {
    windInEarsPlayer.setRunning(true);
  }
  
  public void stopWind() {
    windInEarsPlayer.setRunning(false);
  }
  
  public void startRumble() {
    rumblePlayer.setRunning(true);
  }
  
  public void stopRumble() {
    rumblePlayer.setRunning(false);
  }
  
  public void startSand() {
    sand0Player.setRunning(true);
    sand1Player.setRunning(true);
  }
  
  public void stopSand() {
    sand0Player.setRunning(false);
    sand1Player.setRunning(false);
  }
  

  
}
