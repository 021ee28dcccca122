package de.dramerex.logger.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class PropertyEditorTest {

	static final File CSV = new File("src/test/resources/flight.csv");

	/** Types a value into the row of that key or description, as the user edits the cell. */
	static void edit(Container editor, String key, String value) throws Exception {
		JTable table = App.find(editor, JTable.class);
		App.click(() -> {
			for (int row = 0; row < table.getRowCount(); row++)
				if (table.getValueAt(row, 0).equals(key)) {
					assertTrue(table.editCellAt(row, 1));
					((JTextField) table.getEditorComponent()).setText(value);
					table.getCellEditor().stopCellEditing();
					return;
				}
			throw new AssertionError("no row " + key);
		});
	}

	@Test
	public void changedOffsetRecalculatesTheCalculatedData() throws Exception {
		JLogger app = App.start();
		App.load(CSV);
		double before = LD.jLA.getResultDataset(9)[1];
		String text = app.f.textAreaCALCD.getText();

		edit(app.propertyEditorPanel, "Offset", "50.0");

		assertEquals(50.0, LD.jLA.getSensor(1).getOffset(), 0.0);
		assertTrue(LD.jLA.getResultDataset(9)[1] != before);
		assertTrue(!app.f.textAreaCALCD.getText().equals(text));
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
