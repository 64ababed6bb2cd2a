/*
 * Runs each sound layer through a CoreMixer and measures the mean absolute output of each ear. The
 * checks are that layers stay silent before starting and after stopping, and that an ear-to-ear
 * delay holds the right ear back for a set number of updates. A last check is that a slicer whose
 * slice size is raised after construction still reads only inside its clip.
 */
package dune;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.priratix.pfaudio.cliptools.PFClipData;
import com.priratix.pfaudio.core.CoreMixer;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * Each layer joined to a CoreMixer as SoundHandler joins it, updated at the window's 60 frames a
 * second (every 735 audio frames).
 */
class SoundLayersTest {

  /** Mean absolute level of the left and right output over a number of frames. */
  private static float[] level(CoreMixer mixer, int frames, Animatable... layers) throws IOException {
    float[] level = new float[2];
    for(int i = 0; i < frames; i++) {
      // Layers update before frame 0 and then every 735 frames, so a 2048-frame run updates them
      // at 0, 735 and 1470, three times.
      if(i % 735 == 0) {
        for(Animatable layer : layers) {
          layer.update();
        }
      }
      float[] frame = mixer.read();
      // Dividing each sample by frames as it is added gives the mean in one pass; a total of zero
      // means every sample was exactly zero.
      level[0] += Math.abs(frame[0]) / frames;
      level[1] += Math.abs(frame[1]) / frames;
    }
    return level;
  }

  private static void assertHeardOnlyWhileStarted(CoreMixer mixer, Runnable start, Runnable stop,
      Animatable... layers) throws IOException {
    float[] before = level(mixer, 2048, layers);
    // An exact zero is expected, not a small level, because CoreMixer reads only running tracks,
    // so a stopped layer adds nothing.
    assertEquals(0f, before[0] + before[1], "silent before start");
    start.run();
    float[] playing = level(mixer, 8192, layers);
    assertTrue(playing[0] > 0.05f && playing[1] > 0.05f, "audible in both ears once started");
    stop.run();
    float[] after = level(mixer, 2048, layers);
    assertEquals(0f, after[0] + after[1], "silent after stop");
  }

  @Test
  void rumblePlaysOnlyBetweenStartAndStop() throws Exception {
    CoreMixer mixer = new CoreMixer();
    RumblePlayer rumble = new RumblePlayer();
    mixer.addTrack(rumble);
    rumble.setPitch(0.5f);
    rumble.setMasterVolume(0.5f);
    assertHeardOnlyWhileStarted(mixer, () -> rumble.setRunning(true),
        () -> rumble.setRunning(false), rumble);
  }

  @Test
  void windPlaysOnlyBetweenStartAndStop() throws Exception {
    CoreMixer mixer = new CoreMixer();
    WindInEars wind = new WindInEars();
    mixer.addTrack(wind);
    wind.setPitch(0.5f);
    wind.setTurbulenceIntensity(0.5f);
    wind.setMasterVolume(0.5f);
    assertHeardOnlyWhileStarted(mixer, () -> wind.setRunning(true),
        () -> wind.setRunning(false), wind);
  }

  @Test
  void sandPlaysOnlyBetweenStartAndStop() throws Exception {
    CoreMixer mixer = new CoreMixer();
    SandPlayer sand0 = new SandPlayer();
    sand0.setLFPeriod(24);
    mixer.addTrack(sand0);
    SandPlayer sand1 = new SandPlayer();
    sand1.setLFPeriod(20);
    mixer.addTrack(sand1);
    for(SandPlayer sand : new SandPlayer[] {sand0, sand1}) {
      sand.setPitch(0.5f);
      sand.setMasterVolume(0.5f);
    }
    assertHeardOnlyWhileStarted(mixer,
        () -> { sand0.setRunning(true); sand1.setRunning(true); },
        () -> { sand0.setRunning(false); sand1.setRunning(false); }, sand0, sand1);
  }

  @Test
  void earToEarDelayMakesTheRightEarLag() throws Exception {
    CoreMixer mixer = new CoreMixer();
    WindInEars wind = new WindInEars();
    mixer.addTrack(wind);
    wind.setPitch(0.5f);
    // DuneTester hands the handler the negated bar value, so bar 10 arrives as -10.
    wind.setEarToEarDelay(-10);
    wind.setMasterVolume(1f);
    wind.setRunning(true);

    for(int i = 0; i < 10; i++) {
      wind.update();
    }
    // No layers are passed, so level never updates the wind; only the explicit update calls move
    // it on.
    float[] lagging = level(mixer, 2048);
    assertTrue(lagging[0] > 0.05f, "left ear hears the wind at once");
    assertEquals(0f, lagging[1], "right ear still silent 10 updates in");

    // This eleventh update is the first one after the ten matching the delay's magnitude.
    wind.update();
    float[] caughtUp = level(mixer, 2048);
    assertTrue(caughtUp[1] > 0.05f, "right ear hears it from the 11th update");
  }

  @Test
  void aSliceSizeSetLaterKeepsEverySliceInsideTheClip() throws Exception {
    int frames = 16384;
    float[] furthest = new float[1];
    // The anonymous subclass records the largest frame that get is asked for, while still
    // returning the real interpolated sample.
    PFClipData clip = new PFClipData("silence", new float[frames * 2]) {
      @Override
      public void get(float frame, float[] out) {
        furthest[0] = Math.max(furthest[0], frame);
        super.get(frame, out);
      }
    };
    ModifiedSlicerVS slicer = new ModifiedSlicerVS(clip, 1024, 128);
    slicer.setSliceSize(4096);
    // The highest pitch, 2.0, carries a cursor 2 * 4096 frames through each slice.
    slicer.setPitch(1.0);
    slicer.play();
    // This reads 40 × 4096 = 163,840 frames, ten times the clip's 16384.
    for(int i = 0; i < 40 * 4096; i++) {
      slicer.read();
    }
    // Interpolation also reads the frame after the cursor, so the last cursor is frames - 2.
    assertTrue(furthest[0] <= frames - 2, "a slice ran to frame " + furthest[0]);
  }
}
