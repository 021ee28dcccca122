/*
 * Builds and runs the main application window: a menu bar and toolbar above a tabbed pane with its
 * tabs at the bottom, where tabs are added and removed as the user switches views, devices and
 * modes. The constructor first scans a plugin folder for jars and defines their classes with one
 * JarLoader per jar. Logger plugins go into LD.JLoggerList and sensor plugins into the selected
 * logger, so the Device > Logger menu built afterwards lists the plugins. Every menu item and
 * toolbar button reports to this frame, which dispatches in actionPerformed and itemStateChanged
 * to the JLogger controller or to LD members. The data text areas are filled through setters that
 * append, or clear when given an empty string.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.help.HelpFrame;
import de.dramerex.logger.logger.sensor.Sensor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JLoggerFrame extends JFrame implements ActionListener, ItemListener
{
	private static final long serialVersionUID = 4L;

	// Panels
	JPanel contentPane = new JPanel();
	/**
	 * Holds the menu bar at WEST and the toolbar at CENTER, and sits NORTH of the tabbed pane in
	 * the content pane.
	 */
	JPanel jPanelMenu = new JPanel();
	JPanel jPanelStart = new JPanel();
	JPanel jPanelLogData = new JPanel();
	JPanel jPanelLogDataHead = new JPanel();
	JPanel jPanelCalcData = new JPanel();
	JPanel jPanelCalcDataHead = new JPanel();
	JPanel jPanelAnalyse = new JPanel();
	public JPanel jPanelGraphik = new JPanel();
	public JPanel jPanelLoggerConfig = new JPanel();
	/**
	 * These four scroll panes each wrap one text area; the raw-data and protocol panes become tabs
	 * only while their View check box is selected.
	 */
	JScrollPane jPanelLogDataScroll = new JScrollPane();
	JScrollPane jPanelResultsScroll = new JScrollPane();
	JScrollPane jPanelProtocolScroll = new JScrollPane();
	JScrollPane jPanelCalcDataScroll = new JScrollPane();
	public JPanel jPanelGPSGraphik = new JPanel();
	public JPanel jPanelTelemetry = new JPanel();
	public JPanel jPanelJetiBox = new JPanel();
	public JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * textAreaRLD feeds the "Raw Logger Data" tab through setRawLoggedDate, textAreaLD the "Logger
	 * Data" tab, textAreaCALCD the "calculated Data" tab and textAreaProto the "Protocol" tab.
	 */
	JTextArea textAreaRLD = new JTextArea();
	JTextArea textAreaLD = new JTextArea();
	JTextArea textAreaCALCD = new JTextArea();
	JTextArea textAreaProto = new JTextArea();

	/**
	 * Becomes true only after a switch to fullscreen has finished without an exception, so a
	 * failed switch leaves the next click trying fullscreen again.
	 */
	private boolean isFullscreen = false;

	// Buttons
	JButton buttonPropertyEditor;
	JButton buttonExit;
	JButton buttonSimulation;
	JButton buttonTelemetry;
	JButton buttonFullscreen;
	JButton buttonTelemetryView;

	// Menues and MenuItems
	JToolBar toolBar = new JToolBar();
	JMenuItem menuOpenPort = new JMenuItem("COM Setup");
	JMenuItem HelpMenuItem;
	JMenuItem AboutMenuItem;
	JMenuItem menuFileSave;
	JMenuItem ViewMenuItem; 

	/**
	 * Each of these View check boxes toggles a tab or the property editor in itemStateChanged,
	 * which matches the event item against these exact fields.
	 */
	JCheckBoxMenuItem cbMenuItemOriginalData; 
	JCheckBoxMenuItem cbMenuItemProtocol;
	JCheckBoxMenuItem cbMenuItemAnalyse;
	JCheckBoxMenuItem cbMenuItemPropertyEditor;

	// Dialog
	private AboutDialog aboutDialog;

	// common
	private JRadioButtonMenuItem[] cbLogger = null;
	JLabel[] jLabelArray = new JLabel[18];

	JLogger LC;

	/**
	 * Set to 950 x 700 in generateLoggerGUI; the setters below only store a value and don't resize
	 * the frame.
	 */
	int contentPanelWidth;
	int contentPanelHeight;

	String appDir;

	/**
	 * Replaced by a fresh Formatter on every setChannelNamesInText call, so header text never
	 * builds up across calls.
	 */
	Formatter formatter;

	/**
	 * The order of steps matters: the frame registers itself in LD.f, the plugins are read, and
	 * only then is the GUI built, because the logger menu is sized from the plugin list.
	 */
	public JLoggerFrame(JLogger LC)
	{
		this.LC = LC;
		// The fullscreen handler works on LD.f rather than on this, so this must be assigned
		// before any button can fire.
		LD.f = this;

		// read logger plugins; 
		appDir = System.getProperty("user.dir");

		// Drop a trailing "classes" folder and the separator before it. Example:
		// "/home/x/proj/classes" gives i = 13, so the directory becomes "/home/x/proj".
		int i = appDir.endsWith(File.separator + "classes") ? appDir.length() - 7 : -1;
		// i stays -1 when the path has no "classes" suffix, and the test then falls back to the
		// unchanged working directory.
		if(i > 0)    LD.setApplicationDirectory(appDir.substring(0, i-1));
		else    LD.setApplicationDirectory(appDir);

		// Has to run before generateLoggerGUI, which builds one radio item per entry that this
		// call adds to LD.JLoggerList.
		readPlugins();

		try 
		{
			// Any exception from building the GUI is only printed, so the frame can be left with a
			// partial layout.
			generateLoggerGUI();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates the menus, the toolbar and the panels, and wires every item to this frame as
	 * listener. It shows only the Start and Logger Configuration tabs and leaves the other panels
	 * for later add* calls or View items. It ends by registering the tab and window listeners.
	 */
	public void generateLoggerGUI() throws Exception 
	{
		contentPanelWidth = 950;
		contentPanelHeight = 700;

		this.setSize(new Dimension(contentPanelWidth, contentPanelHeight));
		contentPane.setLayout(new BorderLayout());
		contentPane.setBackground(Color.lightGray);
		this.setContentPane(contentPane);

		JMenuBar menuBar = new JMenuBar();
		JMenu menuFile = new JMenu("File");
		JMenu menuDevice = new JMenu("Device");
		JMenu menuView = new JMenu("View");
		JMenu menuHelp = new JMenu("Help");

		JMenuItem menuFileLoad = new JMenuItem("Load");
		menuFileSave = new JMenuItem("Save");

		JMenuItem menuFileLoadLoggerProfile = new JMenuItem("Load Logger Profile");
		JMenuItem menuAirfieldLoad = new JMenuItem("Load Airfield");
		JMenuItem menuFileExit = new JMenuItem("Exit");

		JMenuItem menuDeviceLogger = new JMenu("Logger");

		ButtonGroup loggerGroup = new ButtonGroup();

		// The radio items keep the index order of LD.JLoggerList, and itemStateChanged relies on
		// that when it maps cbLogger[i] back to the logger at index i.
		cbLogger = new JRadioButtonMenuItem[LD.JLoggerList.size()];

		for(int i = 0; i < LD.JLoggerList.size(); i++)
		{
			cbLogger[i] = new JRadioButtonMenuItem(LD.JLoggerList.get(i).getLoggerName());
			cbLogger[i].addItemListener(this);
			menuDeviceLogger.add(cbLogger[i]);
			loggerGroup.add(cbLogger[i]);

			// The item listener is attached before setSelected, so marking the current logger
			// already fires itemStateChanged during construction.
			if(LD.JLoggerList.get(i) == LD.jLA)
				cbLogger[i].setSelected(true);
			else
				cbLogger[i].setSelected(false);
		}


		JMenuItem menuDeviceJetiBox = new JMenuItem("JetiBox");
		JMenuItem menuDevicePDA = new JMenuItem("PDA");
		JMenuItem AboutMenuItem = new JMenuItem("About");

		JMenuItem ViewMenuItem = new JMenuItem("View");

		cbMenuItemOriginalData = new JCheckBoxMenuItem("original data");
		cbMenuItemProtocol = new JCheckBoxMenuItem("protocol");
		cbMenuItemAnalyse = new JCheckBoxMenuItem("analyse");
		cbMenuItemPropertyEditor = new JCheckBoxMenuItem("property editor");

		menuHelp.setMnemonic('H');
		HelpMenuItem = new JMenuItem("Help");
		HelpMenuItem.setAccelerator(KeyStroke.getKeyStroke("F1"));
		menuHelp.add(HelpMenuItem);
		menuHelp.add(AboutMenuItem);

		// Save stays disabled until a caller enables it through setMenuFileSaveEnable.
		menuFileSave.setEnabled(false);

		menuFile.add(menuFileLoad);
		menuFile.add(menuFileLoadLoggerProfile);
		menuFile.add(menuAirfieldLoad);
		menuFile.add(menuFileSave);

		menuFile.add(menuFileExit);

		menuDevice.add(menuOpenPort);
		menuDevice.add(menuDeviceLogger);
		menuDevice.add(menuDeviceJetiBox);
		menuDevice.add(menuDevicePDA);

		menuView.add(cbMenuItemOriginalData);
		menuView.add(cbMenuItemProtocol);
		menuView.add(cbMenuItemAnalyse);
		menuView.add(cbMenuItemPropertyEditor);
		cbMenuItemOriginalData.addItemListener(this);
		cbMenuItemProtocol.addItemListener(this);
		cbMenuItemAnalyse.addItemListener(this);
		cbMenuItemPropertyEditor.addItemListener(this);

		menuBar.add(menuFile);
		menuBar.add(menuDevice);
		menuBar.add(menuView);
		menuBar.add(menuHelp);

		HelpMenuItem.addActionListener(this);
		AboutMenuItem.addActionListener(this); 

		menuFileLoad.addActionListener(this);
		menuFileSave.addActionListener(this);
		menuFileLoadLoggerProfile.addActionListener(this);
		menuAirfieldLoad.addActionListener(this);
		menuFileExit.addActionListener(this);

		menuOpenPort.addActionListener(this);
		menuDeviceJetiBox.addActionListener(this);
		menuDevicePDA.addActionListener(this);

		// The title holds the time at which the GUI was built, not the current time.
		this.setTitle("JLogger  " + LC.version + new SimpleDateFormat("     dd-MMM-yyyy    HH:mm").format(new java.util.Date()));

		// ToolBar
		toolBar.setFloatable(false);

		buttonExit = new JButton("Exit");
		buttonExit.setMaximumSize(new Dimension(50,23));            
		buttonExit.setFocusPainted(false);
		buttonExit.setBorder(null);
		buttonExit.addActionListener(this);

		buttonPropertyEditor = new JButton("PE on");
		buttonPropertyEditor.setMaximumSize(new Dimension(50,23));            
		buttonPropertyEditor.setFocusPainted(false);
		buttonPropertyEditor.setBorder(null);
		buttonPropertyEditor.addActionListener(this);

		buttonSimulation = new JButton("Simulation on");
		buttonSimulation.setMaximumSize(new Dimension(100,23));            
		buttonSimulation.setFocusPainted(false);
		buttonSimulation.setBorder(null);

		// The simulation button starts hidden, and nothing in this class makes it visible.
		buttonSimulation.setVisible(false);

		buttonSimulation.addActionListener(this);

		buttonTelemetryView = new JButton("Telemetry View");
		buttonTelemetryView.setMaximumSize(new Dimension(90,23));            
		buttonTelemetryView.setFocusPainted(false);
		buttonTelemetryView.setBorder(null);

		// Telemetry View is shown only while simulation or telemetry is on, since its handler
		// needs an open telemetry frame.
		buttonTelemetryView.setVisible(false);

		buttonTelemetryView.addActionListener(this);

		buttonTelemetry = new JButton("Telemetry on");
		buttonTelemetry.setMaximumSize(new Dimension(100,23));            
		buttonTelemetry.setFocusPainted(false);
		buttonTelemetry.setBorder(null);
		buttonTelemetry.setBackground(Color.green);

		buttonTelemetry.setVisible(true);

		buttonTelemetry.addActionListener(this);

		buttonFullscreen = new JButton("Fullscreen");
		buttonFullscreen.setMaximumSize(new Dimension(100,23));            
		buttonFullscreen.setFocusPainted(false);
		buttonFullscreen.setBorder(null);

		buttonFullscreen.setVisible(true);

		buttonFullscreen.addActionListener(this);

		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.addSeparator();
		toolBar.add(buttonExit);

		toolBar.add(buttonPropertyEditor);
		toolBar.addSeparator();
		toolBar.add(buttonSimulation);
		toolBar.addSeparator();
		toolBar.add(buttonTelemetry);
		toolBar.addSeparator();
		toolBar.add(buttonFullscreen);
		toolBar.addSeparator();
		toolBar.add(buttonTelemetryView);
		toolBar.addSeparator();

		jPanelMenu.setLayout(new BorderLayout());
		jPanelMenu.add(menuBar, BorderLayout.WEST);
		jPanelMenu.add(toolBar, BorderLayout.CENTER);

		// The image is loaded from the classpath root. If it is missing, building the icon throws,
		// and the constructor's catch leaves the rest of the layout unbuilt.
		ImageIcon icon = new ImageIcon(this.getClass().getResource("/Bussard.jpg"),"a pretty but meaningless splat");

		JLabel jLabelPicture = new JLabel(icon, SwingConstants.CENTER); 

		jPanelStart.add(jLabelPicture, BorderLayout.CENTER);

		textAreaRLD.setFont(new Font("Monospaced", Font.BOLD, 16));
		textAreaLD.setFont(new Font("Monospaced", Font.BOLD, 16));
		textAreaCALCD.setFont(new Font("Monospaced", Font.BOLD, 16));
		textAreaProto.setFont(new Font("Monospaced", Font.BOLD, 16));

		textAreaLD.setBackground(Color.lightGray);
		textAreaLD.setEditable(false);

		textAreaCALCD.setBackground(new Color(209,209,209));

		textAreaProto.setEditable(false);

		jPanelResultsScroll.getViewport().add(textAreaRLD, null);
		jPanelResultsScroll.setAutoscrolls(true);

		textAreaLD.setText("\n\n\n\n                                Please select Your Data Source!" );

		jPanelProtocolScroll.getViewport().add(textAreaProto, null);
		jPanelProtocolScroll.setAutoscrolls(true);

		textAreaProto.setText( "                                General Protocol" );

		jPanelLogDataScroll.getViewport().add(textAreaLD, null);
		jPanelLogDataScroll.setAutoscrolls(true);


		// Takes the 950 x 700 frame size set a few lines above as its preferred size.
		jPanelCalcData.setPreferredSize(new Dimension(this.getSize().width, this.getSize().height));
		jPanelCalcData.setLayout(new BorderLayout());
		jPanelCalcData.add(jPanelCalcDataHead, BorderLayout.NORTH);
		jPanelCalcData.setBackground(Color.lightGray);
		jPanelCalcData.add(jPanelCalcDataScroll, BorderLayout.CENTER);

		jPanelCalcDataScroll.setBackground(Color.lightGray);

		jPanelCalcDataScroll.setFont(new Font("Monospaced", Font.PLAIN, 12));
		jPanelCalcDataScroll.setAutoscrolls(true);

		jPanelCalcDataScroll.getViewport().add(textAreaCALCD, null);

		// A 45-pixel header strip whose content setChannelNamesInText replaces with the column
		// header text.
		jPanelCalcDataHead.setPreferredSize(new Dimension(this.getSize().width, 45));
		jPanelCalcDataHead.setLayout(new FlowLayout(FlowLayout.LEFT,15,0));
		jPanelCalcDataHead.setBackground(Color.lightGray);

		jPanelCalcDataHead.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(""),
				BorderFactory.createEmptyBorder(0,5,5,5)));

		textAreaCALCD.setFont(new Font("Monospaced", Font.BOLD, 14));
		textAreaCALCD.setEditable(false);

		FlowLayout flowLayout = new FlowLayout();

		flowLayout.setAlignment(FlowLayout.CENTER);
		flowLayout.setHgap(100);
		flowLayout.setVgap(40);
		jPanelLoggerConfig.setLayout(flowLayout);

		jPanelLoggerConfig.setBackground(SystemColor.menu);

		jPanelGraphik.setLayout(new BorderLayout());

		jPanelAnalyse.setLayout(new BorderLayout());

		jPanelGPSGraphik.setLayout(new BorderLayout());

		jPanelTelemetry.setLayout(new GridLayout(2,1));
		jPanelTelemetry.setBackground(Color.lightGray);

		flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.CENTER);
		flowLayout.setHgap(100);
		flowLayout.setVgap(40);
		jPanelJetiBox.setLayout(flowLayout);

		jPanelJetiBox.setBackground(new Color(142,142,142));

		tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);

		// Only these two tabs exist at first. Data, diagram, GPS, JetiBox and View tabs are added
		// later by the add* methods or the View check boxes.
		tabbedPane.addTab("Start", jPanelStart);
		tabbedPane.addTab("Logger Configuration", jPanelLoggerConfig);

		tabbedPane.setSelectedIndex(0);

		this.getContentPane().add(jPanelMenu, BorderLayout.NORTH);
		this.getContentPane().add(tabbedPane, BorderLayout.CENTER);

		// Runs last, because the tab listener compares against jPanelLoggerConfig and reads the
		// selection of a fully built tabbedPane.
		registerListeners();
	}

	/**
	 * Swing's addTab removes a component that is already in the pane before inserting it, so a
	 * repeated call moves these tabs to the end rather than duplicating them.
	 */
	public void addFinalTabbedPanes()
	{
		tabbedPane.addTab("Logger Data", jPanelLogDataScroll);
		tabbedPane.addTab("calculated Data", jPanelCalcData);

		tabbedPane.addTab("Diagrams", jPanelGraphik);
	}

	public void addDataTabbedPanes()
	{
		tabbedPane.addTab("Logger Data", jPanelLogDataScroll);
		tabbedPane.addTab("calculated Data", jPanelCalcData);
	}

	public void setTabbedPaneSelected(int selectedIndex)
	{
		tabbedPane.setSelectedIndex(selectedIndex);

	}

	public JTabbedPane getTabbedPane()
	{
		return this.tabbedPane; 
	}

	void registerListeners() 
	{
		// Fires on every tab selection change. Opening the Logger Configuration tab while no COM
		// port is detected offers the port installation dialog.
		tabbedPane.getModel().addChangeListener(new ChangeListener() 
		{

			@Override
			public void stateChanged(ChangeEvent e) 
			{
				SingleSelectionModel model = 
						(SingleSelectionModel) e.getSource();

				// ohne erkannten COM-Port die Port-Installation anbieten
				if(tabbedPane.getSelectedComponent().equals(jPanelLoggerConfig))
				{
					if(!LD.getCOMPortDetected())
					{
						LD.jLC.showDialog4PortInstallation();
					}
				}
			}
		});

		// Closing the window calls windowClosed, which ends the whole JVM.
		this.addWindowListener(new java.awt.event.WindowAdapter() 
		{
			public void windowClosing(WindowEvent e) 
			{
				JLoggerFrame.this.windowClosed();
			}
		});
	}

	// Event Handler
	public void actionPerformed(ActionEvent e)
	{
		// Menu items are matched by their action command, which defaults to their label. The
		// toolbar buttons with changing labels are matched by source, and those checks come before
		// the later label tests.
		String cmd = e.getActionCommand();

		if (cmd.equals("Load"))
		{ 
			LC.actionLoadDATAfromFile(); 
		}
		else if(cmd.equals("Save"))
		{
			LC.save(); 
		}
		else if(cmd.equals("Load Logger Profile"))
		{ 
			LD.jLFiles.chooseLoggerConfigFile();
		}
		else if(cmd.equals("Load Airfield"))
		{ 
			LD.jLFiles.chooseAirfieldConfigFile();
		}
		else if ( e.getSource() == buttonPropertyEditor )
		{  
			// The button label holds the toggle state. Setting cbMenuItemPropertyEditor also fires
			// itemStateChanged, which shows or disposes the editor again and sets the same label.
			if(buttonPropertyEditor.getText().equals("PE on"))
			{
				buttonPropertyEditor.setText("PE off");
				this.cbMenuItemPropertyEditor.setSelected(true);
				LC.propertyEditorPanel.setVisible(true);
			}
			else
			{
				buttonPropertyEditor.setText("PE on");
				this.cbMenuItemPropertyEditor.setSelected(false);
				LC.propertyEditorPanel.dispose();
			}
		}
		else if ( e.getSource() == buttonSimulation)
		{  
			// The button label holds the on/off state. Switching on shows the property editor and
			// Telemetry View before starting the simulation. Switching off removes telemetry,
			// clears LC.tele and stops.
			if(buttonSimulation.getText().equals("Simulation on"))
			{
				buttonSimulation.setText("Simulation off");
				buttonSimulation.setBackground(Color.red);
				LC.propertyEditorPanel.setVisible(true);

				buttonTelemetryView.setVisible(true);

				LC.actionSimulation();
			}
			else
			{
				buttonSimulation.setText("Simulation on");
				buttonSimulation.setBackground(SystemColor.menu);

				buttonTelemetryView.setVisible(false);

				LD.jLT.removeTelemetry();
				LC.tele = null;

				LC.actionStop();
			}
		}
		else if ( e.getSource() == buttonTelemetry)
		{  
			// Same toggle pattern as simulation, with green as the idle colour. Switching off
			// closes the port after the telemetry is removed.
			if(buttonTelemetry.getText().equals("Telemetry on"))
			{
				buttonTelemetry.setText("Telemetry off");
				buttonTelemetry.setBackground(Color.red);
				LC.propertyEditorPanel.setVisible(true);

				buttonTelemetryView.setVisible(true);

				LC.actionTelemetry();
			}
			else
			{
				buttonTelemetry.setText("Telemetry on");
				buttonTelemetry.setBackground(Color.green);

				buttonTelemetryView.setVisible(false);

				LD.jLT.removeTelemetry();
				LD.LC.tele = null;

				LC.actionClosePort();
			}
		}
		else if ( e.getSource() == buttonFullscreen)
		{
			GraphicsDevice graDev = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			DisplayMode  dispMode = graDev.getDisplayMode();
			if (!graDev.isFullScreenSupported())
			{
				System.err.println("Fullscreen isn't supported!");
				return;
			}
			if(!isFullscreen)
			{
				try 
				{
					// Swing allows setUndecorated only on a frame that isn't displayable, so the
					// frame is disposed first and shown again after the mode change.
					LD.f.dispose();
					LD.f.setUndecorated(true);
					graDev.setFullScreenWindow(LD.f);
					// This sets the display mode read before the switch, where the device can.
					if (graDev.isDisplayChangeSupported())
						graDev.setDisplayMode(dispMode);
					LD.f.setVisible(true);
					LD.f.invalidate();

					isFullscreen = true;    
				}
				catch (Exception ee) 
				{
					System.err.println(ee.toString());
				}
			}
			else
			{
				LD.f.dispose();
				LD.f.setUndecorated(false);
				// Passing null hands the screen back and returns the frame to normal windowed
				// mode.
				graDev.setFullScreenWindow(null);
				LD.f.setVisible(true);
				LD.f.invalidate();

				isFullscreen = false;
			}
			// An open telemetry chart follows the new fullscreen state. When fullscreen isn't
			// supported, the early return skips this.
			if (LD.jLT != null && LD.jLT.teleframe != null)
				LD.jLT.teleframe.setFullScreenChart(isFullscreen);
		}
		else if ( e.getSource() == buttonTelemetryView)
		{
			// Relies on LD.jLT.teleframe existing; this button is visible only after simulation or
			// telemetry has been switched on.
			LD.jLT.teleframe.changeTelemetryView();
		}
		else if ( cmd.equals("COM Setup"))
			LC.actionCOMSetup();
		else if ( cmd.equals("Close Port"))
			LC.actionClosePort();
		else if ( cmd.equals("Telemetry"))
			LC.actionTelemetry();        
		else if ( cmd.equals("JetiBox"))
			LC.actionJetiBox();                    
		else if ( cmd.equals("PDA"))
			LC.actionGPSMOUSE();               
		else if (cmd.equals("Step"))
			LC.actionReadLogger();
		else if (cmd.equals("Continue"))
			LC.actionReadLoggerConfig();
		else if (cmd.equals("Clear"))
			LC.actionClearLogger();
		else if (cmd.equals("Exit"))
		{
			// Both the Exit menu item and the Exit toolbar button carry this command.
			windowClosed();              
		}
		// help
		else if(e.getSource() == HelpMenuItem  ) 
		{
			// Singleton-Pattern: nur einmal laden
			HelpFrame frame = HelpFrame.getInstance();

			// The clamped size is used only to centre the frame. Example: a 1920 x 1080 screen and
			// an 800 x 600 frame give the location (560, 240).
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = frame.getSize();

			if (frameSize.height > screenSize.height) { frameSize.height = screenSize.height; } 
			if (frameSize.width > screenSize.width) { frameSize.width = screenSize.width; } 

			// Menu mittig anzeigen. 
			frame.setLocation( (screenSize.width - frameSize.width) / 2,  (screenSize.height - frameSize.height) / 2);

			frame.setVisible( true);
		} 

		else if ( cmd.equals("About"))
		{
			// A new dialog is created on each choice, and the field keeps only the latest one for
			// graphClose and aboutDialogdestroy.
			aboutDialog = new AboutDialog( this );
			// um 250;250 gegenueber dem Fenster versetzt anzeigen
			Point loc = this.getLocation();
			aboutDialog.setLocation( (int)loc.getX() + 250, (int)loc.getY() + 250);
			aboutDialog.setVisible(true);
		}
	}

	/**
	 * For the View check boxes, SELECTED adds the tab and selects it and DESELECTED removes it.
	 * The property editor item mirrors its state onto the toolbar label. Any other item is looked
	 * up among the logger radio items.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if(e.getItem().equals(cbMenuItemOriginalData))
		{
			if(e.getStateChange() == ItemEvent.SELECTED)
			{
				tabbedPane.addTab("Raw Logger Data", jPanelResultsScroll);
				this.setTabbedPaneSelected("Raw Logger Data");
			}
			else
			{
				tabbedPane.remove(jPanelResultsScroll);
			}
		}
		else if(e.getItem().equals(cbMenuItemProtocol))
		{
			if(e.getStateChange() == ItemEvent.SELECTED)
			{
				tabbedPane.addTab("Protocol", jPanelProtocolScroll);
				this.setTabbedPaneSelected("Protocol");
			}
			else
			{
				tabbedPane.remove(jPanelProtocolScroll);
			}
		}
		else if(e.getItem().equals(cbMenuItemAnalyse))
		{
			if(e.getStateChange() == ItemEvent.SELECTED)
			{
				tabbedPane.addTab("Analyse", jPanelAnalyse);
				this.setTabbedPaneSelected("Analyse");
			}
			else
			{
				tabbedPane.remove(jPanelAnalyse);
			}
		}
		else if(e.getItem().equals(cbMenuItemPropertyEditor))
		{
			if(e.getStateChange() == ItemEvent.SELECTED)
			{
				LC.propertyEditorPanel.setVisible(true);
				buttonPropertyEditor.setText("PE off");
			}
			else
			{
				LC.propertyEditorPanel.dispose();
				buttonPropertyEditor.setText("PE on");
			}
		}
		else
		{
			// Switching radio items in the ButtonGroup fires DESELECTED for the old logger and
			// SELECTED for the new one. The isSelected test ensures that only the new one becomes
			// LD.jLA and triggers runLoggerAction.
			for(int i  = 0; i < LD.JLoggerList.size(); i++ )
			{
				if(e.getItem().equals(cbLogger[i]))
				{
					if(cbLogger[i].isSelected())
					{
						LD.jLA = LD.JLoggerList.get(i);
						if(LD.LC != null)
						{
							LD.LC.runLoggerAction();
						}

						break;
					}
				}
			}
		}
	}

	public void setChannelNamesInText()
	{
		// Locale.US keeps the formatting independent of the platform's default locale.
		this.formatter = new Formatter(Locale.US);

		// "%9s" right-aligns each entry in a 9-character column. For example, "V" becomes eight
		// spaces followed by "V"; longer text isn't cut.
		String formatString = "%9s";
		boolean sensorIsActive = false;
		Sensor curSensor = null;

		jPanelCalcDataHead.removeAll();

		JTextArea textAreaHead  = new JTextArea();
		textAreaHead.setFont(new Font("Monospaced", Font.BOLD, 14));
		textAreaHead.setBackground(Color.lightGray);
		textAreaHead.setForeground(Color.blue);
		textAreaHead.setEditable(false);

		jPanelCalcDataHead.add(textAreaHead);  

		// The first header row prints each active sensor's name part; the second row, after the
		// newline, prints its unit part.
		formatter.format("Nr.     time");

		int i;

		for(i=0; i<LD.jLA.getNoSensors(); i++)
		{
			curSensor = LD.jLA.getSensor(i);

			sensorIsActive = curSensor.isActive();

			// Telemetryumschaltung berücksichtigen
			if( LD.jLA.isTelemetrySwitchedON())
			{
				sensorIsActive = curSensor.isTelemetryActive();
			}

			if(sensorIsActive)
			{
				// Sensors with index 13 print a fixed "lat-N" heading instead of their name, and
				// sensors with index 4 get an extra "charge" column after their name.
				if(LD.jLA.getSensor(i).getParaVectorIdx() == 13)
				{
					formatter.format(formatString, "    lat-N");
				}
				else
				{

					formatter.format(formatString, 
							getSensorUnitToPrint(curSensor.getSensorUnits(), 1));

					if(LD.jLA.getSensor(i).getParaVectorIdx() == 4)
						formatter.format(formatString, "   charge");
				}
			}

		}
		// Activity is decided again here in the same way, so both rows list the same sensors in
		// the same order.
		formatter.format("\n       [sec]");

		for(i=0; i<LD.jLA.getNoSensors(); i++)
		{
			curSensor = LD.jLA.getSensor(i);

			sensorIsActive = curSensor.isActive();

			if( LD.jLA.isTelemetrySwitchedON())
			{
				sensorIsActive = curSensor.isTelemetryActive();
			}

			if(sensorIsActive)
			{
				formatter.format(formatString, 
						getSensorUnitToPrint(curSensor.getSensorUnits(), 2));
			}
		}

		// The finished two-row text goes into the header area that was just added to
		// jPanelCalcDataHead.
		textAreaHead.setText(formatter.toString()); 
	}

	/**
	 * Splits a units string at its first "[". Part 1 keeps the text before it and part 2 keeps the
	 * text from it onward. Example: "volt [V]" has k = 5, giving "volt " for part 1 and "[V]" for
	 * part 2. With no "[" or a leading one (k <= 0), part 1 returns the whole string and part 2
	 * returns nine blanks.
	 */
	public String getSensorUnitToPrint(String st, int part)
	{
		String formatString = "         ";

		StringBuffer st2 = new StringBuffer(st);

		int k = st2.indexOf("[");

		// The nine blanks fill an empty column of the same width as "%9s", so the second header
		// row stays aligned.
		if(part == 2)
		{
			if(k > 0)
				st2 = st2.delete(0, k);
			else
				st2 = new StringBuffer(formatString);
		}
		else
		{
			if(k > 0)
				st2 = st2.delete(k, st2.length());
		}

		return st2.toString();
	}

	public void setcontentPanelWidth(int w)
	{
		contentPanelWidth = w;
	}

	public int getcontentPanelWidth()
	{
		return contentPanelWidth;
	}

	public void setcontentPanelHeight(int h)
	{
		contentPanelHeight = h;
	}

	public int getcontentPanelHeight()
	{
		return contentPanelHeight;
	}

	public int gettabbedPaneHeight()
	{
		return tabbedPane.getHeight();
	}

	public void setMenuFileSaveEnable(boolean b)
	{
		menuFileSave.setEnabled(b);
	}    

	public void addGPSGraphic()
	{
		this.tabbedPane.addTab("GPS-Graphik", jPanelGPSGraphik);
	}

	public void removeGPSGraphic()
	{
		this.tabbedPane.remove(jPanelGPSGraphik);
	}

	public void addJetiBox()
	{
		this.tabbedPane.addTab("JetiBox", jPanelJetiBox);

	}

	public void removeJetiBox()
	{
		this.tabbedPane.remove(jPanelJetiBox);
	}

	public void addPanelTojPanelLoggerConfig(JPanel jPanel)
	{
		jPanelLoggerConfig.add(jPanel);
	}

	public void removePanelTelemetry()
	{
		tabbedPane.remove(jPanelTelemetry);
	}

	public void removePanelLoggerConfig()
	{
		tabbedPane.remove(jPanelLoggerConfig);
	}

	/**
	 * Maps a tab title to its panel. Unknown titles do nothing, and the panel must currently be in
	 * the pane, since Swing rejects selecting a component it doesn't hold.
	 */
	public void setTabbedPaneSelected(String i)
	{
		if(i.equals("Start"))
			tabbedPane.setSelectedComponent(jPanelStart);
		else if(i.equals("Logger Configuration"))
			tabbedPane.setSelectedComponent(jPanelLoggerConfig);
		else if(i.equals("Diagrams"))
			tabbedPane.setSelectedComponent(jPanelGraphik);
		else if(i.equals("Telemetry"))
			tabbedPane.setSelectedComponent(jPanelTelemetry);
		else if(i.equals("JetiBox"))
			tabbedPane.setSelectedComponent(jPanelJetiBox);
		else if(i.equals("Raw Logger Data"))
			tabbedPane.setSelectedComponent(jPanelResultsScroll);
		else if(i.equals("Protocol"))
			tabbedPane.setSelectedComponent(jPanelProtocolScroll);
		else if(i.equals("Analyse"))
			tabbedPane.setSelectedComponent(jPanelAnalyse);
	}

	public void setMenuOpenPort(String st)
	{
		menuOpenPort.setText(st);
	}

	/**
	 * An empty string is the signal to clear, and anything else is appended. A null argument fails
	 * at s.length().
	 */
	public void setTextAreaLD(String s)
	{
		if(s.length() == 0)
			textAreaLD.setText(""); // Text löschen
		else
			textAreaLD.append(s);          // Text anhängen
	}

	public void setTextAreaCALCD(String s)
	{
		if(s.length() == 0)
			textAreaCALCD.setText(""); // Text löschen
		else
			textAreaCALCD.append(s);          // Text anhängen
	}

	public void setTextAreaProto(String s)
	{
		if(s.length() == 0)
			textAreaProto.setText(""); // Protokoll Text löschen
		else
			textAreaProto.append(s);          // Protokolltext anhängen
	}

	/**
	 * Ends the JVM with status 0 and is shared by the window close button and both Exit controls.
	 */
	protected void windowClosed() 
	{
		System.exit(0);
	}

	/**
	 * aboutDialog is assigned only when About is chosen, so this and aboutDialogdestroy need that
	 * to have happened first.
	 */
	public void graphClose()
	{
		aboutDialog.setVisible(false);
	}

	public void aboutDialogdestroy()
	{
		aboutDialog.dispose();
	}

	/**
	 * Loads every .jar in the plugin folder under the application directory. Classes that fail to
	 * load are retried once, after the rest of the jar has been loaded. Each class is then
	 * classified by the simple names of its superclasses.
	 */
	private void readPlugins()
	{
		// reading all jars from the Directory; 

		String pluginDir = LD.getApplicationDirectory() + "/plugin/";

		File dirHandle = new File(pluginDir);
		// list returns null when the folder doesn't exist or isn't a directory, and the method
		// then returns without loading anything.
		String pluginFiles[] = dirHandle.list(
				new FilenameFilter() {
					public boolean accept(File dir, String name) { return name.endsWith(".jar"); }
				}
				); 

		if (pluginFiles == null) { return; }

		// This try encloses the loop over all jars; a jar that can't be opened is skipped alone.
		try
		{
			JarFile pluginJar = null;

			for (int i = 0; i < pluginFiles.length; i++)
			{
				System.out.println("File:'" + pluginFiles[i] + "'");

				// A new loader for each jar, because a JarLoader opens its zip only once and then
				// reads every later class from that same file.
				JarLoader jarLoader = new JarLoader();

				try
				{
					pluginJar = new JarFile(pluginDir + pluginFiles[i]);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					continue;
				}

				Enumeration<JarEntry> JarEnum = pluginJar.entries();

				Vector <Class>pluginClasses = new Vector<Class>();

				String cName="";

				Vector<String> DefErrorClasses = new Vector <String>();

				while (JarEnum.hasMoreElements())
				{
					String entryName = JarEnum.nextElement().getName();

					if(entryName.endsWith(".class"))
					{            
						try
						{
							// Removes the 6-character ".class" suffix and keeps the slashes, so
							// "a/b/C.class" becomes "a/b/C"; loadClass converts the slashes to
							// dots.
							cName = entryName.substring(0, entryName.length()-6);
							Class pluginClass = jarLoader.load(pluginDir + pluginFiles[i], cName);

							pluginClasses.add(pluginClass);           
						}   
						catch (ClassNotFoundException e) 
						{
							// im zweiten Durchlauf erneut versuchen
							DefErrorClasses.add(cName);
						}
					}          
				}

				// Only the enumeration uses pluginJar. The loader reads class bytes through its
				// own ZipFile, so closing here doesn't affect the retries.
				pluginJar.close();

				// Retries each name that failed in the first pass. By now the other classes of the
				// jar are defined in this loader, and a second failure is only printed.
				Iterator<String> aDefErrorIter = DefErrorClasses.iterator();

				while(aDefErrorIter.hasNext())
				{
					try
					{                  
						Class pluginClass = jarLoader.load(pluginDir + pluginFiles[i], aDefErrorIter.next());

						pluginClasses.add(pluginClass);  
					}
					catch (ClassNotFoundException e) 
					{
						e.printStackTrace();
					}
				}       

				Iterator<Class> anIter = pluginClasses.iterator();

				Class aClass = null;
				Class superClass = null;
				Object pluginObj = null;
				while(anIter.hasNext())
				{
					aClass = anIter.next();
					String className = aClass.getName();

					System.out.println("  JarEntry: " + className);
					// Walks up the superclass chain until a known base type is matched or the
					// chain ends at null, so indirect subclasses are found too.
					superClass = aClass.getSuperclass();

					while(superClass != null)
					{
						String simpleClassName = superClass.getSimpleName();

						// The match is on the simple name only. A class under another base class
						// with the same simple name fails the cast, and the ClassCastException
						// catch ends its walk.
						if (simpleClassName.compareTo("JLoggerInterface") == 0)
						{
							try
							{
								pluginObj = aClass.newInstance();
								LD.JLoggerList.add((JLoggerInterface) pluginObj);
								break;
							}
							catch (ClassCastException e)
							{
								break;
							}
							catch (InstantiationException e)
							{
							}
							catch (Exception e)
							{
								// An InstantiationException, for example from an abstract class,
								// or another exception has no break, so the walk carries on with
								// the next superclass.
								e.printStackTrace();
							}
						}
						else if(simpleClassName.compareTo("Sensor") == 0)
						{
							try
							{
								pluginObj = aClass.newInstance();
								// A sensor plugin takes effect only when pluginSensor() returns
								// true, and it replaces a sensor in whichever logger is LD.jLA at
								// that moment.
								if(((Sensor) pluginObj).pluginSensor())
									LD.jLA.replaceSensor((Sensor) pluginObj);
								break;
							}
							catch (ClassCastException e)
							{
								break;
							}
							catch (InstantiationException e)
							{
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						// check for the next superclass
						superClass = superClass.getSuperclass();
					}
				}
			}  
		}
		catch (Exception e)
		{
			e.printStackTrace();      
		}  
	}

	/**
	 * Defines classes straight from a plugin jar's bytes, and passes names that aren't in the jar
	 * to the system class loader.
	 */
	public class JarLoader extends ClassLoader
	{
		/**
		 * Opened by the first load call and used for all later lookups, including classes this
		 * loader resolves recursively.
		 */
		private ZipFile f;

		/**
		 * Checks the classes this loader has already defined first, so a class loaded earlier as
		 * another class's dependency isn't defined a second time. Then it reads the class from the
		 * jar, and finally falls back to the system class loader, which throws
		 * ClassNotFoundException when nothing is found.
		 */
		public Class loadClass(String name, boolean resolve) throws ClassNotFoundException
		{      
			Class c;
			ZipEntry e;
			String name_dot = name.replace('/', '.');
			c = findLoadedClass(name_dot);

			if (c == null)
			{
				e = f.getEntry(name_dot.replace('.', '/') + ".class");

				if (e != null)
				{
					try 
					{
						InputStream is = f.getInputStream(e);
						byte[] b = new byte[(int) e.getSize()];

						// A single read may return fewer bytes than asked for, so the loop
						// advances n by each read count until the array of the entry's size is
						// full.
						for (int n = 0; n < b.length; n += is.read(b, n, b.length-n));
						is.close();

						// If defining fails with one of the caught errors, c stays null and the
						// lookup falls through to findSystemClass below.
						c = defineClass(name_dot, b, 0, b.length);
					}
					catch (ClassFormatError ex)
					{
						ex.printStackTrace();
					}
					catch (IOException ex2)
					{
						ex2.printStackTrace();
					}
					catch (NoClassDefFoundError ex3)
					{
						ex3.printStackTrace();
					}
				}
			}

			if (c == null)    c = findSystemClass(name_dot);

			if (resolve)  resolveClass(c);

			return c;
		}
		/**
		 * Only the first call uses the file name to open the jar; later calls ignore it, and an
		 * open failure is only printed.
		 */
		public Class load(String dateiname, String classenname) throws ClassNotFoundException
		{
			try
			{
				// The jar is opened with the first class loaded, and loadClass reads from it.
				if (f == null) f = new ZipFile(dateiname);  
			}
			catch(Exception e)
			{
				System.err.println(e);
			}

			Class c = loadClass(classenname, true);

			return c;
		}
	}

	/**
	 * Always appends. Unlike the other text-area setters, an empty string doesn't clear the raw
	 * data.
	 */
	public void setRawLoggedDate(String dataString)
	{
		this.textAreaRLD.append(dataString);
	}
}
