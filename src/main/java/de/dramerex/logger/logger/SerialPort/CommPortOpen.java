package de.dramerex.logger.logger.SerialPort;

import de.dramerex.logger.logger.JLoggerFrame;
import de.dramerex.logger.logger.LD;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;
import javax.swing.JOptionPane;

/**
 * The serial connection to the logger and the JetiBox.
 */
public class CommPortOpen {

	// Anforderung des Speicherinhalts
	static final byte READ_MEMORY = 'r';
	// Pause in ms, nach der eine Übertragung als beendet gilt
	static final int PAUSE = 500;
	// JetiBox-Rahmen: zwei Startbytes 0xFE, dann 32 Zeichen mit je einem Attributbyte
	static final int JETIBOX_FRAME = 66;

	JLoggerFrame f;
	SerialParameters parameters;

	public SerialPort myPort;
	InputStream is;
	OutputStream os;

	public boolean haveReadBytes = false;
	// Beginn und Ende der Datenübertragung in ms
	public long transferStart, transferEnd;

	public CommPortOpen(JLoggerFrame f, SerialParameters parameters) {
		this.f = f;
		this.parameters = parameters;
		// the Logger and JetiBox ports named in logger.properties, until a COM setup
		for (int d = 0; d < LD.devices[0].length; d++)
			LD.devices[1][d] = LD.LC.logProperties.getProperty(LD.devices[0][d]);
	}

	/**
	 * Opens the named port; null runs the COM setup first and then opens the logger port.
	 */
	public void openConnection(String portName) {
		if (portName == null) {
			comSetup();
			portName = LD.devices[1][0];
			if (portName == null)
				return;
		}
		if (portIsOpen())
			closeConnection();
		try {
			LD.thePortID = CommPortIdentifier.getPortIdentifier(portName);
			myPort = LD.thePortID.open("JLogger", parameters.getOpenTimeout());
			myPort.setSerialPortParams(parameters.getBaudRate(), parameters.getDatabits(),
					parameters.getStopbits(), parameters.getParity());
			is = myPort.getInputStream();
			os = myPort.getOutputStream();
			f.setMenuOpenPort("Close Port");
		} catch (Exception e) {
			f.setTextAreaProto("\nPort " + portName + " cannot be opened: " + e);
			closeConnection();
		}
	}

	public void closeConnection() {
		if (myPort != null)
			myPort.close();
		myPort = null;
		is = null;
		f.setMenuOpenPort("COM Setup");
	}

	public boolean portIsOpen() {
		return myPort != null;
	}

	/**
	 * Takes the Logger and JetiBox ports from logger.properties, or lets the user pick them from
	 * the serial ports found, and saves them.
	 */
	void comSetup() {
		Vector<String> ports = new Vector<String>();
		for (Enumeration<CommPortIdentifier> e = CommPortIdentifier.getPortIdentifiers(); e.hasMoreElements();)
			ports.add(e.nextElement().getName());
		for (int d = 0; d < LD.devices[0].length; d++) {
			String name = LD.LC.logProperties.getProperty(LD.devices[0][d]);
			try {
				CommPortIdentifier.getPortIdentifier(name);
			} catch (Exception e) {
				name = ports.isEmpty() ? null : (String) JOptionPane.showInputDialog(f,
						"Port of the " + LD.devices[0][d] + ":", "COM Setup",
						JOptionPane.QUESTION_MESSAGE, null, ports.toArray(), ports.get(0));
			}
			LD.devices[1][d] = name;
			if (name != null)
				LD.LC.logProperties.setProperty(LD.devices[0][d], name);
		}
		LD.jLFiles.savePropertiesFile();
		LD.setCOMPortDetected(LD.devices[1][0] != null);
		LD.jLC.setLoggerActionPaneColor(new Color(142, 142, 142));
		f.setTextAreaProto("\nLogger: " + LD.devices[1][0] + "   JetiBox: " + LD.devices[1][1]);
	}

	/**
	 * Waits until the switched-on logger sends its configuration header, or the user stops, and
	 * puts the bytes into the raw data from index 0.
	 */
	public void expectBytes() {
		haveReadBytes = false;
		int n = 0;
		try {
			while (portIsOpen() && is.available() == 0 && !LD.LC.getStopped())
				pause(20);
			n = readUntilPause(false);
		} catch (IOException e) {
			f.setTextAreaProto("\n" + e);
		}
		LD.jLA.setTransmittedBytes(n);
		haveReadBytes = n > 0;
	}

	/**
	 * Asks the logger for its memory and reads the data header and the data sets into the raw
	 * data; STOP ends the transfer early.
	 */
	public void converse() throws IOException, UnsupportedCommOperationException {
		haveReadBytes = false;
		if (!portIsOpen())
			return;
		LD.jLC.switchProgressBarOn();
		transferStart = System.currentTimeMillis();
		os.write(READ_MEMORY);
		os.flush();
		long start = System.currentTimeMillis();
		while (is.available() == 0 && !LD.LC.getStopped()
				&& System.currentTimeMillis() - start < 10 * PAUSE)
			pause(20);
		int n = readUntilPause(true);
		transferEnd = System.currentTimeMillis();
		LD.jLA.setTransmittedBytes(n);
		haveReadBytes = n > 0;
		if (haveReadBytes) {
			LD.jLA.readLoggerDataConfig();
			LD.jLD.estimateLoggerCapacity();
		}
		LD.jLC.switchProgressBarOff();
	}

	/**
	 * Reads into the raw data until the bytes pause, the buffer is full or the user stops.
	 */
	int readUntilPause(boolean progress) throws IOException {
		byte[] dat = LD.jLA.getRawData();
		int n = 0;
		long last = System.currentTimeMillis();
		while (portIsOpen() && n < dat.length && !LD.LC.getStopped()
				&& System.currentTimeMillis() - last < PAUSE) {
			int k = is.available();
			if (k > 0) {
				n += is.read(dat, n, Math.min(k, dat.length - n));
				last = System.currentTimeMillis();
				if (progress)
					LD.jLC.jProgressBar.setValue((int) (100. * n / LD.jLA.getN()));
			} else {
				pause(10);
			}
		}
		return n;
	}

	/**
	 * Sleeps; an interrupt of the worker does not cut the wait short.
	 */
	static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			try {
				Thread.sleep(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				// weiter warten
			}
		}
	}

	/**
	 * Sends a command and then len bytes of data from off.
	 */
	public void send(String command, byte[] data, int off, int len)
			throws IOException, UnsupportedCommOperationException {
		if (!portIsOpen())
			throw new IOException("port is not open");
		os.write(command.getBytes());
		os.write(data, off, len);
		os.flush();
	}

	/**
	 * Reads the telemetry frames that arrive on the open port as JLoggerFiles.txtInput reads a
	 * recording, until the port is closed.
	 */
	public void readTelemetry() {
		final InputStream in = is;
		new Thread(() -> {
			byte[] dat = LD.jLA.getRawData();
			long first = 0;
			int frame = 14;
			for (int n = 0; readFully(in, dat, 0, 14); n++) {
				if (n == 0) {
					LD.jLA.readTelemetryConfig();
					frame = LD.jLA.getNTransmittedTelemetryBytesPerDataset();
				}
				if (!readFully(in, dat, 14, frame - 14))
					return;
				if (n == 0) {
					first = System.currentTimeMillis();
					LD.jLC.loggerConfigAfterFirstTelemetryDataset();
					LD.setLoggerDataSetAvailable(true);
				}
				LD.LC.setLoggerDataTime((System.currentTimeMillis() - first) / 1000.0);
				LD.jLT.interpreteTelemetryData();
			}
		}).start();
	}

	/**
	 * Shows the JetiBox frames that arrive on the open port, until the port is closed.
	 */
	public void readJetiBox() {
		final InputStream in = is;
		new Thread(() -> {
			byte[] dat = LD.jLA.getRawData();
			long last = 0;
			while (readFully(in, dat, 0, 1)) {
				// Rahmenanfang suchen
				if (dat[0] != (byte) 0xFE || !readFully(in, dat, 1, 1) || dat[1] != (byte) 0xFE)
					continue;
				if (!readFully(in, dat, 2, JETIBOX_FRAME - 2))
					return;
				LD.jJBC.interpreteJetiBoxData(0, last);
				last = System.currentTimeMillis();
			}
		}).start();
	}

	/**
	 * Waits for len bytes from the port's stream; false once that stream is closed.
	 */
	boolean readFully(InputStream in, byte[] b, int off, int len) {
		try {
			while (len > 0 && in != null && in == is) {
				int k = in.available();
				if (k > 0) {
					k = in.read(b, off, Math.min(k, len));
					off += k;
					len -= k;
				} else if (k < 0) {
					return false;
				} else {
					pause(2);
				}
			}
		} catch (IOException e) {
			return false;
		}
		return len == 0;
	}
}
