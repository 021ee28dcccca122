package de.dramerex.logger.logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The program as JL starts it, shared by the tests of one JVM, and the user's part in its dialogs.
 */
public class App {

	static JLogger app;

	static synchronized JLogger start() throws Exception {
		if (app == null)
			SwingUtilities.invokeAndWait(() -> app = new JLogger());
		return app;
	}

	/** Runs a menu or button action on the event thread, as a click does. */
	static void click(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** Waits for the worker step that the last action started. */
	static void awaitWorker() throws Exception {
		Thread t = app.getThread();
		if (t != null)
			t.join(60000);
	}

	/** Waits until the worker has opened a serial port. */
	static void waitForOpenPort() throws Exception {
		for (int i = 0; i < 200 && !app.connection.portIsOpen(); i++)
			Thread.sleep(50);
	}

	/** Waits for the next open file dialog and returns its chooser. */
	static JFileChooser fileDialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JFileChooser fc = find(w, JFileChooser.class);
					if (fc != null)
						return fc;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no file dialog");
	}

	/** Picks the file with the filter of its extension and approves, as the user does. */
	static void chooseFile(JFileChooser fc, File file) throws Exception {
		String name = file.getName();
		String ext = name.substring(name.lastIndexOf('.') + 1);
		SwingUtilities.invokeAndWait(() -> {
			for (FileFilter ff : fc.getChoosableFileFilters())
				if (ff instanceof FileNameExtensionFilter
						&& ((FileNameExtensionFilter) ff).getExtensions()[0].equals(ext))
					fc.setFileFilter(ff);
			fc.setSelectedFile(file.getAbsoluteFile());
			fc.approveSelection();
		});
	}

	static void chooseFile(File file) throws Exception {
		chooseFile(fileDialog(), file);
	}

	static <T> T find(Component c, Class<T> type) {
		return find(c, type, null);
	}

	/** The first component of that type, and with that text where one is given. */
	static <T> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(((javax.swing.AbstractButton) c).getText())))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Loads a data file through File > Load. */
	static void load(File file) throws Exception {
		click(() -> app.actionLoadDATAfromFile());
		chooseFile(file);
		awaitWorker();
	}
}
