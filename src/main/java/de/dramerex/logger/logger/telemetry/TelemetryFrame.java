/*
 * Builds and switches the Swing telemetry screen: a top row of text fields, dials and a player
 * panel, a middle row of dials, and two charts at the bottom, all placed into
 * LD.f.jPanelTelemetry. The constructor creates the shared panels, buttons and text fields.
 * generateTelemetryGUI then styles the fields and builds the player and center panels before it
 * calls changeTelemetryView, because every north layout embeds those two panels.
 * changeTelemetryView cycles through three north layouts that reuse the same time field, player
 * panel and center panel, while the south chart panel is built only once. The player buttons act
 * on LD.jLT by setting its isinterrupted flag and calling its continue, init or step methods.
 */
package de.dramerex.logger.logger.telemetry;

import de.dramerex.logger.logger.LD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps panels and widgets as fields so each layout rebuild can attach the same instances again;
 * it is also the ChangeListener of the speed slider.
 */
public class TelemetryFrame implements ChangeListener {

	/**
	 * Created on the first build of view 2 and kept afterwards, so every later view 2 shows the
	 * same HistogramView instance.
	 */
	public HistogramView histogramView = null;
	
	JPanel jPanelTeleNorth0;	// Instrumente oben
	JPanel jPanelTeleNorth1;	// Instr. oben + Inst. Panel
	JPanel jPanelTeleNorth2;	// Time + Hist.. oben
	JPanel jPanelTeleCenter;	// Mitte kreisforumige Anzeige (Instrumente)
	JPanel jPanelTeleSouth;		// unten: Chart
	/**
	 * One player panel shared by all three north layouts; a Swing component has only one parent,
	 * so the layout built last holds it.
	 */
	JPanel jPanelPlayer;
	
	JButton stopButton, stepButton, runButton;
	JSlider jsSpeed;
	
	/**
	 * The same time field appears in every north layout and moves to whichever one is being built.
	 */
	public JTextField TextFieldTime;
	public JTextField TextFieldVoltage;
	public JTextField TextFieldCurrent;
	public JTextField TextFieldAlti;		// Höhe
	public JTextField TextFieldVario;		
	public JTextField TextFieldVelo;		// Geschwindigkeit
	public JTextField TextFieldRpm;			// RPM Drehzahl
	public JTextField TextFieldRC;
	public JTextField TextFieldcurAccuC;
	public JTextField TextFieldExtTemp;

	/**
	 * Altitude, vario, RPM and compass dials are built once in makeJPanelTeleCenter; voltage and
	 * current dials get new instances each time view 0 is built, so these fields point to the
	 * newest ones.
	 */
	public Dial1 dialAltitude;
	public Dial1 dialRPM;
	public Dial2 dialVario;
	public Dial3 dialVoltage;
	public Dial3 dialCurrent;
	public DialCompass dialCompass;
	
	/**
	 * Both charts are created only by the first changeTelemetryView call, through
	 * makeJPanelTeleSouth, and stay null until then.
	 */
	public TelemetryChart chartTele;
	public TelemetryGPSchart chartGPS;
	
	/**
	 * Compared with "simulation" in makeJPanelPlayer to decide whether the speed slider and the
	 * step action exist; any other value gives the telemetry variant.
	 */
	String mode;
	
	public int numberOfTelemetryView = -2;	// beim ersten Aufruf von changeTelemetryView wird Ansicht 1 gesetzt
	
	/**
	 * Content panel size, read in generateTelemetryGUI; every preferred size below is derived from
	 * it.
	 */
	int w, h;

	/**
	 * Heights in pixels: each north panel asks for hNorth+hCenter = 380, and the south chart panel
	 * gets what is left of h.
	 */
	int hNorth = 80;
	int hCenter = 300;
	

	/**************************************************************************************/
	/* 1. Constructor
	 ***************************************************************************************/	
	public TelemetryFrame(String mode){
		
		
		// Must be stored before generateTelemetryGUI runs, since makeJPanelPlayer reads it.
		this.mode=mode;

		// Container panels are created here but filled later, so the make methods can clear and
		// refill the same instances.
		jPanelTeleNorth0= new JPanel();	// Instrumente oben
		jPanelTeleNorth1= new JPanel();	// Instr. oben + Inst. Panel
		jPanelTeleNorth2= new JPanel();	// Time + Hist.. oben
		jPanelTeleCenter= new JPanel();	// Mitte kreisforumige Anzeige (Instrumente)
		jPanelTeleSouth	= new JPanel();	// unten: Chart
		jPanelPlayer	= new JPanel();

		stopButton = new JButton();
		stepButton = new JButton();
		runButton  = new JButton();
		jsSpeed = new JSlider();
		
		
		// The column count only sets a preferred width; the grid layouts below stretch each field
		// to its cell.
		TextFieldTime = new JTextField(6);		//size
		TextFieldVoltage = new JTextField(6);
		TextFieldCurrent= new JTextField(6);
		TextFieldAlti = new JTextField(6);
		TextFieldVario= new JTextField(6);
		TextFieldVelo = new JTextField(6);
		TextFieldRpm= new JTextField(6);
		TextFieldRC= new JTextField(6);
		TextFieldcurAccuC= new JTextField(6);
		TextFieldExtTemp=new JTextField(6);
		

		// Any exception while building is only printed, and the constructor returns with whatever
		// panels were finished.
		try {
			generateTelemetryGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	

/******************************************************************************************************/	
/*  Routine zum Erzeugen der Eingabemaske
/******************************************************************************************************/
	public void generateTelemetryGUI() throws Exception{

		// LD.f must be non-null here, and its size must be final, because all later layout sizes
		// derive from w and h.
		w=LD.f.getcontentPanelWidth();
		h=LD.f.getcontentPanelHeight();

		// All ten fields share the same bold 30-point style; Locale.US forces a dot as decimal
		// separator, so %5.2f on 0 shows " 0.00".
		TextFieldTime.setHorizontalAlignment(SwingConstants.CENTER);
		TextFieldTime.setFont(new java.awt.Font("Tahoma",1,30));
		TextFieldTime.setBackground(new java.awt.Color(202,202,202));
		TextFieldTime.setBorder(BorderFactory.createEmptyBorder());
		TextFieldTime.setForeground(Color.blue);
		TextFieldTime.setText(String.format(Locale.US,"%5.2f sec",0.));

		TextFieldVoltage.setHorizontalAlignment(SwingConstants.CENTER);
		TextFieldVoltage.setFont(new java.awt.Font("Tahoma",1,30));
		TextFieldVoltage.setBackground(new java.awt.Color(202,202,202));
		TextFieldVoltage.setBorder(BorderFactory.createEmptyBorder());
		TextFieldVoltage.setForeground(Color.blue);
		TextFieldVoltage.setText(String.format(Locale.US,"%5.2f   V  ",0.));
		// Voltage, current, speed, rpm, RC, capacity and temperature fields are disabled so they
		// cannot be edited; time, altitude and vario stay enabled.
		TextFieldVoltage.setEnabled(false);

		TextFieldCurrent.setHorizontalAlignment(SwingConstants.CENTER);
		TextFieldCurrent.setFont(new java.awt.Font("Tahoma",1,30));
		TextFieldCurrent.setBackground(new java.awt.Color(202,202,202));
		TextFieldCurrent.setBorder(BorderFactory.createEmptyBorder());
		TextFieldCurrent.setForeground(Color.blue);
		TextFieldCurrent.setText(String.format(Locale.US,"%5.2f   A  ",0.));
		TextFieldCurrent.setEnabled(false);
		
		TextFieldAlti.setHorizontalAlignment(SwingConstants.CENTER);
		TextFieldAlti.setFont(new java.awt.Font("Tahoma",1,30));
		TextFieldAlti.setBackground(new java.awt.Color(202,202,202));
		TextFieldAlti.setBorder(BorderFactory.createEmptyBorder());
		TextFieldAlti.setForeground(Color.blue);
		TextFieldAlti.setText(String.format(Locale.US,"%5.2f  m ",0.));
		
		TextFieldVario.setHorizontalAlignment(SwingConstants.CENTER);
		TextFieldVario.setFont(new java.awt.Font("Tahoma",1,30));
		TextFieldVario.setBackground(new java.awt.Color(202,202,202));
		TextFieldVario.setBorder(BorderFactory.createEmptyBorder());
		TextFieldVario.setForeground(Color.blue);
		TextFieldVario.setText(String.format(Locale.US,"%5.2f m/s",0.));

		TextFieldVelo.setHorizontalAlignment(SwingConstants.CENTER);
		TextFieldVelo.setFont(new java.awt.Font("Tahoma",1,30));
		TextFieldVelo.setBackground(new java.awt.Color(202,202,202));
		TextFieldVelo.setBorder(BorderFactory.createEmptyBorder());
		TextFieldVelo.setForeground(Color.blue);
		TextFieldVelo.setText(String.format(Locale.US,"%5.2f m/s",0.));
		TextFieldVelo.setEnabled(false);
		
		TextFieldRpm.setHorizontalAlignment(SwingConstants.CENTER);
		TextFieldRpm.setFont(new java.awt.Font("Tahoma",1,30));
		TextFieldRpm.setBackground(new java.awt.Color(202,202,202));
		TextFieldRpm.setBorder(BorderFactory.createEmptyBorder());
		TextFieldRpm.setForeground(Color.blue);
		TextFieldRpm.setText(String.format(Locale.US," %5.2f rpm",0.));
		TextFieldRpm.setEnabled(false);
		
		TextFieldRC.setHorizontalAlignment(SwingConstants.CENTER);
		TextFieldRC.setFont(new java.awt.Font("Tahoma",1,30));
		TextFieldRC.setBackground(new java.awt.Color(202,202,202));
		TextFieldRC.setBorder(BorderFactory.createEmptyBorder());
		TextFieldRC.setForeground(Color.blue);
		TextFieldRC.setText(String.format(Locale.US,"%5.2f",0.));
		TextFieldRC.setEnabled(false);
		
		TextFieldcurAccuC.setHorizontalAlignment(SwingConstants.CENTER);
		TextFieldcurAccuC.setFont(new java.awt.Font("Tahoma",1,30));
		TextFieldcurAccuC.setBackground(new java.awt.Color(202,202,202));
		TextFieldcurAccuC.setBorder(BorderFactory.createEmptyBorder());
		TextFieldcurAccuC.setForeground(Color.blue);
		TextFieldcurAccuC.setText(String.format(Locale.US,"%5.2f",0.));
		TextFieldcurAccuC.setEnabled(false);
		
		TextFieldExtTemp.setHorizontalAlignment(SwingConstants.CENTER);
		TextFieldExtTemp.setFont(new java.awt.Font("Tahoma",1,30));
		TextFieldExtTemp.setBackground(new java.awt.Color(202,202,202));
		TextFieldExtTemp.setBorder(BorderFactory.createEmptyBorder());
		TextFieldExtTemp.setForeground(Color.blue);
		TextFieldExtTemp.setText(String.format(Locale.US,"%5.2f °C",0.));
		TextFieldExtTemp.setEnabled(false);
		


		
		// Player and center panels must exist before changeTelemetryView, since the north layout
		// it builds adds both of them.
		makeJPanelPlayer();
		makeJPanelTeleCenter();
		changeTelemetryView();
		
	}


	/******************************************************************************************************/	
	/*  Routine 			make Panel North
	 * 		North: Instrumente oben...verschieden
	 * 
	/******************************************************************************************************/
	public void makeJPanelTeleNorth0(){	
		
		// A fresh top-row panel on every call; the previous one was dropped by removeAll on
		// jPanelTeleNorth0 in changeTelemetryView.
		JPanel jPanelTeleN = new JPanel();
		
		jPanelTeleNorth0.setPreferredSize(new Dimension(w, hNorth+hCenter));
		jPanelTeleNorth0.setLayout(new BorderLayout());
		jPanelTeleNorth0.setBackground(Color.lightGray);
		
		jPanelTeleN.setPreferredSize(new Dimension(w, hNorth));
		// GridLayout with no arguments puts the four children in one row of equal cells: time,
		// voltage dial, current dial, player.
		jPanelTeleN.setLayout(new GridLayout());
		jPanelTeleN.setBackground(Color.lightGray);
		
		jPanelTeleN.add(TextFieldTime);

		dialVoltage = new Dial3("Voltage [V]");
		jPanelTeleN.add(dialVoltage);
		
		dialCurrent = new Dial3("Current [A]");
		jPanelTeleN.add(dialCurrent);
		
		jPanelTeleN.add(jPanelPlayer);



		jPanelTeleNorth0.add(jPanelTeleN,BorderLayout.NORTH);
		// Adding jPanelTeleCenter here takes it out of any other north panel that held it before.
		jPanelTeleNorth0.add(jPanelTeleCenter,BorderLayout.CENTER);
	}

	/******************************************************************************************************/	
	/*  Routine 			make Panel North
	 * 		North: Instrumente oben...verschieden
	 * 
	/******************************************************************************************************/
	public void makeJPanelTeleNorth1(){	
		
		JPanel jPanelTeleN 		= new JPanel();
		JPanel jPanelTeleLeft 	= new JPanel();
		
		jPanelTeleNorth1.setPreferredSize(new Dimension(w, hNorth+hCenter));
		
		jPanelTeleNorth1.setLayout(new BorderLayout());
		jPanelTeleNorth1.setBackground(Color.lightGray);
		
		jPanelTeleN.setPreferredSize(new Dimension(w, hNorth));
		jPanelTeleN.setLayout(new BorderLayout());
		jPanelTeleN.setBackground(Color.lightGray);
		
		
		// The three-by-three grid holds exactly the nine fields added below, filled row by row:
		// time, voltage, current; altitude, vario, speed; rpm, capacity, temperature.
		jPanelTeleLeft.setLayout(new GridLayout(3,3));
		// Two thirds of the width by integer division, e.g. w=900 gives 600; the player sits at
		// EAST with its own preferred width.
		jPanelTeleLeft.setPreferredSize(new Dimension(2*w/3, hNorth));
		jPanelTeleLeft.setBackground(Color.lightGray);
		jPanelTeleLeft.add(TextFieldTime);
		jPanelTeleLeft.add(TextFieldVoltage);
		jPanelTeleLeft.add(TextFieldCurrent);
		jPanelTeleLeft.add(TextFieldAlti);
		jPanelTeleLeft.add(TextFieldVario);
		jPanelTeleLeft.add(TextFieldVelo);
		jPanelTeleLeft.add(TextFieldRpm);
		jPanelTeleLeft.add(TextFieldcurAccuC);
		jPanelTeleLeft.add(TextFieldExtTemp);

		jPanelTeleN.add(jPanelTeleLeft,BorderLayout.CENTER);
		jPanelTeleN.add(jPanelPlayer,BorderLayout.EAST);

		jPanelTeleNorth1.add(jPanelTeleN,BorderLayout.NORTH);
		jPanelTeleNorth1.add(jPanelTeleCenter,BorderLayout.CENTER);
	}
	
	/******************************************************************************************************/	
	/*  Routine 			make Panel North
	 * 		North: time + histogram oben...verschieden
	 * 
	/******************************************************************************************************/
	public void makeJPanelTeleNorth2(){	
		
		JPanel jPanelTeleLeft 	= new JPanel();
		JPanel jPanelTeleRight 	= new JPanel();
		
		jPanelTeleNorth2.setPreferredSize(new Dimension(w, hNorth+hCenter));
		jPanelTeleNorth2.setLayout(new BorderLayout());
		jPanelTeleNorth2.setBackground(Color.lightGray);
		
		jPanelTeleLeft.setLayout(new GridLayout(4,1));
		// Fixed 250 px column for time and player; the right part asks for w-250, e.g. w=900
		// leaves 650 for the histogram.
		jPanelTeleLeft.setPreferredSize(new Dimension(250, hNorth+hCenter));
		jPanelTeleLeft.setBackground(Color.white);
		jPanelTeleLeft.add(new JLabel("Time"));
		jPanelTeleLeft.add(TextFieldTime);
		jPanelTeleLeft.add(jPanelPlayer);
		
		
		jPanelTeleRight.setPreferredSize(new Dimension(w-250, hNorth+hCenter));
		jPanelTeleRight.setBackground(Color.white);
		
		// Built only once, so repeated switches to this view reuse the same histogram component.
		if (histogramView==null){
			histogramView = new HistogramView();		// create histogram GUI
		}
		
		jPanelTeleRight.add(histogramView);

		jPanelTeleNorth2.add(jPanelTeleLeft,BorderLayout.WEST);	
		jPanelTeleNorth2.add(jPanelTeleRight,BorderLayout.CENTER);
		
	}


	/******************************************************************************************************/	
	/*  Routine 			make Panel Center
	 * 	center: Instrumente (Höhe + Vario + Drehzahl + Kompass)
	 * 
	/******************************************************************************************************/
	public void makeJPanelTeleCenter(){	
		
		jPanelTeleCenter.setPreferredSize(new Dimension(w, hCenter));
		// One row of four equal columns: altitude, vario, rpm and compass.
		jPanelTeleCenter.setLayout(new GridLayout());
		jPanelTeleCenter.setBackground(Color.lightGray);
		
		// Called only from generateTelemetryGUI, so these dial instances survive every later view
		// switch.
		dialAltitude = new Dial1("Altitude [m]");
		jPanelTeleCenter.add(dialAltitude);
		
		dialVario = new Dial2("Vario [m/s]");
		jPanelTeleCenter.add(dialVario);

		dialRPM = new Dial1("rpm x 100");
		dialRPM.setHmax(10.0);
		jPanelTeleCenter.add(dialRPM);
		
		dialCompass = new DialCompass();
		jPanelTeleCenter.add(dialCompass);

	}
	
	/******************************************************************************************************/	
	/*  Routine		unten: 	make Panel South	
	/******************************************************************************************************/
	public void makeJPanelTeleSouth(){	

		// Takes the remaining height, e.g. h=700 gives 700-80-300 = 320; setFullScreenChart later
		// uses 5 px less than this.
		jPanelTeleSouth.setPreferredSize(new Dimension(w,h-hNorth-hCenter));
		jPanelTeleSouth.setLayout(new GridLayout());
		jPanelTeleSouth.setBackground(Color.lightGray);

		// The two charts share the south row in equal halves.
		chartTele = new TelemetryChart();
		jPanelTeleSouth.add(chartTele);
		
		chartGPS = new TelemetryGPSchart();
		jPanelTeleSouth.add(chartGPS);
	}


	/******************************************************************************************************/	
	/*  Routine 			make Panel PLayer
	 * 		Player mit Stop, Step/Telemetry, Run und (bei Simulation) Slider
	 * 
	/******************************************************************************************************/
	public void makeJPanelPlayer(){	

		
		jPanelPlayer.setSize(new Dimension(300, 40));
		jPanelPlayer.setLayout(new BorderLayout());
		jPanelPlayer.setBackground(Color.lightGray);
		
		// The speed slider is added only in simulation mode, below the three buttons.
		if (mode.equals("simulation")){
			jPanelPlayer.add(jsSpeed, BorderLayout.SOUTH);
		}
		
		



		stopButton.setFont(new Font("Tahoma",0,10));
		// Icons are loaded from the classpath root, and the disabled icon uses the same image.
		stopButton.setIcon(new ImageIcon(getClass().getResource("/stop_d.gif")));
		stopButton.setToolTipText("Stop");
		stopButton.setDisabledIcon(new ImageIcon(getClass().getResource("/stop_d.gif")));		
		stopButton.setEnabled(true);
		stopButton.setBounds(60,0,20,20);
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				stopButtonActionPerformed(evt);
			}
		});
		jPanelPlayer.add(stopButton, BorderLayout.WEST);


		// In simulation the step button gets an icon and a listener that calls
		// stepButtonActionPerformed.
		if (mode.equals("simulation")){
			stepButton.setIcon(new ImageIcon(getClass().getResource("/step_d.gif")));
			stepButton.setDisabledIcon(new ImageIcon(getClass().getResource("/step_d.gif")));
			stepButton.setToolTipText("Step");
			stepButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					stepButtonActionPerformed(evt);
				}
			});			
		}else{

			// Outside simulation the step button shows the text "Telemetry", and no listener is
			// registered for it in this branch.
			stepButton.setFont(new Font("Tahoma",0,16));
			stepButton.setToolTipText("Telemetry");
			stepButton.setText("Telemetry");
		}
		stepButton.setEnabled(true);
		stepButton.setBounds(100,0,20,20);
		jPanelPlayer.add(stepButton, BorderLayout.CENTER);


		
		runButton.setFont(new Font("Tahoma",0,10));
		runButton.setIcon(new ImageIcon(getClass().getResource("/start_d.gif")));
		if (mode.equals("simulation")){
			runButton.setToolTipText("Play");
		}else{
			runButton.setToolTipText("Start");		
		}
		runButton.setDisabledIcon(new ImageIcon(getClass().getResource("/start_d.gif")));
		runButton.setEnabled(true);
		runButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				runButtonActionPerformed(evt);
			}
		});
		jPanelPlayer.add(runButton, BorderLayout.EAST);
		runButton.setBounds(140,0,20,20);

		// The listener is registered before the value is set; the slider starts at its default 50,
		// so setValue(100) changes it and fires stateChanged. The inverted range 0 to 100 puts the
		// maximum at the reversed end of the track.
		jsSpeed.addChangeListener(this);
		jsSpeed.setMinimum(0);
		jsSpeed.setMaximum(100);
		jsSpeed.setInverted(true);
		jsSpeed.setValue(100);
	}

	/*****************************************************************************************
	 * change Telemetry View and GUI according to control parameters
	 ****************************************************************************************/
	public void changeTelemetryView(){
		
		// Cycle trace from the initial -2: the first call gives -1, which is turned into view 1;
		// the following calls give 2, 3%3=0, 1, 2, and so on.
		numberOfTelemetryView++;
		// The first call adds view 1 and builds the south chart panel exactly once; it skips
		// removeAll and updateUI because the container is filled for the first time.
		if (numberOfTelemetryView==-1){
			// erster Aufruf: Ansicht 1 aufbauen, Chart-Panel einmalig erzeugen
			numberOfTelemetryView=1;

			makeJPanelTeleNorth1();
			LD.f.jPanelTelemetry.add(jPanelTeleNorth1);

			makeJPanelTeleSouth();
			LD.f.jPanelTelemetry.add(jPanelTeleSouth);
			return;

		}
		
		// Keeps the counter within 0..2, so the views repeat in the order 2, 0, 1.
		numberOfTelemetryView %=3;
		
		// Clearing first leaves exactly one north panel and the south panel in the container.
		LD.f.jPanelTelemetry.removeAll();		// jetzt vorher löschen
		
		if (numberOfTelemetryView==0){

			// The chosen panel is emptied before it is rebuilt, because each make method adds new
			// children every time it runs.
			jPanelTeleNorth0.removeAll();
			makeJPanelTeleNorth0();
			LD.f.jPanelTelemetry.add(jPanelTeleNorth0);
		

		}else if (numberOfTelemetryView==1){

			jPanelTeleNorth1.removeAll();
			makeJPanelTeleNorth1();
			LD.f.jPanelTelemetry.add(jPanelTeleNorth1);

		}else if (numberOfTelemetryView==2){

			jPanelTeleNorth2.removeAll();
			makeJPanelTeleNorth2();
			LD.f.jPanelTelemetry.add(jPanelTeleNorth2);
		}
		
		// Re-added after the north panel because the removeAll above detached it too.
		LD.f.jPanelTelemetry.add(jPanelTeleSouth);
		// Makes Swing lay out and repaint the swapped panels.
		LD.f.jPanelTelemetry.updateUI();	


		
		
	}
	
	/*****************************************************************************************
	 *  change layout for chart to fullscreen chart
	 ****************************************************************************************/

	public void setFullScreenChart(boolean fullscreenmode){
		
		// Fullscreen grows the chart area by 220 px, e.g. h=700 gives 315 normally and 535 in
		// fullscreen.
		if (fullscreenmode){
			jPanelTeleSouth.setPreferredSize(new Dimension(w, h-hNorth-hCenter-5+220));	
		}else{
			jPanelTeleSouth.setPreferredSize(new Dimension(w, h-hNorth-hCenter-5));	
			
		}
	
		jPanelTeleSouth.updateUI();
		
	}

	
	/*****************************************************************************************
	 *  initialisieren von Telemetry Frame
	 ****************************************************************************************/

	public void initFrameComponents(){
		
		// Requires the charts created by the first changeTelemetryView call; before that, chartGPS
		// is null.
		chartGPS.getDataset().clear();
		chartTele.getDataset().clear();
		
	}
	

	/*****************************************************************************************
	 *  get Simulation Speed
	 ****************************************************************************************/

	public int getSimulationSpeed(){
		// Raw slider value in the range 0..100, starting at 100.
		return jsSpeed.getValue();
	}
	
	/*****************************************************************************************
	 *  Slider 
	 ****************************************************************************************/
	public void stateChanged(ChangeEvent e) {

	}
	

	
/*****************************************************************************************
		 * Button RUN -> Start TELEMETRY 
		 ****************************************************************************************/
		private void runButtonActionPerformed(ActionEvent evt) {
							
			// wurde Telemetrie vorher unterbrochen?
			if ((LD.jLT.isinterrupted)||(LD.jLT.stepwise)){
				// Ja: Jetzt weitermachen
				LD.jLT.continueTelemetry();
			}else{

				// Nein: Neustart ...
				LD.jLT.isinterrupted=true;		// interuprted
				// Fresh start: the flag is set before iniSimulation is called, so that method runs
				// with isinterrupted already true.
				LD.jLT.iniSimulation();			// initialize
				
			}
		
		} 
		/*****************************************************************************************
		 * Button STEP -> Start TELEMETRY STep by step
		 ****************************************************************************************/
		private void stepButtonActionPerformed(ActionEvent evt) {
			// Step always marks the run as interrupted first; runButtonActionPerformed treats
			// isinterrupted or stepwise as a paused run to continue.
			LD.jLT.isinterrupted=true;		// interuprted
			
			LD.jLT.stepTelemetry();
			
		}
		/*****************************************************************************************
		 * Button STOP -> Ende TELEMETRY 
		 ****************************************************************************************/
		private void stopButtonActionPerformed(ActionEvent evt) {

			// Stop only raises the interrupt flag; runButtonActionPerformed checks this flag to
			// choose continueTelemetry over a fresh iniSimulation.
			LD.jLT.isinterrupted=true;		// interuprted
			

		} 

}
