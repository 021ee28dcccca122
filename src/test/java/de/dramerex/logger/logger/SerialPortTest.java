/*
 * Runs the logger configuration jobs against a pty pair made by Device. The process on the far end
 * answers from the .logd file. Each job points LD.devices[1][0] at the pty, clicks the button,
 * waits until the worker has opened the port, only then switches the device on, and joins the
 * worker. The results are read from LD.jLA, LD.jLC and the protocol and calculated text areas. A
 * test that needs no answer uses a pty with nothing switched on, or a path no Device made.
 */
package de.dramerex.logger.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Device > Logger Configuration jobs through CommPortOpen, with the logger stand-in on a pty pair.
 */
public class SerialPortTest {

	/**
	 * The .logd file whose header and data sets the device process sends.
	 */
	static final String LOGD = "src/test/resources/flight.logd";

	/** Clicks the button, switches the logger on once the worker has opened its port, and waits. */
	static void clickWithLoggerOn(javax.swing.JButton button, Device logger) throws Exception {
		// Set before the click, so the worker opens this pty and not the configured port.
		LD.devices[1][0] = logger.port;
		App.click(button::doClick);
		App.waitForOpenPort();
		// The device starts only after the port is open, keeping that order for each job.
		logger.switchOn("logger", LOGD);
		App.awaitWorker();
	}

	@Test
	public void readConfigShowsTheLoggersConfiguration() throws Exception {
		JLogger app = App.start();
		try (Device logger = new Device("readconfig")) {
			clickWithLoggerOn(LD.jLC.buttonReadLoggerConfig, logger);
		}
		// These are the values that the .logd header carries: logger 7, sampling rate 24, shown as
		// sampleRate2.
		assertEquals(7, LD.jLA.getLogger_Nr());
		assertEquals("7", LD.jLC.loggerID.getText());
		assertEquals(24, LD.jLA.getSamplingRate());
		assertTrue(LD.jLC.sampleRate2.isSelected());
		assertTrue(LD.jLA.getSensor(1).isActive());
		assertTrue(LD.jLA.getSensor(2).isActive());
		assertTrue(!LD.jLA.getSensor(3).isActive());

		// with no logger answering until Close Port, the configuration is kept
		int shown = app.f.textAreaProto.getText().length();
		try (Device silent = new Device("readconfig-silent")) {
			LD.devices[1][0] = silent.port;
			// Nothing is switched on at this pty's far end, so the job waits until menuOpenPort is
			// clicked.
			App.click(LD.jLC.buttonReadLoggerConfig::doClick);
			App.waitForOpenPort();
			App.click(app.f.menuOpenPort::doClick);
			App.awaitWorker();
		}
		// The rate read from the first logger stays 24.
		assertEquals(24, LD.jLA.getSamplingRate());
		assertFalse(app.f.textAreaProto.getText().substring(shown).contains("Configuration read"));
	}

	@Test
	public void readDataGivesTheDataSetsInTheCalculatedData() throws Exception {
		JLogger app = App.start();
		try (Device logger = new Device("readdata")) {
			clickWithLoggerOn(LD.jLC.buttonReadLoggerData, logger);
		}
		assertEquals(10, LD.jLA.getLoggedDataSets());
		String calculated = app.f.textAreaCALCD.getText();
		assertTrue(calculated, calculated.contains("   10      4.50   148.73"));
		// The button label is back to "Read Data" once the job is over.
		assertEquals("Read Data", LD.jLC.buttonReadLoggerData.getText());
		assertTrue(app.f.getTitle().endsWith("Data from Logger"));
	}

	@Test
	public void writeConfigChangesWhatTheNextReadConfigReturns() throws Exception {
		App.start();
		try (Device logger = new Device("writeconfig")) {
			// The configuration is read first, so the app holds the logger's own values before any
			// are changed.
			clickWithLoggerOn(LD.jLC.buttonReadLoggerConfig, logger);

			App.click(() -> {
				// sampleRate1 is chosen here, and it reads back as a sampling rate of 49.
				LD.jLC.sampleRate1.setSelected(true);
				LD.jLC.loggerID.setText("9");
				LD.jLA.getSensor(11).setActive(); // Temp_int
				// telemetry of RC3 in logger format 0
				LD.jLA.getSensor(10).setTelemetryActive();
				// The checkbox is clicked only when selected, so the protocol ends up off and the
				// format read back is 0.
				if (LD.jLA.cb_TJetiProtocol.isSelected())
					LD.jLA.cb_TJetiProtocol.doClick();
				LD.jLC.buttonWriteLoggerConfig.doClick();
				LD.jLC.buttonWriteLoggerConfig.doClick();
			});
			App.awaitWorker();

			App.click(() -> LD.jLC.buttonReadLoggerConfig.doClick());
			App.waitForOpenPort();
			// powerCycle writes a newline to the device process, which then sends its header
			// again, now carrying the written configuration.
			logger.powerCycle();
			App.awaitWorker();
		}
		assertEquals(9, LD.jLA.getLogger_Nr());
		assertEquals(49, LD.jLA.getSamplingRate());
		assertTrue(LD.jLC.sampleRate1.isSelected());
		assertTrue(LD.jLA.getSensor(11).isActive());
		// Sensor 1 was active from the first read and stays so.
		assertTrue(LD.jLA.getSensor(1).isActive());
		assertTrue(LD.jLA.getSensor(10).isTelemetryActive());
		assertEquals(0, LD.jLA.getTelemetryDataFormat());
	}

	@Test
	public void writeConfigWithoutALoggerSaysSoAndEnds() throws Exception {
		JLogger app = App.start();
		// The log's length before the job, so the substring below holds only this test's lines.
		long logged = new java.io.File("error.log").length();
		// No Device makes this path, so opening the port fails.
		LD.devices[1][0] = "/tmp/jlogger-test-absent";
		App.click(() -> {
			LD.jLC.buttonWriteLoggerConfig.doClick();
			LD.jLC.buttonWriteLoggerConfig.doClick();
		});
		App.awaitWorker();
		// The worker thread must have ended on its own after awaitWorker's join.
		assertFalse(app.getThread().isAlive());
		String protocol = app.f.textAreaProto.getText();
		assertTrue(protocol, protocol.contains("Configuration not written"));
		// the empty configuration header read back ends the header correction
		String errors = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("error.log"))).substring((int) logged);
		assertFalse(errors, errors.contains("correctHeader"));
	}

	@Test
	public void comSetupTakesTheConfiguredPortsAndSavesThem() throws Exception {
		JLogger app = App.start();
		// The shipped properties are kept as bytes and written back in finally, because the COM
		// setup saves this file.
		java.nio.file.Path file = java.nio.file.Paths.get("data/logger/logger.properties");
		byte[] shipped = java.nio.file.Files.readAllBytes(file);
		try (Device logger = new Device("setup-logger"); Device jetibox = new Device("setup-jetibox")) {
			// The COM setup takes the ports for "Logger" and "JetiBox" from these properties.
			app.logProperties.setProperty("Logger", logger.port);
			app.logProperties.setProperty("JetiBox", jetibox.port);
			App.click(() -> app.f.menuOpenPort.doClick());
			App.awaitWorker();
			assertEquals(logger.port, LD.devices[1][0]);
			assertEquals(jetibox.port, LD.devices[1][1]);
			assertTrue(LD.getCOMPortDetected());
			// The menu item reads "COM Setup" again once the setup has finished.
			assertEquals("COM Setup", app.f.menuOpenPort.getText());
			String saved = new String(java.nio.file.Files.readAllBytes(file));
			assertTrue(saved, saved.contains("Logger=" + logger.port));
		} finally {
			// Runs whether the asserts pass or fail, so later runs find the shipped file.
			java.nio.file.Files.write(file, shipped);
		}
	}
}
