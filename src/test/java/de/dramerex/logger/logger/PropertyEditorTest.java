package de.dramerex.logger.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;

import de.dramerex.logger.logger.charts.QVChartPanel;

import org.junit.Test;

public class PropertyEditorTest {

	static final File CSV = new File("src/test/resources/flight.csv");

	/** The row of that key or description. */
	static int row(JTable table, String key) {
		for (int row = 0; row < table.getRowCount(); row++)
			if (table.getValueAt(row, 0).equals(key))
				return row;
		throw new AssertionError("no row " + key);
	}

	/** Types a value into the row of that key or description, as the user edits the cell. */
	static void edit(Container editor, String key, String value) throws Exception {
		JTable table = App.find(editor, JTable.class);
		App.click(() -> {
			assertTrue(table.editCellAt(row(table, key), 1));
			((JTextField) table.getEditorComponent()).setText(value);
			table.getCellEditor().stopCellEditing();
		});
	}

	/** Picks a channel in the editor's first row, as the user picks it from the list. */
	static void pick(Container editor, String channel) throws Exception {
		JTable table = App.find(editor, JTable.class);
		App.click(() -> {
			table.editCellAt(0, 1);
			((JComboBox<?>) table.getEditorComponent()).setSelectedItem(channel);
		});
	}

	/** The value of the row of that key or description, as the editor shows it. */
	static Object value(Container editor, String key) {
		JTable table = App.find(editor, JTable.class);
		return table.getValueAt(row(table, key), 1);
	}

	@Test
	public void changedOffsetRecalculatesTheCalculatedData() throws Exception {
		JLogger app = App.start();
		App.load(CSV);
		double[] before = new double[10];
		for (int k = 0; k < 10; k++)
			before[k] = LD.jLA.getResultDataset(k)[1];

		edit(app.propertyEditorPanel, "Offset", "50.0");

		// the height's first sample is the offset, every height is raised by it
		assertEquals(50.0, LD.jLA.getSensor(1).getOffset(), 0.0);
		for (int k = 0; k < 10; k++)
			assertEquals(before[k] + 50.0, LD.jLA.getResultDataset(k)[1], 1e-9);
		String text = app.f.textAreaCALCD.getText();
		assertTrue(text, text.startsWith(String.format(java.util.Locale.US, "%5d%10.2f%9.2f", 1, 0.0, 50.0)));
	}

	@Test
	public void eachChannelIsShiftedByItsOwnPercent() throws Exception {
		JLogger app = App.start();
		App.load(CSV);
		double vario = LD.LC.diagram.getCalculatedValue(2, 4);
		edit(app.propertyEditorPanel, "Shift", "80");
		pick(app.propertyEditorPanel, "ADC1");
		assertEquals(100, ((de.dramerex.logger.PEui.Percent) value(app.propertyEditorPanel, "Shift")).getIntValue());

		edit(app.propertyEditorPanel, "Shift", "90");
		// by its own Maxval x (1 - 0.9)
		double maxval = LD.jLA.getSensor(2).getMaxval();
		assertEquals(vario - maxval * 0.1, LD.LC.diagram.getCalculatedValue(2, 4), 1e-9);
		// a whole percent is shown as typed
		edit(app.propertyEditorPanel, "Shift", "29");
		assertEquals(29, ((de.dramerex.logger.PEui.Percent) value(app.propertyEditorPanel, "Shift")).getIntValue());
	}

	@Test
	public void colourOfTheOnlyChannelReachesItsCurve() throws Exception {
		JLogger app = App.start();
		// the height alone
		File one = File.createTempFile("one", ".csv");
		Files.write(one.toPath(), new String(Files.readAllBytes(CSV.toPath())).replaceFirst("^6;", "2;").getBytes());
		App.load(one);
		JTable table = App.find(app.propertyEditorPanel, JTable.class);
		App.click(() -> table.setValueAt(java.awt.Color.green, row(table, "Channel Color"), 1));
		assertEquals(java.awt.Color.green, LD.jLA.getSensor(1).getSensorColor());
		one.delete();
	}

	@Test
	public void loadedProfileIsCalculatedAndItsChannelsArePicked() throws Exception {
		JLogger app = App.start();
		App.load(CSV);
		double vario = LD.jLA.getResultDataset(5)[2];
		SwingUtilities.invokeLater(() -> app.f.actionPerformed(
				new java.awt.event.ActionEvent(app.f, 0, "Load Logger Profile")));
		App.chooseFile(new File("src/test/resources/changed.prof"));
		for (int i = 0; i < 100 && LD.jLA.getSensor(2).getOffset() != 75.0; i++)
			Thread.sleep(50);
		App.click(() -> {});

		// the profile's vario offset 75 instead of 90, at resolution -0.162
		assertEquals(vario - 0.162 * 15, LD.jLA.getResultDataset(5)[2], 1e-9);
		ChartPanel chart = App.find(app.f.jPanelGraphik, ChartPanel.class);
		assertEquals("Flight Analyse for flight.csv", chart.getChart().getTitle().getText());

		pick(app.propertyEditorPanel, "ADC1");
		assertEquals(2, app.propertyEditorPanel.getSelectedChannel());
		assertEquals(75.0, value(app.propertyEditorPanel, "Offset"));

		// a text that is no number keeps the old value
		edit(app.propertyEditorPanel, "Offset", "abc");
		assertEquals(75.0, LD.jLA.getSensor(2).getOffset(), 0.0);
		assertEquals(vario - 0.162 * 15, LD.jLA.getResultDataset(5)[2], 1e-9);

		// nor does a number typed with a decimal comma
		edit(app.propertyEditorPanel, "Offset", "1,5");
		assertEquals(75.0, LD.jLA.getSensor(2).getOffset(), 0.0);
	}

	/** Drags the mouse over the chart from one point to another. */
	static void drag(QVChartPanel chart, int x1, int y1, int x2, int y2) throws Exception {
		int[][] steps = { { MouseEvent.MOUSE_PRESSED, x1, y1 }, { MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2 },
				{ MouseEvent.MOUSE_DRAGGED, x2, y2 }, { MouseEvent.MOUSE_RELEASED, x2, y2 } };
		for (int[] s : steps)
			App.click(() -> chart.dispatchEvent(new MouseEvent(chart, s[0], 0, MouseEvent.BUTTON1_DOWN_MASK, s[1], s[2], 1, false, MouseEvent.BUTTON1)));
	}

	/** The colour of a pixel of the chart, painted anew. */
	static int pixel(QVChartPanel chart, int x, int y) throws Exception {
		BufferedImage image = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
		App.click(() -> chart.paint(image.getGraphics()));
		return image.getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	public void drawnTrendLinesStayOnTheChart() throws Exception {
		JLogger app = App.start();
		App.load(CSV);
		App.click(() -> app.f.tabbedPane.setSelectedComponent(app.f.jPanelGraphik));
		QVChartPanel chart = App.find(app.f.jPanelGraphik, QVChartPanel.class);
		JTable table = App.find(app.propertyEditorPanel, JTable.class);
		App.click(() -> table.setValueAt(true, row(table, "Trend Lines"), 1));
		drag(chart, 200, 100, 400, 300);
		drag(chart, 200, 300, 400, 120);
		// both lines, red, where the chart is grey
		assertEquals(0xFF0000, pixel(chart, 300, 200));
		assertEquals(0xFF0000, pixel(chart, 300, 210));
		assertTrue(((Double) value(app.propertyEditorPanel, "rate")) > 0);
	}

	@Test
	public void flightInfoTypedInTheSaveDialogIsWrittenToTheFile() throws Exception {
		JLogger app = App.start();
		App.load(CSV);
		File saved = File.createTempFile("saved", ".csv");
		saved.delete();
		App.click(() -> app.save());
		JFileChooser fc = App.fileDialog();
		edit((Container) fc.getAccessory(), "modelname", "Falke");
		App.chooseFile(fc, saved);
		App.awaitWorker();

		String content = new String(Files.readAllBytes(saved.toPath()));
		assertTrue(content, content.contains("$$modelname$$\nFalke"));
		saved.delete();
	}
}
