package de.dramerex.logger.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import org.junit.Test;

/**
 * Telemetry on and Device > JetiBox with the device stand-in on a pty pair.
 */
public class LiveTelemetryTest {

	/** Answers the question of a dialog with the button of that text. */
	static void answer(String text) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				JButton button = App.find(w, JButton.class, text);
				if (w.isShowing() && button != null) {
					App.click(button::doClick);
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + text);
	}

	@Test
	public void liveTelemetryFillsTheFieldsTheDataAndTheRecording() throws Exception {
		JLogger app = App.start();
		File csv = File.createTempFile("telemetry", ".csv");
		long logged = new File("error.log").length();
		try (Device logger = new Device("telemetry")) {
			LD.devices[1][0] = logger.port;
			// Jeti protocol off: format 0 on the logger port
			App.click(() -> LD.jLA.cb_TJetiProtocol.doClick());
			// Cancel in the save dialog records nothing, and Telemetry off closes the port
			App.click(() -> app.f.buttonTelemetry.doClick());
			answer("YES");
			App.click(App.fileDialog()::cancelSelection);
			App.waitForOpenPort();
			App.click(() -> app.f.buttonTelemetry.doClick());
			assertFalse(app.connection.portIsOpen());
			App.click(() -> app.f.buttonTelemetry.doClick());
			answer("YES");
			App.chooseFile(csv);
			App.waitForOpenPort();
			logger.switchOn("telemetry", "src/test/resources/telemetry.txt", "19", "100");
			for (int i = 0; i < 200 && LD.jLA.getResultDataset(9) == null; i++)
				Thread.sleep(50);
			Thread.sleep(200);
			double altitude = LD.jLA.getResultDataset(9)[1];
			assertTrue(altitude > 100);
			assertEquals(String.format(Locale.US, "%5.1f m", altitude), LD.jLT.teleframe.TextFieldAlti.getText());
			App.click(() -> app.f.buttonTelemetry.doClick());
		}
		String errors = new String(Files.readAllBytes(new File("error.log").toPath())).substring((int) logged);
		assertFalse(errors, errors.contains("NullPointerException"));
		assertTrue(app.f.textAreaCALCD.getText().contains("   10 "));
		String rows = new String(Files.readAllBytes(csv.toPath()));
		// the two header lines and a row a frame
		assertEquals(rows, 2 + 10, rows.split(";\n").length - 1);
		assertTrue(rows, rows.contains("\n0;580;521;"));
		// the recording has ended: File > Save offers every format again and writes the loaded data
		App.load(new File("src/test/resources/flight.logd"));
		File logd = File.createTempFile("saved", ".logd");
		App.click(() -> app.save());
		JFileChooser fc = App.fileDialog();
		assertEquals(4, fc.getChoosableFileFilters().length);
		App.chooseFile(fc, logd);
		App.awaitWorker();
		assertTrue(logd.length() > 29);
		csv.delete();
		logd.delete();
	}

	@Test
	public void jetiBoxTabShowsTheLinesTheJetiBoxSends() throws Exception {
		JLogger app = App.start();
		// the JetiBox port that data/logger/logger.properties names, without a COM setup
		try (Device jetibox = new Device("/tmp/jlogger-jetibox")) {
			App.click(() -> app.f.actionPerformed(new java.awt.event.ActionEvent(app.f, 0, "JetiBox")));
			App.waitForOpenPort();
			jetibox.switchOn("jetibox", "ALT 123m", "VARIO 1.5");
			for (int i = 0; i < 200 && !app.jeti.jetiBoxFrame.TextFieldDisplay.getText().startsWith("ALT"); i++)
				Thread.sleep(20);
			App.click(() -> app.actionClosePort());
			Thread.sleep(100);
		}
		assertEquals("ALT 123m        \nVARIO 1.5       ", app.jeti.jetiBoxFrame.TextFieldDisplay.getText());
		assertEquals(app.f.jPanelJetiBox, app.f.tabbedPane.getSelectedComponent());
	}
}
