/*
 * Builds and drives the Swing panel for setting up a connected data logger and reading or clearing
 * its memory. The constructor runs three steps in a fixed order. prepareMeissnerLogger sizes the
 * channel arrays. prepareLoggerFrame builds the widgets, adds them to the main frame and fills
 * them from the logger. defaultSettings then resets the arrays and the default sample rate. Radio
 * buttons and text fields are turned into a logging mode and a 10-byte configuration block, which
 * readWriteLoggerConfiguration sends. Button clicks are handed to LD.LC, which does the transfer
 * and calls back into the progress-bar methods. A second path saves or loads a fixed-width text
 * profile of the sensor parameters.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.sensor.Sensor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.comm.UnsupportedCommOperationException;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

//****************************************************************************
/**
 * Panel for configuration of LOGGER connection
 */
public class JLoggerConfig extends JPanel implements ActionListener,
		ItemListener, KeyListener {
	private static final long serialVersionUID = 3L;
	// objects from external classes
	JLoggerFrame f;

	// housekeeping
	int hRP = 280; // PanelDimensions Hoehe

	/**
	 * Common height, in pixels, of the action buttons; hRP above is the shared height of the four
	 * columns in CenterPane.
	 */
	int hb = 24; // Button Hoehe

	/**
	 * Holds the five sample-rate radio buttons, which are filled in by prepareLoggerFrame.
	 */
	JPanel jPanelSampleRate = new JPanel();

	/**
	 * Record and telemetry panes are filled by LD.jLA.buildConfigPanels; the telemetry pane starts
	 * hidden and is shown only when the telemetry flag is set.
	 */
	JPanel RecordPane = new JPanel();

	JPanel TelemetryPane = new JPanel();

	JPanel CenterPane = new JPanel();

	JPanel SouthPane = new JPanel();

	JPanel SampleRateAndIDPane = new JPanel();

	JPanel MiddlePane = new JPanel();

	JPanel MiddlePaneEast = new JPanel();

	JPanel loggerIDPane = new JPanel();

	JPanel clearLoggerDataPane = new JPanel();

	JPanel loggerActionPane = new JPanel();

	JPanel loggerHandlingPane = new JPanel();

	ButtonGroup SampleRateGroup = new ButtonGroup();

	ButtonGroup pressureSensorGroup = new ButtonGroup();

	ButtonGroup clearLoggerDataGroup = new ButtonGroup();

	JRadioButton sampleRate16, sampleRate4, sampleRate2, sampleRate1,
			sampleRate0_2;

	/**
	 * Selects the logging mode that is sent to the logger: Nothing maps to 0, Clear MultiLog to 1
	 * and Clear SingleLog to 255.
	 */
	JRadioButton clearNothing, clearMultiLog, clearSingleLog;

	JButton buttonReadLoggerConfig, buttonReadLoggerData,
			buttonWriteLoggerConfig, buttonClearLoggerData;

	JComboBox comboPort, comboBaudRate, comboDataBits, comboStopBits,
			comboParity, comboFlowControl;

	JTextField loggerID = new JTextField("", 3);

	JTextField loggerVersion = new JTextField("", 3);

	JTextField adc3Offset = new JTextField("", 3);

	JTextField flightnumber = new JTextField("", 3);

	JTextField datasets = new JTextField("", 3);

	JLabel jLabelDummy1 = new JLabel("   "),
			Datasets = new JLabel("Data sets          :"),
			Flightnumber = new JLabel("Flight number      :"),
			RecordingTime = new JLabel("Max. recording time:");

	JLabel EEPROMcapacity = new JLabel(), jLabellength = new JLabel(),
			BytesRead = new JLabel(), LoggerAction = new JLabel(),
			LoggerAction1 = new JLabel(), MaxLoggerTimeText = new JLabel(),
			MaxLoggerTime = new JLabel();

	/**
	 * Range 0 to 100; it is public so the transfer code outside this panel can set its value while
	 * data is read or the EEPROM is erased.
	 */
	public JProgressBar jProgressBar = new JProgressBar(0, 100);

	JOptionPane modalDialog_PortInstall = new JOptionPane();

	private JCheckBox mTelemetryCB = new JCheckBox("Telemetry");

	/**
	 * Holds the original background of a button so it can be restored after it is tinted red or
	 * green; the read, write and clear buttons all share this one field.
	 */
	Color buttonReadLoggerDataColor;

	/**
	 * Arms the two-click Write Config action; it is true between the first and second click.
	 */
	boolean buttonWriteLoggerConfigPressed = false;

	/**
	 * Channel arrays are allocated by prepareMeissnerLogger with length NpossibleChannelsFieldDim,
	 * and defaultSettings resets them to -1 (tables and on-lists) or 0 (the B tables). loggingMode
	 * mirrors the clear-data radio buttons.
	 */
	int NoOfPossibleChannels, NonChannels = 0, NonTelemetryChannels,

	NpossibleChannelsFieldDim, channelTable[] = null,
			channelTableB[] = null, TelemetryChannelTable[] = null,
			TelemetryChannelTableB[] = null,

			onChannels[] = null, onTelemetryChannels[] = null, loggingMode = 0;

	/**
	 * Set to true whenever a sample-rate button changes; it is never reset in this panel.
	 */
	boolean onChannelsChanged = false;

	private Color colorEvoPanal;

	// pressure sensor type: 0 = MPX4100, 1 = MS5534A
	public int pressureSensor = 0;

	// **********Constructor**********Constructor*************Constructor*******
	public JLoggerConfig() {
		// f must be taken from LD before prepareLoggerFrame adds panes to it. Registering this
		// panel in LD.jLC first lets code reached from updateLoggerCheckBoxes reach the panel
		// through LD.
		f = LD.f;
		LD.jLC = this;
		// The array allocation must run before defaultSettings, which writes into the arrays.
		// prepareLoggerFrame must create sampleRate4 before defaultSettings selects it.
		prepareMeissnerLogger();
		prepareLoggerFrame();
		defaultSettings();
	}

	// ***************************Housekeeping*****************************
	public void defaultSettings() {
		sampleRate4.setSelected(true);
		// Every slot up to the array length is cleared, so a profile or header read earlier leaves
		// no channel marked as on.
		for (int i = 0; i < NpossibleChannelsFieldDim; i++) {
			channelTable[i] = -1;
			channelTableB[i] = 0;
			onChannels[i] = -1;
			TelemetryChannelTable[i] = -1;
			TelemetryChannelTableB[i] = 0;
			onTelemetryChannels[i] = -1;
		}
		NonChannels = 0;
		NonTelemetryChannels = 0;
	}

	// *******readWriteLoggerConfiguration**********************************
	public void readWriteLoggerConfiguration(boolean configWrite) {
		// The value 12 is the default when no rate button is selected. Each button maps to the
		// same value that setSamplingRateSelected maps back to a button, so the two methods must
		// be kept in step.
		int samplingRateLSB = 12;
		if (sampleRate16.isSelected()) {
			samplingRateLSB = 2;
		}
		else if (sampleRate4.isSelected()) {
			samplingRateLSB = 12;
		}
		else if (sampleRate2.isSelected()) {
			samplingRateLSB = 24;
		}
		else if (sampleRate1.isSelected()) {
			samplingRateLSB = 49;
		}
		else if (sampleRate0_2.isSelected()) {
			samplingRateLSB = 249;
		}
		// The rate is stored in the logger model before the maximum recording time is computed,
		// because loggerOperationTime reads it back with getSamplingRate.
		LD.jLA.setSamplingRate(samplingRateLSB);
		MaxLoggerTimeText.setText("max. Logger Time:");
		MaxLoggerTime.setText("");
		MaxLoggerTimeText.setText("");
		// assign Logger Variables
		if (LD.jLA != null) {
			loggerOperationTime();
		}

		loggingMode = 0;
		if (clearNothing.isSelected()) {
			loggingMode = 0;
		}
		else if (clearMultiLog.isSelected()) {
			loggingMode = 1;
		}
		else if (clearSingleLog.isSelected()) {
			loggingMode = 255;
		}
		// Only the choice of the clear-mode radio button is passed on here. With configWrite false
		// the method stops after this, which is how the clear and item handlers refresh the state
		// without sending.
		LD.setloggingMode(loggingMode);

		if (configWrite == false) {
			return;
		}

		// parseInt and parseByte throw NumberFormatException for non-numeric text. The offset must
		// also fit -128..127, else nothing is sent.
		try {
			// The logger number and the offset are stored in the model before the block is built.
			// If either text fails to parse, the method returns and nothing is sent.
			LD.jLA.setLogger_Nr(Integer.parseInt(loggerID.getText()));
			LD.aD3offset = Byte.parseByte(adc3Offset.getText());
		}
		catch (NumberFormatException e) {
			LD.f.setTextAreaProto("\nConfiguration not written: " + e);
			return;
		}

		// Set Logger-Configuration
		byte[] confh = new byte[10];

		// Bytes 0-1 and 5-6 come from the header's record ('L') and telemetry ('T') settings;
		// bytes 3 and 4 are sent as zero.
		confh[0] = LD.jLA.loggerHeader.makeConfigurationByte('L', 1);
		confh[1] = LD.jLA.loggerHeader.makeConfigurationByte('L', 2);
		confh[2] = (byte) samplingRateLSB;
		confh[3] = 0;
		confh[4] = 0;
		confh[5] = LD.jLA.loggerHeader.makeConfigurationByte('T', 1);
		confh[6] = LD.jLA.loggerHeader.makeConfigurationByte('T', 2);
		confh[7] = LD.aD3offset;
		// Only the low 8 bits of the logger number are sent. A number of 300, for example, goes
		// out as 44.
		confh[8] = (byte) LD.jLA.getLogger_Nr();
		// A mode of 255 casts to the byte -1, which has the bit pattern 0xFF.
		confh[9] = (byte) loggingMode;

		try {
			// The whole block is sent under the command "c". A failed send is reported in the
			// protocol text area and is not retried.
			LD.LC.connection.send("c", confh, 0, 10);
		}
		catch (IOException | UnsupportedCommOperationException e) {
			LD.f.setTextAreaProto("\nConfiguration not written: " + e);
		}
	}

	// ***********************************************************
	public void loggerOperationTime() {
		double a = 0;
		int iold, i;
		// compute time of Logger Operation in minutes and seconds
		iold = LD.jLA.loggerHeader.getNTransmittedBytesPerDataset();
		LD.jLA.loggerHeader.transmittedBytes();
		i = LD.jLA.loggerHeader.getNTransmittedBytesPerDataset();

		LD.jLA.loggerHeader.setNTransmittedBytesPerDataset(iold);
		// Forcing i to 1 avoids a division by zero when no bytes per dataset are configured.
		if (i == 0) {
			i = 1;
		}
		// The result is in seconds: free bytes × the time per dataset ((rate + 1) × 0.02) ÷ bytes
		// per dataset. For example, 32000 free bytes at rate 49 (1.0 per dataset) and 8 bytes per
		// dataset give 4000, shown as 66min 40sec.
		a = ((LD.jLA.getN() - LD.jLA.getHeaderDataSize()) * ((LD.jLA.getSamplingRate() + 1) * 0.02))
				/ (i);
		i = (int) (a / 60);
		int j = (int) (((a / 60.0) - i) * 60.0);
		// When the minute count is above 400000, the label keeps whatever text it had before.
		if (i <= 400000) {
			MaxLoggerTime.setText("" + i + "min  " + j + "sec");
		}
	}

	// *************************** UpdateCheckBoxes*******************c
	public void updateLoggerCheckBoxes() {
		int k = 0;

		// NonChannels ends up as -1 when B-table slot 14 is positive and 0 otherwise.
		if (channelTableB[14] > 0) {
			k--;
		}
		NonChannels = k;
		setSamplingRateSelected(true);

		// Only 1, 2 and 4 blocks are labelled. Any other count leaves the previous EEPROM text in
		// place.
		if (LD.numberOf32kBlocks == 1)
			EEPROMcapacity.setText("EEPROM: 32 kB");
		else if (LD.numberOf32kBlocks == 2)
			EEPROMcapacity.setText("EEPROM: 64 kB");
		else if (LD.numberOf32kBlocks == 4)
			EEPROMcapacity.setText("EEPROM: 128 kB");

		if (LD.jLA != null) {
			// The logger model fills both config panes and returns its row count. The telemetry
			// checkbox goes into the last row of the record pane.
			int NoRows = LD.jLA.buildConfigPanels(RecordPane, TelemetryPane);

			if (LD.jLA.supportsTelemetry()) {
				RecordPane.add(mTelemetryCB, new GridBagConstraints(1,
						NoRows - 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			}
		}

		// The ID, version, offset, flight and dataset fields are refilled from the logger model
		// each time, so typed but unsent values are overwritten.
		loggerID.setText(String.valueOf(LD.jLA.getLogger_Nr()));
		loggerID.setForeground(Color.MAGENTA);
		loggerID.setBackground(Color.yellow);
		loggerVersion.setText(LD.jLA.loggerDescription);
		adc3Offset.setText(String.valueOf(LD.aD3offset));
		flightnumber.setText(String.valueOf(LD.jLA.getFlight_Nr()));
		datasets.setText(String.valueOf(LD.jLA.getLoggedDataSets()));

		// The pane is only opened here, never closed. Clearing the flag relies on the checkbox
		// handler in itemStateChanged.
		if (LD.jLA.loggerHeader.isLoggerTelemetryFlag()) {
			mTelemetryCB.setSelected(true);
			showTelemetryPane(true);
		}

		loggerOperationTime();
	}

	// ********* prepareMeissnerLogger
	// **********************************************
	public void prepareMeissnerLogger() {
		NoOfPossibleChannels = 16;
		NpossibleChannelsFieldDim = NoOfPossibleChannels;
		// The array length is bumped by one when the count is not a multiple of 8. With 16
		// channels the check is false and the length stays 16. A count of 17 would give 18.
		if ((NpossibleChannelsFieldDim / 8) * 8 < NpossibleChannelsFieldDim) {
			NpossibleChannelsFieldDim++;
		}

		channelTable = new int[NpossibleChannelsFieldDim];
		channelTableB = new int[NpossibleChannelsFieldDim];
		TelemetryChannelTable = new int[NpossibleChannelsFieldDim];
		TelemetryChannelTableB = new int[NpossibleChannelsFieldDim];

		onChannels = new int[NpossibleChannelsFieldDim];
		onTelemetryChannels = new int[NpossibleChannelsFieldDim];
	}

	public void setSamplingRateSelected(boolean b) {
		// This is the reverse of the mapping in readWriteLoggerConfiguration. A rate value not in
		// the list selects no button, and the current selection stays.
		if (LD.jLA.getSamplingRate() == 2) {
			sampleRate16.setSelected(b);
		}
		else if (LD.jLA.getSamplingRate() == 12) {
			sampleRate4.setSelected(b);
		}
		else if (LD.jLA.getSamplingRate() == 24) {
			sampleRate2.setSelected(b);
		}
		else if (LD.jLA.getSamplingRate() == 49) {
			sampleRate1.setSelected(b);
		}
		else if (LD.jLA.getSamplingRate() == 249) {
			sampleRate0_2.setSelected(b);
		}
	}

	public void displayGPInfo() {}

	/**
	 * The action label is always drawn in red and made visible. switchProgressBarOn and its EEPROM
	 * twin hide it again.
	 */
	public void displayLoggerAction(String s) {

		LoggerAction.setForeground(Color.red);
		LoggerAction.setText(s);
		LoggerAction.setVisible(true);

	}

	public void setLoggerActionLabel(String s) {
		displayLoggerAction(s);
	}

	public void showDialog4PortInstallation() {
		// A new option pane is built on each call, and it is shown through a dialog attached to
		// the frame's logger config panel.
		modalDialog_PortInstall = new JOptionPane(
				"For correct COM-PORT detection please follow \ninstallation guide: myhelp/JLoggerManual.htm !\n",
				JOptionPane.WARNING_MESSAGE);
		modalDialog_PortInstall.setVisible(true);
		JDialog dialog = modalDialog_PortInstall.createDialog(
				f.jPanelLoggerConfig, "Fail to COM-PORT detection!");
		dialog.setVisible(true);
	}

	/**
	 * Called when a data read starts. switchProgressBarOff undoes it and resets the Read Data
	 * button that actionPerformed had switched to STOP.
	 */
	public void switchProgressBarOn() {
		LoggerAction.setVisible(false);
		BytesRead.setText("Now I Read Your Data:");
		BytesRead.setVisible(true);
		jProgressBar.setVisible(true);
	}

	public void switchProgressBarOff() {
		setLoggerActionLabel("You can switch off your logger!");
		jProgressBar.setVisible(false);
		// The transfer times are in milliseconds, so 2500 is shown as 2.5 sec.
		BytesRead.setText("I Have Read " + LD.jLA.getNTransmittedBytes()
				+ " Bytes in "
				+ ((LD.LC.connection.transferEnd - LD.LC.connection.transferStart) / 1000.0)
				+ " sec");
		buttonReadLoggerData.setText("Read Data");
		// Puts back the colour saved in actionPerformed before the button was tinted red.
		buttonReadLoggerData.setBackground(buttonReadLoggerDataColor);
	}

	public void switchProgressBarForEEPROMeraseOn() {
		LoggerAction.setVisible(false);
		BytesRead.setText("Now I erase Your EEPROM:");
		BytesRead.setVisible(true);
		// The bar stays red after this; switchProgressBarForEEPROMeraseOff hides it but does not
		// reset the colour.
		jProgressBar.setForeground(Color.red);
		jProgressBar.setVisible(true);
	}

	public void switchProgressBarForEEPROMeraseOff() {
		BytesRead.setVisible(false);
		setLoggerActionLabel("You can switch off your logger!");
		jProgressBar.setVisible(false);
		buttonClearLoggerData.setBackground(buttonReadLoggerDataColor);
	}

	public int getNpossibleChannels() {
		return NoOfPossibleChannels;
	}

	public void saveLoggerProfileParameters(BufferedWriter bufferedWriter) {
		// Locale.US keeps a dot as the decimal mark, so Double.parseDouble in
		// readLoggerProfileParameters can read the numbers back.
		Formatter formatter = new Formatter(Locale.US);
		String str;
		if (pressureSensor == 0) {
			str = "MPX4100";
		}
		else {
			str = "MS5534A";
		}
		// The layout is four header lines, then a line with the block count and sensor name, then
		// one line per sensor. readLoggerProfileParameters skips exactly four lines, so the header
		// must keep its four line breaks.
		formatter
				.format("Structure of the Configuration File (Please don't touch these 4 header rows):\n");
		formatter
				.format("numberOf32kBlocks, Typ of Your Pressure Sensor(MPX4100 or MS5534A\n");
		formatter
				.format("Channel||Channel Name, Sensor Name, Initial Value, Offset, Resolution, Filter Coefficient,\n");
		formatter.format(" Parameter Color, Parameter Unit\n");
		formatter.format("%d   %s\n", LD.numberOf32kBlocks, str);

		// save parameters of all non-virtual sensors
		for (int i = 0; i < LD.jLA.getNoSensors(); i++) {
			Sensor curSensor = LD.jLA.getSensor(i);
			if (curSensor.isVirtualSensor())
				continue;
			// Fixed-width, space-separated columns. The colour is written as getRGB, which
			// includes the alpha bits, so opaque red is stored as -65536. Reading it back with new
			// Color(int) ignores the alpha byte.
			formatter.format(
					"%9s%15s%8.2f%8.2f%8.3f%8.2f%12d%12s\n",
					curSensor.getConnectedToChannel(),
					curSensor.getSensorName(), curSensor.getInitialValue(),
					curSensor.getOffset(), curSensor.getResolution(),
					curSensor.getFiltercoeff(), curSensor.getSensorColor()
							.getRGB(), curSensor.getSensorUnits());
		}
		try {
			// Nothing is written if an error occurs before this point. An IOException is only
			// printed to stderr; the writer is not closed here.
			bufferedWriter.write(formatter.toString());
		}
		catch (IOException e) {
			System.err.println(e);
		}

	}

	public void readLoggerProfileParameters(BufferedReader in) {
		StringTokenizer st;
		StringBuffer t;
		try {
			String line = in.readLine(); // first rows are irrelevant for
											// reading
			line = in.readLine(); // first rows are irrelevant for reading
			line = in.readLine(); // first rows are irrelevant for reading
			line = in.readLine(); // first rows are irrelevant for reading
			// The fifth line holds the block count and the pressure sensor name. Any name other
			// than MPX4100 selects type 1.
			line = in.readLine(); // reading last line first parameter
									// numberOf32kBlocksRead
			st = new StringTokenizer(line, " ");
			t = new StringBuffer(st.nextToken());
			LD.numberOf32kBlocks = Integer.parseInt(t.toString());
			String sh = st.nextToken();
			if (sh.equals("MPX4100")) {
				// Typ of Your Pressure Sensor
				pressureSensor = 0;
			}
			else {
				// Typ of Your Pressure Sensor
				pressureSensor = 1;
			}
			// One line is read for each sensor index in order, and lines are matched to sensors
			// only by position. When the file ends, the remaining sensors keep their values.
			for (int i = 0; i < LD.jLA.getNoSensors(); i++) {
				Sensor curSensor = LD.jLA.getSensor(i);
				line = in.readLine();
				if (line != null) {
					st = new StringTokenizer(line, " ");
					t = new StringBuffer(st.nextToken());
					while (t.charAt(0) == ' ') {
						t.deleteCharAt(0);
					}
					curSensor.setConnectedToChannel(t.toString());
					t = new StringBuffer(st.nextToken());
					while (t.charAt(0) == ' ') {
						t.deleteCharAt(0);
					}
					curSensor.setSensorName(t.toString());
					t = new StringBuffer(st.nextToken());
					curSensor.setInitialValue(Double.parseDouble(t.toString()));
					t = new StringBuffer(st.nextToken());
					curSensor.setOffset(Double.parseDouble(t.toString()));
					t = new StringBuffer(st.nextToken());
					curSensor.setResolution(Double.parseDouble(t.toString()));
					t = new StringBuffer(st.nextToken());
					curSensor.setFiltercoeff(Double.parseDouble(t.toString()));
					t = new StringBuffer(st.nextToken());
					// The stored getRGB integer is turned back into an opaque Color.
					curSensor.setSensorColor(new Color(Integer.parseInt(t
							.toString())));
					// Switching the delimiter to a newline returns the rest of the line, so units
					// may contain spaces. The loop strips the leading spaces left over from the
					// column padding.
					t = new StringBuffer(st.nextToken("\n"));
					while (t.length() > 0 && t.charAt(0) == ' ') {
						t.deleteCharAt(0);
					}
					curSensor.setSensorUnits(t.toString());
					// A bad number or a short line throws a runtime exception past these catch
					// blocks. In that case the refresh and airfield setup below are skipped.
					LD.LC.propertyEditorPanel.updateSelectedChannel(i);
				}
			}

		}
		catch (FileNotFoundException e) {
			System.err.println(e);
		}
		catch (IOException e) {
			System.err.println(e);
		}
		// After loading, the property editor is refreshed for the channel that is selected, and
		// the airfield zone is rebuilt from the new values.
		LD.LC.propertyEditorPanel.updateSelectedChannel(LD.LC.propertyEditorPanel
				.getSelectedChannel());
		LD.myAirfield.prepareAirfieldZone();
	}

	void prepareLoggerFrame() {
		// CenterPane holds the four configuration columns. SouthPane holds the status labels and
		// the progress bar, stacked in four grid rows.
		f.addPanelTojPanelLoggerConfig(CenterPane);
		f.addPanelTojPanelLoggerConfig(SouthPane);

		mTelemetryCB.addItemListener(this);

		SouthPane.setLayout(new GridLayout(4, 1));
		SouthPane.setBackground(SystemColor.menu);

		RecordPane.setLayout(new GridBagLayout());
		RecordPane.setPreferredSize(new Dimension(200, hRP));
		RecordPane.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(142, 142, 142)),
				"Record Configuration"));

		TelemetryPane.setLayout(new GridBagLayout());
		TelemetryPane.setPreferredSize(new Dimension(200, hRP));
		TelemetryPane.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(142, 142, 142)),
				"Telemetry Configuration"));
		// The pane stays hidden until the telemetry checkbox or the logger header's telemetry flag
		// calls showTelemetryPane.
		TelemetryPane.setVisible(false);

		CenterPane.setLayout(new FlowLayout());
		CenterPane.setBorder(new TitledBorder(BorderFactory
				.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
						BorderFactory.createLoweredBevelBorder())

				));
		CenterPane.add(RecordPane);
		CenterPane.add(SampleRateAndIDPane);
		CenterPane.add(loggerHandlingPane);
		CenterPane.add(TelemetryPane);

		SampleRateAndIDPane.setPreferredSize(new Dimension(130, hRP));
		SampleRateAndIDPane.add(jPanelSampleRate);
		SampleRateAndIDPane.add(MiddlePane);
		SampleRateAndIDPane.add(loggerIDPane);

		jPanelSampleRate.setPreferredSize(new Dimension(130, 120));
		jPanelSampleRate.setLayout(new GridLayout(5, 1));
		jPanelSampleRate.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(142, 142, 142)),
				"Sample Rate"));

		MiddlePane.setPreferredSize(new Dimension(130, 59));
		MiddlePane.add(EEPROMcapacity);
		MiddlePane.add(MaxLoggerTimeText);
		MiddlePane.add(MaxLoggerTime);
		MiddlePane.add(new JLabel("  "));

		EEPROMcapacity.setForeground(Color.blue);
		MaxLoggerTimeText.setForeground(Color.blue);
		MaxLoggerTime.setForeground(Color.blue);

		loggerIDPane.setLayout(new GridLayout(5, 1));
		loggerIDPane.setSize(new Dimension(135, 80));
		loggerIDPane.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(142, 142, 142)), ""));

		loggerID.setPreferredSize(new Dimension(10, 10));
		loggerVersion.setPreferredSize(new Dimension(10, 10));
		adc3Offset.setPreferredSize(new Dimension(10, 10));
		flightnumber.setPreferredSize(new Dimension(10, 10));
		flightnumber.setEditable(false);
		datasets.setPreferredSize(new Dimension(10, 10));
		datasets.setEditable(false);
		JPanel jPanelLoggerID = new JPanel(new BorderLayout());
		JPanel jPanelLoggerVersion = new JPanel(new BorderLayout());
		JPanel jPanelAdc3Offset = new JPanel(new BorderLayout());
		JPanel jPanelFlightnumber = new JPanel(new BorderLayout());
		JPanel jPanelDatasets = new JPanel(new BorderLayout());
		loggerIDPane.add(jPanelLoggerID);
		loggerIDPane.add(jPanelLoggerVersion);
		loggerIDPane.add(jPanelAdc3Offset);
		loggerIDPane.add(jPanelFlightnumber);
		loggerIDPane.add(jPanelDatasets);

		jPanelLoggerID.add(loggerID, BorderLayout.WEST);
		jPanelLoggerID.add(new JLabel("Logger-ID", JLabel.LEFT),
				BorderLayout.EAST);

		jPanelLoggerVersion.add(loggerVersion, BorderLayout.WEST);
		jPanelLoggerVersion.add(new JLabel("LoggerVers.", JLabel.LEFT),
				BorderLayout.EAST);

		jPanelAdc3Offset.add(adc3Offset, BorderLayout.WEST);
		jPanelAdc3Offset.add(new JLabel("ADC3-Offset", JLabel.LEFT),
				BorderLayout.EAST);

		jPanelFlightnumber.add(flightnumber, BorderLayout.WEST);
		jPanelFlightnumber.add(new JLabel("Flightnumber", JLabel.LEFT),
				BorderLayout.EAST);

		jPanelDatasets.add(datasets, BorderLayout.WEST);
		jPanelDatasets.add(new JLabel("Data sets", JLabel.LEFT),
				BorderLayout.EAST);

		sampleRate16 = new JRadioButton("16 Hz");
		sampleRate4 = new JRadioButton(" 4 Hz");
		sampleRate2 = new JRadioButton(" 2 Hz");
		sampleRate1 = new JRadioButton(" 1 Hz");
		sampleRate0_2 = new JRadioButton("0.2 Hz");

		sampleRate16.setBackground(colorEvoPanal);
		sampleRate4.setBackground(colorEvoPanal);
		sampleRate2.setBackground(colorEvoPanal);
		sampleRate1.setBackground(colorEvoPanal);
		sampleRate0_2.setBackground(colorEvoPanal);
		// button group & listener definieren
		SampleRateGroup.add(sampleRate16);
		SampleRateGroup.add(sampleRate4);
		SampleRateGroup.add(sampleRate2);
		SampleRateGroup.add(sampleRate1);
		SampleRateGroup.add(sampleRate0_2);
		// Button organisieren

		jPanelSampleRate.add(sampleRate16);
		jPanelSampleRate.add(sampleRate4);
		jPanelSampleRate.add(sampleRate2);
		jPanelSampleRate.add(sampleRate1);
		jPanelSampleRate.add(sampleRate0_2);
		// Only the rate buttons and the telemetry checkbox register this panel as item listener.
		// itemStateChanged tells them apart by checking for the checkbox.
		sampleRate16.addItemListener(this);
		sampleRate4.addItemListener(this);
		sampleRate2.addItemListener(this);
		sampleRate1.addItemListener(this);
		sampleRate0_2.addItemListener(this);

		// The key listener methods are empty, so edits to these fields take effect only when
		// readWriteLoggerConfiguration parses them.
		loggerID.addKeyListener(this);
		adc3Offset.addKeyListener(this);

		loggerHandlingPane.setLayout(new FlowLayout());
		loggerHandlingPane.setPreferredSize(new Dimension(150, hRP));
		loggerHandlingPane.add(clearLoggerDataPane);
		loggerHandlingPane.add(MiddlePaneEast);
		loggerHandlingPane.add(loggerActionPane);

		clearLoggerDataPane.setLayout(new GridLayout(4, 1));
		clearLoggerDataPane.setPreferredSize(new Dimension(150, 120));
		clearLoggerDataPane.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(142, 142, 142)),
				"Clear Logger Data"));

		clearNothing = new JRadioButton("Nothing");
		clearMultiLog = new JRadioButton("Clear MultiLog");
		clearSingleLog = new JRadioButton("Clear SingleLog");

		clearNothing.setBackground(colorEvoPanal);
		clearMultiLog.setBackground(colorEvoPanal);
		clearSingleLog.setBackground(colorEvoPanal);

		clearLoggerDataGroup.add(clearNothing);
		clearLoggerDataGroup.add(clearMultiLog);
		clearLoggerDataGroup.add(clearSingleLog);
		// Button organisieren
		clearLoggerDataPane.add(clearNothing);
		clearLoggerDataPane.add(clearMultiLog);
		clearLoggerDataPane.add(clearSingleLog);
		// The clear-mode buttons send their labels as action commands. None matches a branch in
		// actionPerformed, so the choice is read only when Clear Data is pressed.
		clearNothing.addActionListener(this);
		clearMultiLog.addActionListener(this);
		clearSingleLog.addActionListener(this);

		buttonClearLoggerData = new JButton("Clear Data");
		buttonClearLoggerData.setMaximumSize(new Dimension(85, hb));
		buttonClearLoggerData.setMinimumSize(new Dimension(85, hb));
		buttonClearLoggerData.setPreferredSize(new Dimension(85, hb));
		buttonClearLoggerData.setFocusPainted(false);
		buttonClearLoggerData.setBorder(null);
		buttonClearLoggerData.addActionListener(this);
		clearLoggerDataPane.add(buttonClearLoggerData);

		MiddlePaneEast.setPreferredSize(new Dimension(150, 15));

		loggerActionPane.setLayout(new FlowLayout());
		loggerActionPane.setPreferredSize(new Dimension(150, 130));
		setLoggerActionPaneColor(new Color(142, 142, 142));

		buttonReadLoggerConfig = new JButton("Read Config");
		buttonReadLoggerConfig.setPreferredSize(new Dimension(85, hb));
		buttonReadLoggerConfig.setFocusPainted(false);
		buttonReadLoggerConfig.setBorder(null);
		buttonReadLoggerConfig.addActionListener(this);

		buttonReadLoggerData = new JButton("Read Data");
		buttonReadLoggerData.setPreferredSize(new Dimension(85, hb));
		buttonReadLoggerData.setFocusPainted(false);
		buttonReadLoggerData.setBorder(null);
		buttonReadLoggerData.addActionListener(this);

		buttonWriteLoggerConfig = new JButton("Write Config");
		buttonWriteLoggerConfig.setPreferredSize(new Dimension(85, hb));
		buttonWriteLoggerConfig.setFocusPainted(false);
		buttonWriteLoggerConfig.setBorder(null);
		buttonWriteLoggerConfig.addActionListener(this);

		loggerActionPane.add(buttonWriteLoggerConfig);
		loggerActionPane.add(buttonReadLoggerConfig);
		loggerActionPane.add(buttonReadLoggerData);

		// This fills the fields and config panes from LD.jLA, so the logger model must exist
		// before the panel is built.
		updateLoggerCheckBoxes();

		BytesRead.setVisible(false);
		LoggerAction.setVisible(false);
		LoggerAction.setFont(new Font("Monospaced", Font.BOLD, 16));
		LoggerAction.setHorizontalAlignment(0);
		LoggerAction1.setFont(new Font("Monospaced", Font.BOLD, 16));
		LoggerAction1.setHorizontalAlignment(0);

		jProgressBar.setPreferredSize(new Dimension(500, 45));
		jProgressBar.setValue(0);
		jProgressBar.setStringPainted(true);
		jProgressBar.setVisible(false);

		SouthPane.add(LoggerAction);
		SouthPane.add(LoggerAction1);
		SouthPane.add(BytesRead);
		SouthPane.add(jProgressBar);
	}

	// *************accessToPanels************************************************
	public void setRecordPaneColor(Color c) {
		RecordPane.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, c), "Record Configuration"));
	}

	public void setLoggerActionPaneColor(Color c) {
		String s;
		// The border title shows the device name from LD.devices[1][0] when one is set.
		if (LD.devices[1][0] != null) {
			s = "Logger Action - " + LD.devices[1][0];
		}
		else {
			s = "Logger Action";
		}
		loggerActionPane.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, c), s));
	}

	public int getNpossibleChannelsFieldDim() {
		return NpossibleChannelsFieldDim;
	}

	/**
	 * This assumes the first entry in LD.JLoggerList is a JLoggerMeissner. After its extra sensor
	 * data is set up, the frame is switched to show the property editor and the simulation button.
	 */
	public void loggerConfigAfterFirstTelemetryDataset() {
		((JLoggerMeissner) LD.JLoggerList.get(0)).iniAdditionalSensorData();
		((JLoggerMeissner) LD.JLoggerList.get(0)).info(1, null, null);
		f.setChannelNamesInText();
		f.buttonPropertyEditor.setText("PE off");
		f.cbMenuItemPropertyEditor.setSelected(true);
		LD.jLC.updateLoggerCheckBoxes();
		f.buttonSimulation.setVisible(true);
	}

	// *****************BUTTON ACTIONS****************************
	public void actionPerformed(ActionEvent e) {
		// A JButton with no explicit command sends its label. Changing the Read Data label to STOP
		// therefore makes the same button stop the read on the next click.
		String cmd = e.getActionCommand();
		if (cmd.equals("Read Data")) {
			buttonReadLoggerData.setText("STOP");
			buttonReadLoggerDataColor = buttonReadLoggerData.getBackground();
			buttonReadLoggerData.setBackground(Color.red);
			LD.LC.actionReadLogger();
		}
		else if (cmd.equals("STOP")) {
			buttonReadLoggerData.setText("Read Data");
			buttonReadLoggerData.setBackground(buttonReadLoggerDataColor);
			LD.LC.setStopped();
		}
		else if (cmd.equals("Read Config")) {
			LD.LC.actionReadLoggerConfig();
		}
		else if (cmd.equals("Write Config")) {
			// first click arms the button, second click writes the configuration
			if (buttonWriteLoggerConfigPressed == false) {
				// Only the first click saves the Read Data colour. The second click restores it
				// onto the Write Config button.
				buttonReadLoggerDataColor = buttonReadLoggerData.getBackground();
				buttonWriteLoggerConfig.setBackground(Color.green);
				buttonWriteLoggerConfigPressed = true;
				displayLoggerAction("Your logger must be switched on!");
				LoggerAction1.setForeground(Color.red);
				LoggerAction1.setText("Klick once more on \"Write Config\"");
			}
			else {
				buttonWriteLoggerConfig.setBackground(buttonReadLoggerDataColor);
				buttonWriteLoggerConfigPressed = false;
				displayLoggerAction("");
				LoggerAction1.setText("");
				// The text fields are not checked here; the configuration is sent by LD.LC after
				// the second click.
				LD.LC.actionChangeLoggerConfig();
			}
		}
		else if (cmd.equals("Clear Data")) {
			// The config is re-read without sending so loggingMode matches the radio buttons. With
			// Nothing selected, or nothing selected at all, no clear is started.
			readWriteLoggerConfiguration(false);
			if (loggingMode == 0) return;
			buttonClearLoggerData.setBackground(Color.red);
			LD.LC.actionClearLogger();
		}
	}

	// *****************************************
	public void itemStateChanged(ItemEvent e) {
		// ***********************Checkboxes******************************
		if (e.getItem() == mTelemetryCB) {
			if (mTelemetryCB.isSelected()) {
				LD.jLA.loggerHeader.setLoggerTelemetryFlag(true);
				showTelemetryPane(true);
			}
			else {
				LD.jLA.loggerHeader.setLoggerTelemetryFlag(false);
				showTelemetryPane(false);
			}
		}
		else {
			// Any item event other than the checkbox is treated as a sample-rate change. Switching
			// between two rate buttons fires a deselect and a select event, so this branch runs
			// twice for one click.
			readWriteLoggerConfiguration(false);
			onChannelsChanged = true;
			setRecordPaneColor(new Color(142, 142, 142));
		}
	}

	// *****************************************
	public void showTelemetryPane(boolean b) {
		TelemetryPane.setVisible(b);
		if (LD.jLA.getTelemetryBaudRate() == 1) {
			LD.jLA.cb_TBPS.setSelected(true);
		}
		else {
			LD.jLA.cb_TBPS.setSelected(false);
		}
		if (LD.jLA.getTelemetryDataFormat() == 1) {
			LD.jLA.cb_TJetiProtocol.setSelected(true);
		}
		else {
			LD.jLA.cb_TJetiProtocol.setSelected(false);
		}
	}

	// *****************************************
	public void keyPressed(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}

	public void keyTyped(KeyEvent e) {}
}
