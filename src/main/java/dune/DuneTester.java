/*
 * Builds one JavaFX window of scroll bars and buttons that drive a SoundHandler in three groups:
 * rumble, wind and sand. Each scroll bar's value listener turns the raw position into a number and
 * passes it to sh.update with a matching Attribute. The same listener writes a readout into the
 * label beside the bar. The play and stop buttons call the matching start and stop methods on the
 * same handler. The handler is created before any control, because the pitch bars' initial
 * setValue calls already reach it; it is started only after the window is shown, and closing the
 * window stops it.
 */
package dune;

import dune.SoundHandler.Attribute;
import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * Test harness for wind sound handler thread.
 */
public class DuneTester extends Application {

    /** Main application window. */
    Stage primaryStage;
    /** The sound handler thread for this test. */
    SoundHandler sh;

    /** Main method, execute this for CLI. 
     * 
     * @param args Command line arguments, ignored.
     */
    public static void main(String[] args) {
        // Application.launch creates an instance of this class and calls start on the JavaFX
        // application thread; it returns only once the application exits.
        Application.launch(args);
    }

    /** Display the main, only, window.
     * 
     * @param stage The main window.
     * @throws Exception An exception.
     */
    @Override
    public void start(Stage stage) throws Exception {
        primaryStage = stage;
        primaryStage.setTitle("Wind Tester");
        Group root  =  new  Group();
        // A Group does not resize its children, so the grid added below keeps its preferred size
        // inside this 400 by 500 scene rather than stretching to fill it.
        Scene scene  =  new Scene (root, 400, 500);
        // Must exist before any listener or setValue below, since every listener dereferences sh
        // and the pitch bars fire their listeners during setup.
        sh = new SoundHandler();

        Label lblRumbleVolume = new Label("Volume");
        Label lblRumbleVolumeValue = new Label("0");
        // The minimum size keeps the readout label from collapsing while its text is short, so the
        // bar beside it does not shift much as digits change.
        lblRumbleVolumeValue.setMinSize(12, 10);
        ScrollBar sbRumbleVolume = new ScrollBar();
        sbRumbleVolume.setOrientation(Orientation.HORIZONTAL);
        // JavaFX scroll bars default to a range of 0 to 100; raising the maximum to 128 makes the
        // division below map the full travel onto 0.0 to 1.0.
        sbRumbleVolume.setMax(128);
        sbRumbleVolume.valueProperty().addListener((observable, oldValue, newValue) -> {
            // intValue truncates the fractional position before dividing, so the sent volume moves
            // in steps of 1/128; for example, a position of 63.9 becomes 63 and sends about 0.492.
            float volumeNormal = newValue.intValue() / 128.0f;
            // This listener fires only on a change, and the bar starts at 0, so no rumble volume
            // is sent until the user moves it.
            sh.update(Attribute.RUMBLE_VOLUME, volumeNormal);
            lblRumbleVolumeValue.setText(String.valueOf(volumeNormal));
        });
        HBox hbRumbleVolume = new HBox();
        hbRumbleVolume.setSpacing(10);
        hbRumbleVolume.getChildren().addAll(
                lblRumbleVolume, sbRumbleVolume, lblRumbleVolumeValue);

        Label lblRumblePitch = new Label("Pitch");
        Label lblRumblePitchValue = new Label("0");
        lblRumblePitchValue.setMinSize(12, 10);
        ScrollBar sbRumblePitch = new ScrollBar();
        sbRumblePitch.setOrientation(Orientation.HORIZONTAL);
        sbRumblePitch.setMax(128);
        sbRumblePitch.valueProperty().
                addListener((observable, oldValue, newValue) -> {
                    // The handler receives the linear 0.0 to 1.0 value; only the readout is
                    // reshaped afterwards.
                    double pitchNormal = newValue.intValue() / 128.0f;
                    sh.update(Attribute.RUMBLE_PITCH, (float) pitchNormal);
                    // Have to scale this in some arbitrary domain!
                    pitchNormal = Math.pow(2.0, pitchNormal * 2.0) / 2.0;
                    // The readout shows 2^(2x)/2 rather than the value sent: x = 0 shows 0.5, x =
                    // 0.5 shows 1.0, and x = 1.0 shows 2.0, so the label reads as a multiplier
                    // around 1.
                    lblRumblePitchValue.setText(String.valueOf(pitchNormal));
                });
        // Set only after the listener is attached, so the change from 0 to 64 fires it, sends 0.5
        // to sh and sets the readout to 1.0; before the listener was attached, nothing would be
        // sent.
        sbRumblePitch.setValue(64);
        HBox hbRumblePitch = new HBox();
        hbRumblePitch.setSpacing(10);
        hbRumblePitch.getChildren().addAll(
                lblRumblePitch, sbRumblePitch, lblRumblePitchValue);

        Button btnPlayRumble = new Button("Play Rumble");
        Button btnStopRumble = new Button("Stop Rumble");
        HBox playStopRumbleButtons = new HBox();
        playStopRumbleButtons.setSpacing(10);
        playStopRumbleButtons.getChildren().addAll(btnPlayRumble, btnStopRumble);
        btnPlayRumble.setOnAction(event -> sh.startRumble());
        btnStopRumble.setOnAction(event -> sh.stopRumble());

        Label lblWindVolume = new Label("Volume");
        Label lblWindVolumeValue = new Label("0");
        lblWindVolumeValue.setMinSize(12, 10);
        ScrollBar sbWindVolume = new ScrollBar();
        sbWindVolume.setOrientation(Orientation.HORIZONTAL);
        // No maximum is set here, so the default range of 0 to 100 applies and the division by 100
        // below gives 0.0 to 1.0.
        sbWindVolume.valueProperty().
                addListener((observable, oldValue, newValue) -> {
                // Unlike the rumble and sand volumes, this divides by 100 to match the default
                // range; a position of 50 sends 0.5.
                float volumeNormal = newValue.intValue() / 100.0f;
                sh.update(Attribute.WIND_VOLUME, volumeNormal);
                lblWindVolumeValue.setText(String.valueOf(volumeNormal));
        });
        HBox hbWindVolume = new HBox();
        hbWindVolume.setSpacing(10);
        hbWindVolume.getChildren().addAll(
                lblWindVolume, sbWindVolume, lblWindVolumeValue);

        Button btnPlayWind = new Button("Play Wind");
        Button btnStopWind = new Button("Stop Wind");
        HBox playStopWindButtons = new HBox();
        playStopWindButtons.setSpacing(10);
        playStopWindButtons.getChildren().addAll(btnPlayWind, btnStopWind);
        btnPlayWind.setOnAction(event -> sh.startWind());
        btnStopWind.setOnAction(event -> sh.stopWind());

        HBox hbTurbulence = new HBox();
        hbTurbulence.setSpacing(6);
        Label lblTurbulence = new Label("Wind Turbulence Strength");
        Label lblTurbulenceValue = new Label("0");
        lblTurbulenceValue.setMinSize(12, 10);
        ScrollBar sbTurbulence = new ScrollBar();
        sbTurbulence.setOrientation(Orientation.HORIZONTAL);
        sbTurbulence.valueProperty().
                addListener((observable, oldValue, newValue) -> {
                // Uses the same default 0 to 100 range as the wind volume, so a position of 25
                // sends 0.25.
                float turbulenceNormal = newValue.intValue() / 100.0f;
                sh.update(Attribute.WIND_TURBULENCE, turbulenceNormal);
                lblTurbulenceValue.setText(String.valueOf(turbulenceNormal));
        });
        hbTurbulence.getChildren().addAll(
                lblTurbulence, sbTurbulence, lblTurbulenceValue);

        Label lblWindDirectionValue = new Label("0");
        lblWindDirectionValue.setMinSize(12, 10);
        Label lblWindDirection = new Label("Ear-to-Ear Time (60fps)");
        ScrollBar sbWindDirection = new ScrollBar();
        sbWindDirection.setOrientation(Orientation.HORIZONTAL);
        // The range is symmetric around zero, and the default value of 0 already sits inside it,
        // which matches the initial "0" readout.
        sbWindDirection.setMin(-20);
        sbWindDirection.setMax(20);
        sbWindDirection.valueProperty().
                addListener((observable, oldValue, newValue) -> {
                // The sign is flipped before sending, so moving the bar to +5 sends -5, while the
                // readout below still shows +5; intValue truncates toward zero, so -3.7 sends 3.
                sh.update(Attribute.WIND_DIRECTION, -newValue.intValue());
                lblWindDirectionValue.setText(String.valueOf(newValue.intValue()));
        });
        HBox hbWindDirection = new HBox();
        hbWindDirection.setSpacing(10);
        hbWindDirection.getChildren().addAll(
                lblWindDirection, sbWindDirection, lblWindDirectionValue);

        Label lblWindPitch = new Label("Pitch");
        Label lblWindPitchValue = new Label("0");
        lblWindPitchValue.setMinSize(12, 10);
        ScrollBar sbWindPitch = new ScrollBar();
        sbWindPitch.setOrientation(Orientation.HORIZONTAL);
        sbWindPitch.setMax(128);
        sbWindPitch.valueProperty().
                addListener((observable, oldValue, newValue) -> {
                    double pitchNormal = newValue.intValue() / 128.0f;
                    sh.update(Attribute.WIND_PITCH, (float) pitchNormal);
                    // Have to scale this in some arbitrary domain!
                    pitchNormal = Math.pow(2.0, pitchNormal * 2.0) / 2.0;
                    lblWindPitchValue.setText(String.valueOf(pitchNormal));
                });
        // As with the rumble pitch, this fires the listener once during setup and sends WIND_PITCH
        // 0.5 before sh.start is called.
        sbWindPitch.setValue(64);
        HBox hbWindPitch = new HBox();
        hbWindPitch.setSpacing(10);
        hbWindPitch.getChildren().addAll(
                lblWindPitch, sbWindPitch, lblWindPitchValue);

        Label lblSandVolume = new Label("Volume");
        Label lblSandVolumeValue = new Label("0");
        lblSandVolumeValue.setMinSize(12, 10);
        ScrollBar sbSandVolume = new ScrollBar();
        sbSandVolume.setOrientation(Orientation.HORIZONTAL);
        sbSandVolume.setMax(128);
        sbSandVolume.valueProperty().
                addListener((observable, oldValue, newValue) -> {
                float volumeNormal = newValue.intValue() / 128.0f;
                // The first sand volume bar feeds SAND0_VOLUME, while the second set of sand bars
                // further down feeds the SAND1 attributes.
                sh.update(Attribute.SAND0_VOLUME, volumeNormal);
                lblSandVolumeValue.setText(String.valueOf(volumeNormal));
        });
        HBox hbSandVolume = new HBox();
        hbSandVolume.setSpacing(10);
        hbSandVolume.getChildren().addAll(
                lblSandVolume, sbSandVolume, lblSandVolumeValue);

        Label lblSandPitch = new Label("Pitch");
        Label lblSandPitchValue = new Label("0");
        lblSandPitchValue.setMinSize(12, 10);
        ScrollBar sbSandPitch = new ScrollBar();
        sbSandPitch.setOrientation(Orientation.HORIZONTAL);
        sbSandPitch.setMax(128);
        sbSandPitch.valueProperty().
                addListener((observable, oldValue, newValue) -> {
                    double pitchNormal = newValue.intValue() / 128.0f;
                    sh.update(Attribute.SAND0_PITCH, (float) pitchNormal);
                    // Have to scale this in some arbitrary domain!
                    pitchNormal = Math.pow(2.0, pitchNormal * 2.0) / 2.0;
                    lblSandPitchValue.setText(String.valueOf(pitchNormal));
                });
        // Fires the listener during setup, sending SAND0_PITCH 0.5 and setting the readout to 1.0.
        sbSandPitch.setValue(64);
        HBox hbSandPitch = new HBox();
        hbSandPitch.setSpacing(10);
        hbSandPitch.getChildren().addAll(
                lblSandPitch, sbSandPitch, lblSandPitchValue);

        Label lblSand2Volume = new Label("Volume");
        Label lblSand2VolumeValue = new Label("0");
        lblSand2VolumeValue.setMinSize(12, 10);
        ScrollBar sbSand2Volume = new ScrollBar();
        sbSand2Volume.setOrientation(Orientation.HORIZONTAL);
        sbSand2Volume.setMax(128);
        sbSand2Volume.valueProperty().
                addListener((observable, oldValue, newValue) -> {
                float volumeNormal = newValue.intValue() / 128.0f;
                // The "Sand2" controls map to SAND1 attributes, one index lower than their names.
                sh.update(Attribute.SAND1_VOLUME, volumeNormal);
                lblSand2VolumeValue.setText(String.valueOf(volumeNormal));
        });
        HBox hbSand2Volume = new HBox();
        hbSand2Volume.setSpacing(10);
        hbSand2Volume.getChildren().addAll(
                lblSand2Volume, sbSand2Volume, lblSand2VolumeValue);

        Label lblSand2Pitch = new Label("Pitch");
        Label lblSand2PitchValue = new Label("0");
        lblSand2PitchValue.setMinSize(12, 10);
        ScrollBar sbSand2Pitch = new ScrollBar();
        sbSand2Pitch.setOrientation(Orientation.HORIZONTAL);
        sbSand2Pitch.setMax(128);
        sbSand2Pitch.valueProperty().
                addListener((observable, oldValue, newValue) -> {
                    double pitchNormal = newValue.intValue() / 128.0f;
                    sh.update(Attribute.SAND1_PITCH, (float) pitchNormal);
                    // Have to scale this in some arbitrary domain!
                    pitchNormal = Math.pow(2.0, pitchNormal * 2.0) / 2.0;
                    lblSand2PitchValue.setText(String.valueOf(pitchNormal));
                });
        // Fires the listener during setup, sending SAND1_PITCH 0.5 and setting the readout to 1.0.
        sbSand2Pitch.setValue(64);
        HBox hbSand2Pitch = new HBox();
        hbSand2Pitch.setSpacing(10);
        hbSand2Pitch.getChildren().addAll(
                lblSand2Pitch, sbSand2Pitch, lblSand2PitchValue);

        Label lblTravelSpeed = new Label("BumpsFreq");
        Label lblTravelSpeedValue = new Label("0");
        lblTravelSpeedValue.setMinSize(12, 10);
        ScrollBar sbTravelSpeed = new ScrollBar();
        sbTravelSpeed.setOrientation(Orientation.HORIZONTAL);
        sbTravelSpeed.setMax(128);
        sbTravelSpeed.valueProperty().
                addListener((observable, oldValue, newValue) -> {
                    // The range is 0 to 128 as set above, so a position of 32 sends 0.25.
                    float travelSpeedNormal = newValue.intValue() / 128.0f;
                    // The travel speed value is sent unscaled.
                    sh.update(Attribute.SAND_TRAVEL_SPEED, travelSpeedNormal);
                    lblTravelSpeedValue.setText(String.valueOf(travelSpeedNormal));
                });
        HBox hbTravelSpeed = new HBox();
        hbTravelSpeed.setSpacing(10);
        hbTravelSpeed.getChildren().addAll(
                lblTravelSpeed, sbTravelSpeed, lblTravelSpeedValue);

        Button btnPlaySand = new Button("Play Sand");
        Button btnStopSand = new Button("Stop Sand");
        HBox playStopSandButtons = new HBox();
        playStopSandButtons.setSpacing(10);
        playStopSandButtons.getChildren().addAll(btnPlaySand, btnStopSand);
        btnPlaySand.setOnAction(event -> sh.startSand());
        btnStopSand.setOnAction(event -> sh.stopSand());

        // These two empty boxes act as thin colored dividers: the first sits between the rumble
        // and wind groups, the second between the wind and sand groups.
        HBox sectionBar0 = new HBox();
        sectionBar0.setMinHeight(3);
        sectionBar0.setStyle("-fx-background-color: #8080FF;");
        HBox sectionBar1 = new HBox();
        sectionBar1.setMinHeight(3);
        sectionBar1.setStyle("-fx-background-color: #808000;");

        GridPane grid = new GridPane();
        grid.setPadding(new Insets(10));
        grid.setVgap(10);
        grid.setHgap(10);
        // Rows are numbered in call order, so the order of the addRow calls below fixes the
        // top-to-bottom layout; each row holds a single box in column 0.
        int row = 0;
        grid.addRow(row++, playStopRumbleButtons);
        grid.addRow(row++, hbRumbleVolume);
        grid.addRow(row++, hbRumblePitch);
        grid.addRow(row++, sectionBar0);
        grid.addRow(row++, playStopWindButtons);
        grid.addRow(row++, hbWindVolume);
        grid.addRow(row++, hbTurbulence);
        grid.addRow(row++, hbWindDirection);
        grid.addRow(row++, hbWindPitch);
        grid.addRow(row++, sectionBar1);
        grid.addRow(row++, playStopSandButtons);
        grid.addRow(row++, hbSandVolume);
        grid.addRow(row++, hbSandPitch);
        grid.addRow(row++, hbSand2Volume);
        grid.addRow(row++, hbSand2Pitch);
        grid.addRow(row++, hbTravelSpeed);
        // The grid is the only child of the root, so everything shown in the window comes from it.
        root.getChildren().add(grid);

        primaryStage.setScene(scene);
        primaryStage.show();
        // Started only after the stage is visible; every initial pitch value has already been sent
        // through update by this point.
        sh.start();
        // The window's close request is routed to btnClose_Clicked, which has no button behind it
        // despite its name.
        primaryStage.setOnCloseRequest(event -> btnClose_Clicked());
    }

    /** Called when application about to close, kill sound thread.
     */
    private void btnClose_Clicked() {
        // Stops the handler before the stage closes, so that stopping is not left to whatever runs
        // after the last window closes.
        sh.stop();
        primaryStage.close();
    }
}
