/*
 * Runs a desktop data-logger application. The constructor builds the shared state in LD, the main
 * frame, the serial connection, the property sets and the help system, and then sends standard
 * error to a log file. Each action method stores an action code and starts a worker thread. The
 * worker's run loop steps through a small state machine until Stopped is set. Reading a file
 * chains STARTFILEREAD, LoggerFileDATA, GRAPHICS and STOP, reading the logger chains READLOGGER,
 * GRAPHICS and STOP, and the device and configuration actions mostly run one step before STOP.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.SerialPort.CommPortOpen;
import de.dramerex.logger.logger.SerialPort.SerialParameters;
import de.dramerex.logger.logger.charts.GPSdiagram;
import de.dramerex.logger.logger.charts.diagramJfreechart;
import de.dramerex.logger.logger.jetiBox.JetiBoxControl;
import de.dramerex.logger.logger.telemetry.TelemetryControl;

import java.awt.Color;
import java.awt.Dimension;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

import javax.comm.UnsupportedCommOperationException;

/**
 * Serves as the Runnable of every worker thread it starts, so run always works on this instance's
 * shared fields.
 */
public class JLogger implements Runnable
{
    public final String version = "0.9.3";
    public final String updated = "11.3.2012";

    public JLoggerFrame f;
    public JLoggerParameter jLP;
    private JLoggerFiles jLFiles;
    private SerialParameters parameters;

    public CommPortOpen connection;
    public  PropertyEditorPanel propertyEditorPanel;
    public Properties logProperties;
    public Properties airfieldProperties;

    protected Thread worker;
    public diagramJfreechart diagram = null;
    public GPSdiagram chartGPS = null;
    public TelemetryControl tele;
    public JetiBoxControl jeti;

    /**
     * Action codes dispatched by run; they only need to be distinct and match the case labels.
     */
    private final int STARTFILEREAD = 0;
    private final int LoggerFileDATA = 1;
    private final int GRAPHICS = 2;
    private final int STOP = 3;
    private final int READLOGGER = 4;
    private final int READLOGGERCONFIG = 5;
    private final int CHANGELOGGERCONFIG = 6;
    private final int SAVEDATA = 7;
    private final int CLEARLOGGER = 8;
    private final int COMSETUP = 9;
    private final int TELEMETRY = 10;
    private final int SIMULATION = 11;
    private final int GPSMOUSE = 12;
    private final int JETIBOX = 13;
    
    public int Delay = 1;
    /**
     * Loop condition of run: a step or actionStop sets it true, and initThread resets it to false
     * before each start.
     */
    public boolean Stopped = false;
    /**
     * Current step of the state machine: action methods write it before the worker starts, and run
     * rewrites it as steps chain.
     */
    private int Action = 0;
    /**
     * Set once the final tabbed panes have been added, so a later file or logger read doesn't add
     * them a second time.
     */
    public boolean dataAvailable = false;
    public boolean DataFromLoggerAvailable = false;
    public int Ndatasets;
    public double loggerDataTime = 0;
    /**
     * Port name taken from LD.devices[1][0] each time a worker starts.
     */
    public String loggerCOM = null;
    String titel;

    public JLogger()
    {

        // LD is reset first because the logger list, the active logger and the frame all live in
        // it.
        LD.ldInit();

    	LD.JLoggerList.add(new JLoggerMeissner());
    	
    	// The active logger is the first list entry, which is the JLoggerMeissner added just
    	// before.
    	LD.jLA = LD.JLoggerList.get(0);
    	

        f = new JLoggerFrame(this);
        LD.jLC = new JLoggerConfig();
        LD.LC = this;
        
        f.setVisible(true);
        
        jLFiles = new JLoggerFiles();
        new JLoggerData();
        
    	jLP = new JLoggerParameter(this);
    	// logProperties is created before the properties file is loaded and before
    	// logPropertiesParameter reads it.
    	logProperties = new Properties();
        jLFiles.loadPropertiesFile();
        logPropertiesParameter();
        parameters = new SerialParameters();
        
        connection = new CommPortOpen(f,parameters);
        		
        titel = f.getTitle();


        // The error log sits in the application directory.
        final String LOGFILENAME = de.dramerex.logger.logger.LD.getApplicationDirectory() + "/error.log";

        LD.myAirfield 		= new Airfield0();
        airfieldProperties  = new Properties();
        jLFiles.loadAirfieldPropertiesFile();
        airfieldPropertiesParameter();

        new RealizeHelpSystem();

        try
        {
 	           // From here on standard error goes to error.log, and FileOutputStream replaces any
 	           // earlier log. If the file can't be opened the exception is ignored and standard
 	           // error stays as it was.
 	           System.setErr(new PrintStream(new FileOutputStream(LOGFILENAME)));
        }
        catch (Exception e){};

        System.out.println("for errors see " + LOGFILENAME);
 			propertyEditorPanel = new PropertyEditorPanel();
 			// The property editor is placed right of the content panel, 180 pixels wide and as
 			// high as that panel.
 			propertyEditorPanel.setLocation(f.getcontentPanelWidth(), 0);
 			propertyEditorPanel.setSize(new Dimension(180, f.contentPanelHeight));
        jLFiles.loadLoggerConfigFile();
        
        
    }

    /**
     * Resets all loaded data before starting the worker. The actions that read the logger, read
     * its configuration, set up the port, run telemetry or use the Jeti box come through here,
     * while the others keep the current data.
     */
    public void runLoggerAction()
    {
        clearAll();
        initThread();
    }
    
    /**
     * A new thread is made on every call, and loggerCOM is read again each time, so a port change
     * takes effect at the next action.
     */
    public void initThread()
    {
    	loggerCOM = LD.devices[1][0];  
    	
        worker = new Thread(this);
    	
        // Must precede start, or the run loop would not enter when a previous action had stopped.
        Stopped = false; 
        worker.start(); 
    }
    
    public void save()
    {
        Action = SAVEDATA;
        initThread();
    }

    public void setStopped()
    {
        Stopped = true;
    }

    public boolean getStopped()
    {
        return Stopped;
    }

    public void actionLoadDATAfromFile()
    {
        // The first file load adds the final tabs once and selects tab 4.
        Action = STARTFILEREAD;
        if(!this.dataAvailable)
        {
            f.addFinalTabbedPanes();
            f.setTabbedPaneSelected(4);
            this.dataAvailable = true; 
        }
        initThread();
    }

    public void actionGraphics()
    {
        Action = GRAPHICS;
        initThread();
    }

    public void actionStop()
    {
        // The worker notices the request only at the top of its loop, so the current step finishes
        // first.
        Action = STOP;
        Stopped = true;
    }

    public void actionReadLogger()
    {
        Action = READLOGGER;
        if(!this.dataAvailable)
        {
            f.addFinalTabbedPanes();
            // The first logger read adds the final tabs once and selects tab 1.
            f.setTabbedPaneSelected(1);
            this.dataAvailable = true;
        }
        runLoggerAction();
    }

    public void actionReadLoggerConfig()
    {
        Action = READLOGGERCONFIG;
        runLoggerAction();
    }

    public void actionChangeLoggerConfig()
    {
        Action = CHANGELOGGERCONFIG;
        initThread();
    }

    public void actionClearLogger()
    {
        Action = CLEARLOGGER;
        // the configuration shown is sent with the clear mode
        initThread();
    }

    public void actionCOMSetup()
    {
        Action = COMSETUP;
        runLoggerAction();
    }

    public void actionClosePort()
    {
        // Stops the worker before closing, so no new step opens the port again.
        actionStop();
        connection.closeConnection();
    }

    public void actionOpenPortFirstTime()
    {
        // Same path as actionCOMSetup.
        Action = COMSETUP;
        runLoggerAction();
    }

    public void actionTelemetry()
    {
        Action = TELEMETRY;
        runLoggerAction();
    }

    public void actionSimulation()
    {
        Action = SIMULATION;
        initThread();
    }
    public void actionGPSMOUSE()
    {
        Action = GPSMOUSE;
        initThread();
    }
    
    public void actionJetiBox()
    {
        Action = JETIBOX;
        runLoggerAction(); 
    }
    @Override
    public void run()
    {
        // Each pass runs one step, which either sets Stopped or moves Action to the next step, so
        // a chained action finishes within one worker run.
        while(!Stopped) 
        {
            switch(Action)
            {
                case STARTFILEREAD:
                	// A cancelled file choice ends the run without reading anything.
                	if(jLFiles.chooseLoggerDataFile())
                    {
                        f.setTitle(titel +"          " + jLFiles.filename);
                        Action = LoggerFileDATA;
                    }
                    else
                    {
                        Stopped = true;
                    }
                    break;

                case LoggerFileDATA:
                	// On a failed read the worker stops before any diagram is built.
                	if (jLFiles.fileInput()) 
                    {
                        f.setMenuFileSaveEnable(true);
                        Action = GRAPHICS;
                    }
                    else
                    {
                        Stopped = true;
                    }
                    break;
                    
                case GRAPHICS:
                	// Diagrams are rebuilt on every pass through here, and the GPS tab is added
                	// only when the active logger reports GPS data.
                	diagrams();
                    if(LD.jLA.isGPSAvailable())
        	    	{     	
                    	f.addGPSGraphic();
            		}
                    // falls through to STOP

                case STOP:
                	// Without a data set the property editor and simulation button are left as
                	// they are, but the worker still stops.
                	if(LD.getLoggerDataSetAvailable())
                    {
                        f.buttonPropertyEditor.setText("PE off");
                    	f.cbMenuItemPropertyEditor.setSelected(true);
                    	propertyEditorPanel.initPropertyEditor();
                        LD.jLC.updateLoggerCheckBoxes();
                        f.buttonSimulation.setVisible(true);
                    }
                    Stopped = true;
                    break;
                    
                case READLOGGER:
                    
                	// readLoggerConfig opens and closes the port itself, so the port is opened
                	// again for the data transfer.
                	readLoggerConfig();
                	
               	 connection.openConnection(loggerCOM);
                    try
                    {
                        connection.converse();
                        // A conversation that returned no byte is handled like an IOException.
                        if (!connection.haveReadBytes)
                            throw new IOException("no data from the logger");
                        f.setTitle(titel +"          Data from Logger");
                        DataFromLoggerAvailable = true;
                        ((JLoggerMeissner)LD.JLoggerList.get(0)).iniAdditionalSensorData();
                        f.textAreaRLD.append(LD.jLA.interpretLOGDData().toString());
                    
                        f.setMenuFileSaveEnable(true);
                        LD.jLFiles.dataFileAttribute = 2;
                        LD.setLoggerDataSetAvailable(true);

                        f.setMenuFileSaveEnable(true);
                        // A successful read sets Action to GRAPHICS, so the diagrams are built on
                        // the next pass. An IOException, a read without any byte or an unsupported
                        // port setting goes straight to STOP.
                        if(connection.haveReadBytes)
                        {
                            // This also clears a stop requested during the read, so the GRAPHICS
                            // and STOP steps still run.
                            Stopped = false;
                        }

                        					Action = GRAPHICS;

                        } catch (IOException ex) {
                        Action = STOP;

                    } catch (UnsupportedCommOperationException e1) {
                    	Action = STOP;
                    }
                    // The port is closed after a successful read and after either caught
                    // exception.
                    connection.closeConnection();
                break;
                
                // Unlike readLoggerConfig, this step interprets the configuration only if bytes
                // arrived, and then tells the user to switch the logger off.
                case READLOGGERCONFIG:
                    connection.openConnection(loggerCOM);
                    LD.jLC.setLoggerActionLabel("Switch on your logger!");
                    connection.expectBytes();
                    connection.closeConnection();
                    // without a byte from the logger the configuration is kept
                    if (connection.haveReadBytes)
                    {
                        LD.jLA.readLoggerConfig();
                        LD.jLC.setRecordPaneColor(Color.green);
                    	LD.jLC.updateLoggerCheckBoxes();   
                        LD.f.setTextAreaProto("\nConfiguration read from Logger: " + LD.jLA.actualLoggerConfigurationToString());
                       	LD.jLC.setLoggerActionLabel("Switch off your logger!");
                    }
					    Action = STOP;
            			break;
                
                case CHANGELOGGERCONFIG:
                    connection.openConnection(loggerCOM);
                    // Sends the configuration, waits 100 ms, then zeroes the first
                    // getHeaderConfigSize bytes of the raw data and stores them back before the
                    // configuration is read again.
                    LD.jLC.readWriteLoggerConfiguration(true);
                    try{Thread.sleep(100);}catch(Exception e){}
                    byte[] dat = LD.jLA.getRawData();
                    for (int y = 0; y < LD.jLA.getHeaderConfigSize(); y++) { dat[y] = 0;};
                    LD.jLA.setDat(dat);                    
                    readLoggerConfig();
                    connection.closeConnection();
                    Action = STOP;
            break;
                    
                case SAVEDATA:
                    jLFiles.saveLoggerData();
                    Action = STOP;
                    break;
                    
                // Sends the shown configuration, waits out the erase with a progress bar, clears
                // the header bytes and reads the configuration back.
                case CLEARLOGGER:
                    connection.openConnection(loggerCOM);
                    LD.jLC.readWriteLoggerConfiguration(true);
                  
                    
                    try {
                    		LD.jLC.switchProgressBarForEEPROMeraseOn();
                    		// The wait is numberOf32kBlocks * 63 steps of 100 ms each; with 4
                    		// blocks that is 252 steps, about 25 s. The bar value is 100 * i / steps
                    		// truncated, so the last step shows 99, not 100. With zero blocks
                    		// there is no wait.
                    		int steps = LD.numberOf32kBlocks*63;
                        	int i = 0;
	                    	for (i = 0; i < steps; i++)
	                           {
	                        	   Thread.sleep(100);
	                        	   LD.jLC.jProgressBar.setValue((int) (100.*i/steps));
	                           };
	                       
	                    	   dat = LD.jLA.getRawData();
	                           for ( i = 0; i < LD.jLA.getHeaderConfigSize(); i++) { dat[i] = 0;};
	                           LD.jLA.setDat(dat);
	                            
            	    	 LD.jLC.switchProgressBarForEEPROMeraseOff();
              	         readLoggerConfig();
                        }
                    
                    catch (Exception e) { }
                    
                   
                    connection.closeConnection();
                    Action = STOP;
            break;                    
                    
                case COMSETUP:


              	    // Opens the connection with no port name, then clears the text area and closes
              	    // it again.
              	    connection.openConnection(null);
                    f.setTextAreaLD("");
                    connection.closeConnection();
                    Action = STOP;
                    break;
                case TELEMETRY:
                	// An existing telemetry control is reused unless it is in simulation mode, in
                	// which case a new one replaces it.
                	if(tele == null)
                	{
                       	tele = new TelemetryControl("telemetry");
	                   	
                	} else {
		                    if(tele.getSimulationMode())
		                    {
		                    	tele = new TelemetryControl("telemetry");
		                    }
		                    else
		                    {
		                    	tele.continueTelemetry();
		                    }
                	}

                	// no data set until the first frame arrives, so STOP leaves the property editor
                	LD.setLoggerDataSetAvailable(false);
                	if (LD.jLA.getTelemetryDataFormat()==0) {
                		connection.openConnection(loggerCOM);
	                    try {
	                	 	if (connection.portIsOpen())
	                        	{
	                   	 		connection.myPort.setSerialPortParams(9600,
	                   	 			          connection.myPort.DATABITS_8,
	                   	 			          connection.myPort.STOPBITS_1,
	                   	 			          connection.myPort.PARITY_NONE);	
	                       		}
                		} catch (UnsupportedCommOperationException e) { }
                	}
                	else {
                		LD.selectedPort = LD.devices[1][1];
						try {
							connection.openConnection(LD.selectedPort );
                    		connection.myPort.setSerialPortParams(19200,
	                                             connection.myPort.DATABITS_8,
	                                             connection.myPort.STOPBITS_1,
	                                             connection.myPort.PARITY_NONE);
						} catch (UnsupportedCommOperationException e) { }
                	}
                	
                    LD.jLC.setLoggerActionLabel("Switch on your logger!");               
                    // Action becomes STOP after the read returns, so the next pass ends the
                    // worker.
                    connection.readTelemetry();
                    Action = STOP;
					break;
                case SIMULATION:
                	// A new simulation control is made when none exists or the existing one is not
                	// in simulation mode. continueTelemetry is called only in the else branch, so
                	// a control created from null isn't continued here.
                	if(tele == null)
                	{
                       	tele = new TelemetryControl("simulation");
                	} else {
		                   if(!tele.getSimulationMode())
		                   {
		                   	   tele = new TelemetryControl("simulation");
		                   }
		                   tele.continueTelemetry();
                	 }
                    Action = STOP;
                    break;

                case JETIBOX:
                	// The Jeti box always uses the second device and port entries.
                	LD.selectedDevice = LD.devices [0][1];
                	LD.selectedPort = LD.devices [1][1];


 	                // The Jeti box control is created once and kept for later actions.
 	                if(jeti == null)
                	{
                       	jeti = new JetiBoxControl();
                	}
                   	

                	try {
	                	connection.openConnection(LD.selectedPort);
                   		connection.myPort.setSerialPortParams(19200,
                   			          connection.myPort.DATABITS_8,
                   			          connection.myPort.STOPBITS_1,
                   			          connection.myPort.PARITY_NONE);	
                    	
				      	 // The pane turns green only after the port parameters were accepted, just
				      	 // before reading starts.
				      	 jeti.jetiBoxFrame.setJetiBoxPaneColor(Color.green);
				      	 connection.readJetiBox();
						} catch (UnsupportedCommOperationException e) { }

                	// Stops directly without the STOP step, so the property editor is not touched.
                	Stopped = true;


                    break;
	                    
	            default:
	                break;
	        }
	    }
	}
			
    /**
     * Opens the port, waits for bytes, closes it, and then interprets the configuration even if no
     * byte arrived. It returns the value of the active logger's readLoggerConfig, which the shown
     * callers ignore.
     */
    int readLoggerConfig()
    {
        connection.openConnection(loggerCOM);
        LD.jLC.setLoggerActionLabel("Switch on your logger!");
        connection.expectBytes();
        connection.closeConnection();
            int y = LD.jLA.readLoggerConfig();
            LD.jLC.setRecordPaneColor(Color.green);
        	LD.jLC.updateLoggerCheckBoxes();   
            LD.f.setTextAreaProto("\nConfiguration read from Logger: " + LD.jLA.actualLoggerConfigurationToString());
        
            return y;
	}
    
    /**
     * Drops both charts, resets LD and every logger in the list, reloads the logger configuration
     * file, and resets the parameters, line counter, data time, text areas and GPS tab.
     */
    public void clearAll()
    {
        diagram = null;
        chartGPS = null;        
        LD.ldInit();
        for(int i = 0; i < LD.JLoggerList.size();i++)
        {    	
        	LD.JLoggerList.get(i).initLogger();
        }
        
        jLFiles.loadLoggerConfigFile();
        
        jLP.jLoggerParameterInit();
        LD.jLC.setSamplingRateSelected(false);
        
        jLFiles.setLinenumber(1);
        loggerDataTime = 0;
        f.textAreaRLD.setText("");    
        f.setTextAreaLD("");
        f.setTextAreaCALCD("");
        
        f.removeGPSGraphic();
        
        
        // The stored logger and airfield values are applied again after the reset.
        logPropertiesParameter();
        airfieldPropertiesParameter();
        

    }
    /**
     * Each key is optional, and an absent key leaves the logger's current value. Values are parsed
     * with new Double, so non-numeric text throws NumberFormatException out of this method and
     * skips the remaining keys.
     */
    public void logPropertiesParameter()
    {
        if (logProperties.containsKey("DroppingResistor"))
        {
        	LD.jLA.setDroppingResistorValue(new Double((logProperties.getProperty("DroppingResistor"))).doubleValue());
        }    
        if (logProperties.containsKey("Shunt"))
        {
        	LD.jLA.setShuntValue(new Double((logProperties.getProperty("Shunt"))).doubleValue());
        }  
        if (logProperties.containsKey("AccuCapacity"))
        {
        	LD.jLA.setAccuCapacityValue(new Double((logProperties.getProperty("AccuCapacity"))).doubleValue());
        }    
        if (logProperties.containsKey("AccuVoltage"))
        {
        	LD.jLA.setAccuVoltageValue(new Double((logProperties.getProperty("AccuVoltage"))).doubleValue());
        }         
    }
    /**
     * Applies each airfield key that is present, parsing numbers the same way as
     * logPropertiesParameter.
     */
    public void airfieldPropertiesParameter()
    {
        if (airfieldProperties.containsKey("AirfieldName"))
        {
        	LD.myAirfield.setAirfieldName(airfieldProperties.getProperty("AirfieldName"));
        }         
        if (airfieldProperties.containsKey("AirfieldLongitude"))
        {
        	LD.myAirfield.longitude0deg = new Double(airfieldProperties.getProperty("AirfieldLongitude")).doubleValue();
        }
        if (airfieldProperties.containsKey("AirfieldLatitude"))
        {
        	LD.myAirfield.latitude0deg = new Double(airfieldProperties.getProperty("AirfieldLatitude")).doubleValue();
        } 
        if (airfieldProperties.containsKey("AirfieldAltitude"))
        {
        	LD.myAirfield.setAltitudeAirfield(new Double(airfieldProperties.getProperty("AirfieldAltitude")).doubleValue());
        } 
        
        if (airfieldProperties.containsKey("LonW"))
        {
        	LD.myAirfield.setLonWAirfield(new Double(airfieldProperties.getProperty("LonW")).doubleValue());
        }  
        if (airfieldProperties.containsKey("LonE"))
        {
        	LD.myAirfield.setLonEAirfield(new Double(airfieldProperties.getProperty("LonE")).doubleValue());
        }         
        if (airfieldProperties.containsKey("LatS"))
        {
        	LD.myAirfield.setLatSAirfield(new Double(airfieldProperties.getProperty("LatS")).doubleValue());
        }  
        if (airfieldProperties.containsKey("LatN"))
        {
        	LD.myAirfield.setLatNAirfield(new Double(airfieldProperties.getProperty("LatN")).doubleValue());
        }
        
        if (airfieldProperties.containsKey("CorrectionDisplacementYlon"))
        {
        	LD.myAirfield.setSylon0(new Double(airfieldProperties.getProperty("CorrectionDisplacementYlon")).doubleValue());
        }
        if (airfieldProperties.containsKey("CorrectionDisplacementXlat"))
        {
        	LD.myAirfield.setSxlat0(new Double(airfieldProperties.getProperty("CorrectionDisplacementXlat")).doubleValue());
        }
        
        // Whole degrees are taken by truncation toward zero: 48.7 gives 48 and -11.6 gives -11.
        // This happens even when no key was present.
        LD.myAirfield.lat0dd = (int) LD.myAirfield.latitude0deg;
        LD.myAirfield.lon0dd = (int) LD.myAirfield.longitude0deg;        
        
        // The zone is prepared last, after every value above is set.
        LD.myAirfield.prepareAirfieldZone();
    }

    /**
     * Only closes the connection; unlike actionClosePort it does not stop the worker.
     */
    public void portClosed()
    {

        connection.closeConnection();
    }

    /**
     * Makes new chart objects on each call, replacing any earlier ones, and repaints the frame.
     */
    public void diagrams()
    {
        diagram = new diagramJfreechart();
         chartGPS = new  GPSdiagram();
        f.repaint();
        
    }



    /**
     * Returns the most recently started worker, or null before the first action.
     */
    public Thread getThread()
    {
        return worker;
    }

    public double getLoggerDataTime()
    {
        return loggerDataTime;
    }
    public void setLoggerDataTime(double loggerTime)
    {
        loggerDataTime = loggerTime;
    }    
    
    public boolean getDataFromLoggerAvailable()
    {
        return DataFromLoggerAvailable;
    }
    // each recording read from a file counts its data sets from the first
    public  void generateTelemrtryObject()
    {
          // Replaces any existing telemetry control.
          tele = new TelemetryControl("teleFromOpenLog");
    }
}
