package de.dramerex.logger.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Device > Logger Configuration jobs through CommPortOpen, with the logger stand-in on a pty pair.
 */
public class SerialPortTest {

	static final String LOGD = "src/test/resources/flight.logd";

	/** Waits until the worker has opened the port, then switches the logger on. */
	static void switchOnWhenOpen(JLogger app, Device logger, String... args) throws Exception {
		for (int i = 0; i < 100 && !app.connection.portIsOpen(); i++)
			Thread.sleep(50);
		logger.switchOn("logger", args);
	}

	@Test
	public void readConfigShowsTheLoggersConfiguration() throws Exception {
		JLogger app = App.start();
		try (Device logger = new Device("readconfig")) {
			LD.devices[1][0] = logger.port;
			App.click(() -> LD.jLC.buttonReadLoggerConfig.doClick());
			switchOnWhenOpen(app, logger, LOGD);
			App.awaitWorker();
		}
		assertEquals(7, LD.jLA.getLogger_Nr());
		assertEquals("7", LD.jLC.loggerID.getText());
		assertEquals(24, LD.jLA.getSamplingRate());
		assertTrue(LD.jLC.sampleRate2.isSelected());
		assertTrue(LD.jLA.getSensor(1).isActive());
		assertTrue(LD.jLA.getSensor(2).isActive());
		assertTrue(!LD.jLA.getSensor(3).isActive());
	}

	@Test
	public void readDataGivesTheDataSetsInTheCalculatedData() throws Exception {
		JLogger app = App.start();
		try (Device logger = new Device("readdata")) {
			LD.devices[1][0] = logger.port;
			App.click(() -> LD.jLC.buttonReadLoggerData.doClick());
			switchOnWhenOpen(app, logger, LOGD);
			App.awaitWorker();
		}
		assertEquals(10, LD.jLA.getLoggedDataSets());
		String calculated = app.f.textAreaCALCD.getText();
		assertTrue(calculated, calculated.contains("   10      4.50   148.73"));
		assertEquals("Read Data", LD.jLC.buttonReadLoggerData.getText());
		assertTrue(app.f.getTitle().endsWith("Data from Logger"));
	}

	@Test
	public void writeConfigChangesWhatTheNextReadConfigReturns() throws Exception {
		JLogger app = App.start();
		try (Device logger = new Device("writeconfig")) {
			LD.devices[1][0] = logger.port;
			App.click(() -> LD.jLC.buttonReadLoggerConfig.doClick());
			switchOnWhenOpen(app, logger, LOGD);
			App.awaitWorker();

			App.click(() -> {
				LD.jLC.sampleRate1.setSelected(true);
				LD.jLC.loggerID.setText("9");
				LD.jLC.buttonWriteLoggerConfig.doClick();
				LD.jLC.buttonWriteLoggerConfig.doClick();
			});
			App.awaitWorker();

			App.click(() -> LD.jLC.buttonReadLoggerConfig.doClick());
			for (int i = 0; i < 100 && !app.connection.portIsOpen(); i++)
				Thread.sleep(50);
			logger.powerCycle();
			App.awaitWorker();
		}
		assertEquals(9, LD.jLA.getLogger_Nr());
		assertEquals(49, LD.jLA.getSamplingRate());
		assertTrue(LD.jLC.sampleRate1.isSelected());
	}

	@Test
	public void comSetupTakesTheConfiguredPortsAndSavesThem() throws Exception {
		JLogger app = App.start();
		java.nio.file.Path file = java.nio.file.Paths.get("data/logger/logger.properties");
		byte[] shipped = java.nio.file.Files.readAllBytes(file);
		try (Device logger = new Device("setup-logger"); Device jetibox = new Device("setup-jetibox")) {
			app.logProperties.setProperty("Logger", logger.port);
			app.logProperties.setProperty("JetiBox", jetibox.port);
			App.click(() -> app.f.menuOpenPort.doClick());
			App.awaitWorker();
			assertEquals(logger.port, LD.devices[1][0]);
			assertEquals(jetibox.port, LD.devices[1][1]);
			assertTrue(LD.getCOMPortDetected());
			assertEquals("COM Setup", app.f.menuOpenPort.getText());
			String saved = new String(java.nio.file.Files.readAllBytes(file));
			assertTrue(saved, saved.contains("Logger=" + logger.port));
		} finally {
			java.nio.file.Files.write(file, shipped);
		}
	}
}
