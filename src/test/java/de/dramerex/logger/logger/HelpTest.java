/*
 * Opens the help through its menu item, then checks the help frame's tree and its search. The tree
 * is fully expanded on the event thread and its row names collected. A search for "JetiBox" must
 * then give exactly one hit, the manual.
 */
package de.dramerex.logger.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.dramerex.logger.logger.help.HelpFrame;

import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Test;

public class HelpTest {

	@Test
	public void helpListsTheManualAndItsSearchFindsIt() throws Exception {
		JLogger app = App.start();
		App.click(() -> app.f.HelpMenuItem.doClick());
		// The frame from getInstance must already be showing after the menu click returned.
		HelpFrame help = HelpFrame.getInstance();
		assertTrue(help.isShowing());

		JTree tree = App.find(help, JTree.class);
		StringBuilder names = new StringBuilder();
		// Expanding a row adds rows below it, and the loop condition re-reads getRowCount, so
		// nested rows are reached too. Names are collected only after everything is expanded.
		App.click(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			for (int i = 0; i < tree.getRowCount(); i++)
				names.append(tree.getPathForRow(i).getLastPathComponent()).append('\n');
		});
		assertTrue(names.toString(), names.toString().contains("JLoggerManual.htm"));

		JTextField search = App.find(help, JTextField.class);
		JList<?> results = App.find(help, JList.class);
		App.click(() -> {
			search.setText("JetiBox");
			// postActionEvent fires the field's action listeners as Enter would; the list is read
			// only after the click has returned.
			search.postActionEvent();
		});
		assertEquals(1, results.getModel().getSize());
		assertTrue(results.getModel().getElementAt(0).toString().contains("JLoggerManual.htm"));
	}
}
