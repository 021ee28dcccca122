/*
 * Drives the telemetry view through simulated playback of recorded CSV files. Each test starts the
 * app, loads a file, and switches Simulation on through simulate. It then polls until playback
 * reaches a known state and checks text fields, charts or the dial. Finally it clicks Simulation
 * again.
 */
package de.dramerex.logger.logger;

import static org.junit.Assert.assertEquals;

import de.dramerex.logger.logger.telemetry.TelemetryFrame;

import java.io.File;

import org.junit.Test;

public class TelemetryViewTest {

	/** Loads the file and switches Simulation on, as the user does; the view it plays in. */
	static TelemetryFrame simulate(JLogger app, String file) throws Exception {
		App.load(new File(file));
		App.click(() -> app.f.buttonSimulation.doClick());
		// The frame is read from LD only after App.awaitWorker returns, so it comes after the
		// click's background work.
		App.awaitWorker();
		return LD.jLT.teleframe;
	}

	@Test
	public void simulationPlaysEveryDataSet() throws Exception {
		JLogger app = App.start();
		TelemetryFrame view = simulate(app, "src/test/resources/flight.csv");
		// Index 9 is the tenth data set, matching the 10 chart items expected; element 1 is the
		// value the view shows as altitude.
		double altitude = LD.jLA.getResultDataset(9)[1];
		String expected = String.format(java.util.Locale.US, "%5.1f m", altitude);
		// Polls at most 200 times 50 ms, about 10 s, because playback updates the field while the
		// test runs.
		for (int i = 0; i < 200 && !view.TextFieldAlti.getText().equals(expected); i++)
			Thread.sleep(50);
		assertEquals(expected, view.TextFieldAlti.getText());
		assertEquals(String.format(java.util.Locale.US, "%5.0f sec", LD.elapsedTime(10)), view.TextFieldTime.getText());
		assertEquals(10, view.chartTele.getDataset().getItemCount());
		assertEquals(altitude, view.chartTele.getDataset().getY(9).doubleValue(), 1e-9);
		assertEquals(altitude, view.dialAltitude.dataset.getValue().doubleValue(), 1e-9);
		App.click(() -> app.f.buttonSimulation.doClick());
	}

	@Test
	public void simulationDrawsTheTrackOnceADataSet() throws Exception {
		JLogger app = App.start();
		TelemetryFrame view = simulate(app, "src/test/resources/gps.csv");
		for (int i = 0; i < 200 && view.chartTele.getDataset().getItemCount() < 6; i++)
			Thread.sleep(50);
		// The track chart is counted 200 ms after the telemetry chart reaches six items.
		Thread.sleep(200);
		assertEquals(6, view.chartGPS.getDataset().getItemCount());
		App.click(() -> app.f.buttonSimulation.doClick());
	}

	@Test
	public void fullscreenAnytimeAndTheHistogramGoesOn() throws Exception {
		JLogger app = App.start();
		// before any simulation, or after one ended
		App.click(() -> app.f.buttonFullscreen.doClick());
		App.click(() -> app.f.buttonFullscreen.doClick());
		TelemetryFrame view = simulate(app, "src/test/resources/flight.csv");
		App.click(() -> app.f.buttonTelemetryView.doClick());
		assertEquals(2, view.numberOfTelemetryView);
		// Fullscreen is toggled during playback, and the last altitude must still appear
		// afterwards.
		App.click(() -> app.f.buttonFullscreen.doClick());
		App.click(() -> app.f.buttonFullscreen.doClick());

		String last = String.format(java.util.Locale.US, "%5.1f m", LD.jLA.getResultDataset(9)[1]);
		for (int i = 0; i < 200 && !view.TextFieldAlti.getText().equals(last); i++)
			Thread.sleep(50);
		assertEquals(last, view.TextFieldAlti.getText());
		App.click(() -> app.f.buttonSimulation.doClick());
	}
}
