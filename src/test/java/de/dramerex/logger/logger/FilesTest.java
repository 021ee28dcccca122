/*
 * Tests of loading and saving flight data, with the file dialogs answered as a user would. Every
 * test shares the single JLogger that App.start builds once per JVM, so LD's static sensors and
 * result data carry over from one test to the next. A load runs as App.click on the action, then
 * App.chooseFile to approve the file in the dialog, then App.awaitWorker to join the worker
 * thread. The results are read from the text areas, from the chart and from LD.jLA.
 */
package de.dramerex.logger.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.Test;

public class FilesTest {

	@Test
	public void startLoadsTheDefaultSettings() throws Exception {
		// App.start builds the JLogger only on its first call in the JVM, so error.log holds what
		// that startup wrote, plus whatever earlier tests in the same run wrote.
		App.start();
		String errors = new String(Files.readAllBytes(Paths.get("error.log")));
		assertFalse(errors, errors.contains("FileNotFoundException"));
		assertEquals("Weissig", LD.myAirfield.getAirfieldName());
		assertEquals(1.0, LD.jLA.getShuntValue(), 0.0);

		// File > Load Airfield of a name that is no file keeps the airfield
		JLogger app = App.app;
		// Posted with invokeLater so that the test thread stays free to find and approve the
		// dialog that the action shows; App.click would wait for the action to return.
		SwingUtilities.invokeLater(() -> app.f.actionPerformed(
				new java.awt.event.ActionEvent(app.f, 0, "Load Airfield")));
		App.chooseFile(new File("data/airfield/none.properties"));
		// An empty task run through invokeAndWait returns only after every event queued before it
		// has run, so the rest of the airfield handling is done before the assert.
		App.click(() -> {});
		assertEquals("Weissig", LD.myAirfield.getAirfieldName());
	}

	@Test
	public void loadedFileGetsADiagramWithItsName() throws Exception {
		JLogger app = App.start();
		App.load(new File("src/test/resources/flight.csv"));
		ChartPanel chart = App.find(app.f.jPanelGraphik, ChartPanel.class);
		assertEquals("Flight Analyse for flight.csv", chart.getChart().getTitle().getText());
		// indexOfTab gives -1 for a missing tab, so "> 0" needs the tab to exist and not to be the
		// first one.
		assertTrue(app.f.tabbedPane.indexOfTab("Diagrams") > 0);
	}

	@Test
	public void logdAfterATelemetryRecordingGetsItsSensorColumns() throws Exception {
		JLogger app = App.start();
		App.load(new File("src/test/resources/telemetry.txt"));
		// The order matters: the telemetry recording is loaded first and the .logd after it, and
		// data set 10 must still show 4.50 s and 148.73.
		App.load(new File("src/test/resources/flight.logd"));
		String calculated = app.f.textAreaCALCD.getText();
		assertTrue(calculated, calculated.contains("   10      4.50   148.73"));
		// the raw bytes of all ten data sets, each under its title
		String raw = app.f.textAreaRLD.getText();
		// Each data set's title is followed on the next line by its bytes, right-aligned.
		assertTrue(raw, raw.contains("10. data set\n        56"));
		// endsWith checks that the last data set's line, with its trailing newline, closes the raw
		// text.
		assertTrue(raw, raw.endsWith("        58   51     9    9    00001001\n"));
	}

	@Test
	public void statisticsAndAZoomedSaveAreThoseOfTheShownData() throws Exception {
		JLogger app = App.start();
		App.load(new File("src/test/resources/flight.csv"));
		String calculated = app.f.textAreaCALCD.getText();
		// the vario is negative throughout
		assertTrue(calculated, calculated.contains("Maximal Values    148.73    -0.64"));
		assertTrue(calculated, calculated.contains("Mean Values        74.21    -1.31"));

		// zoomed to the data sets 3 to 7, from 0.9 to 3.0 s
		ChartPanel chart = App.find(app.f.jPanelGraphik, ChartPanel.class);
		// The axes are changed on the event thread, and the saves that follow write only the data
		// inside the ranges shown.
		App.click(() -> {
			// Data set 10 sits at 4.50 s, so the sets are 0.5 s apart and set n sits at (n-1)×0.5:
			// set 2 at 0.5 s is outside, sets 3 to 7 (1.0 to 3.0 s) are inside, which is five
			// sets.
			chart.getChart().getXYPlot().getDomainAxis().setRange(0.9, 3.0);
			chart.getChart().getXYPlot().getRangeAxis().setRange(0, 100);
		});
		File csv = File.createTempFile("zoomed", ".csv");
		File dat = File.createTempFile("zoomed", ".dat");
		File xml = File.createTempFile("zoomed", ".xml");
		// Each temp file is deleted first, so the save finds no file of that name. The format
		// follows the extension, because chooseFile selects the filter whose first extension
		// matches.
		for (File f : new File[] { csv, dat, xml }) {
			f.delete();
			App.click(() -> app.save());
			App.chooseFile(f);
			App.awaitWorker();
		}
		String rows = new String(Files.readAllBytes(csv.toPath()));
		// Splitting on "\n0;" gives one piece more than there are data rows starting with 0, so
		// minus one counts the rows: five.
		assertEquals(rows, 5, rows.split("\n0;").length - 1);
		assertTrue(rows, rows.contains("\n0;440;514;"));
		String values = new String(Files.readAllBytes(dat.toPath()));
		assertTrue(values, values.startsWith("    3      1.00    32.87"));
		String sets = new String(Files.readAllBytes(xml.toPath()));
		// Each saved data set opens a "<data_set " tag, so the piece count minus one is the number
		// of sets.
		assertEquals(sets, 5, sets.split("<data_set ").length - 1);
		// read back, it switches on its own sensors only
		App.load(xml);
		assertFalse(LD.jLA.getSensor(14).isActive());
		// The full CSV is loaded again before the second save.
		App.load(new File("src/test/resources/flight.csv"));

		// zoomed out past both ends of the data: all ten data sets
		App.click(() -> {
			// Here -3 to 8 s reaches past both 0.00 s and 4.50 s, so the .dat must begin with set
			// 1 and hold set 10.
			chart.getChart().getXYPlot().getDomainAxis().setRange(-3.0, 8.0);
			chart.getChart().getXYPlot().getRangeAxis().setRange(0, 120);
		});
		dat.delete();
		App.click(() -> app.save());
		App.chooseFile(dat);
		App.awaitWorker();
		values = new String(Files.readAllBytes(dat.toPath()));
		assertTrue(values, values.startsWith("    1      0.00") && values.contains("\n   10 "));
		csv.delete();
		dat.delete();
		xml.delete();
	}

	@Test
	public void gpsJumpCheckStartsAtEachLoad() throws Exception {
		JLogger app = App.start();
		// the track starts 245 m out and comes back to 97 m
		App.load(new File("src/test/resources/gps.csv"));
		App.load(new File("src/test/resources/gps.csv"));
		assertTrue(app.f.textAreaCALCD.getText(), app.f.textAreaCALCD.getText().startsWith("    1      0.00     0.00    -0.64      0.0"));

		// a track that stays out is taken from its second fix on
		File out = File.createTempFile("gpsout", ".csv");
		// Every field of 51030 followed by two digits becomes 5103100, so all fixes share that
		// value.
		Files.write(out.toPath(), new String(Files.readAllBytes(Paths.get("src/test/resources/gps.csv")))
				.replaceAll(";51030\\d\\d;", ";5103100;").getBytes());
		App.load(out);
		// Column 13 of the result data is 0 at the first data set and above 200 at the sixth.
		assertEquals(0.0, LD.jLA.getResultDataset(0)[13], 0.0);
		assertTrue(app.f.textAreaCALCD.getText(), LD.jLA.getResultDataset(5)[13] > 200);
		out.delete();

		// a longitude of one degree digit is saved as it was read
		File gps9 = File.createTempFile("gps9", ".csv");
		// The degree field 13 becomes 9 and the longitude 1353444 becomes 953444. The saved row
		// must carry 953444 unchanged, with no digit added.
		Files.write(gps9.toPath(), new String(Files.readAllBytes(Paths.get("src/test/resources/gps.csv")))
				.replace(";13;296;", ";9;296;").replace(";1353444;", ";953444;").getBytes());
		App.load(gps9);
		File saved = File.createTempFile("saved", ".csv");
		saved.delete();
		App.click(() -> app.save());
		App.chooseFile(saved);
		App.awaitWorker();
		String rows = new String(Files.readAllBytes(saved.toPath()));
		assertTrue(rows, rows.contains(";5103100;953444;3060;"));
		gps9.delete();
		saved.delete();
	}

	@Test
	public void rpmWithoutPulsesIsAValue() throws Exception {
		JLogger app = App.start();
		// the rpm channel on, its sixth reading without pulses
		File rpm = File.createTempFile("rpm", ".csv");
		// Two header lines, then eight data rows. The eighth field is 0 only for k = 5 (the sixth
		// reading) and 5625 for every other row.
		StringBuilder csv = new StringBuilder("134;0;24;8;0;0;7;3;\n51;13;296;\n");
		for (int k = 0; k < 8; k++)
			csv.append("0;400;512;0;0;0;0;" + (k == 5 ? 0 : 5625) + ";0;0;0;0;0;0;0;0;\n");
		Files.write(rpm.toPath(), csv.toString().getBytes());
		App.load(rpm);
		String calculated = app.f.textAreaCALCD.getText();
		// A reading without pulses must neither print NaN or Infinity nor zero out the next
		// result: row 8 (index 7), column 7, stays positive.
		assertFalse(calculated, calculated.contains("NaN") || calculated.contains("Infinity"));
		assertTrue(calculated, LD.jLA.getResultDataset(7)[7] > 0);
		rpm.delete();
	}

	@Test
	public void cancelledLoadKeepsTheLoadedData() throws Exception {
		JLogger app = App.start();
		App.load(new File("src/test/resources/flight.csv"));
		String calculated = app.f.textAreaCALCD.getText();
		double height = LD.jLA.getResultDataset(9)[1];
		App.click(() -> app.actionLoadDATAfromFile());
		// fileDialog polls for the chooser that the action opened; its cancelSelection runs on the
		// event thread.
		App.click(App.fileDialog()::cancelSelection);
		App.awaitWorker();
		// The whole error.log is read, so a NullPointerException logged earlier in the JVM's run
		// also fails this assert.
		String errors = new String(Files.readAllBytes(Paths.get("error.log")));
		assertFalse(errors, errors.contains("NullPointerException"));
		// nothing is read again, and the loaded data stay
		assertEquals(calculated, app.f.textAreaCALCD.getText());
		assertEquals(height, LD.jLA.getResultDataset(9)[1], 0.0);

		// a typed name that is no file loads nothing, and the next load works
		App.load(new File("src/test/resources/none.csv"));
		App.load(new File("src/test/resources/flight.csv"));
		assertEquals(calculated, app.f.textAreaCALCD.getText());
	}

	@Test
	public void loadLoggerProfileSetsTheSensors() throws Exception {
		JLogger app = App.start();
		// invokeLater again, because the profile dialog must stay answerable from this thread.
		SwingUtilities.invokeLater(() -> app.f.actionPerformed(
				new java.awt.event.ActionEvent(app.f, 0, "Load Logger Profile")));
		App.chooseFile(new File("src/test/resources/changed.prof"));
		// The profile is applied away from the test thread, so the test polls for up to 100 × 50
		// ms = 5 s until the offset reads 75.0.
		for (int i = 0; i < 100 && LD.jLA.getSensor(2).getOffset() != 75.0; i++)
			Thread.sleep(50);
		assertEquals(75.0, LD.jLA.getSensor(2).getOffset(), 0.0);
		// the first sensor's unit is empty in the file
		assertEquals("", LD.jLA.getSensor(0).getSensorUnits());
	}
}
