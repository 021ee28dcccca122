/*
 * Drives a telemetry view, either by replaying logged datasets on a worker thread or by decoding
 * live raw frames one at a time. The constructor registers the instance in LD and builds the
 * TelemetryFrame. Depending on the mode, it then stops early, starts a replay, or asks in a modal
 * dialog whether to save data. The replay index sdataset is shared by run, stepTelemetry and
 * continueTelemetry, and each of them first waits for any earlier worker to end.
 * interpreteTelemetryData parses one frame from LD.jLA's raw bytes, checks its checksum, infers
 * the sampling rate from the time between frames, and forwards the values to the logger and to CSV
 * export.
 */
package de.dramerex.logger.logger.telemetry;

import de.dramerex.logger.logger.JLoggerMeissner;
import de.dramerex.logger.logger.LD;
import de.dramerex.logger.logger.sensor.Sensor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TelemetryControl extends JFrame implements Runnable {
	private static final long serialVersionUID = -5562013134582026152L;
	
	public TelemetryFrame teleframe;
	 
	String mode;
	
    /**
     * The dialog is modal and shows itself from its constructor, so the caller blocks until YES or
     * NO records a choice and disposes it.
     */
    class MyDialog extends Dialog implements ActionListener {  
		private static final long serialVersionUID = 545514603206037814L;
		private JFrame owner;
		JPanel mCenter = new JPanel(); 
		private  JButton mYes, mNo;

		public MyDialog(JFrame owner) {
		super(owner,true);
		setowner(owner);
		setBackground(Color.white);
	    setLayout(new BorderLayout());
	    setResizable(false);
        Point parloc = owner.getLocation();
        setLocation(parloc.x + 150, parloc.y + 150);
	    
	    add("Center", new Label("Save the Telemetry Data?"));
	    mCenter.add(mYes = new JButton("YES"));
	    mCenter.add(mNo = new JButton("NO") );
	    add(mCenter, "South");
              
	    mYes.addActionListener(this);
	    mNo.addActionListener(this);
        pack();
        setVisible(true);
		}
    
        public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
	
		if(source == mYes) {
			LD.jLA.setSaveTelemetryDataFlag(true);
			dispose(); 
		}
		if(source == mNo) {
			LD.jLA.setSaveTelemetryDataFlag(false);
			dispose(); 
		}
	
		}
        
		public void setowner(JFrame owner) {
	        this.owner = owner;
	    }

		public JFrame getowner() {
	        return this.owner;
	    }
	    
	    public void setOwner(JFrame owner) {
	        this.owner = owner;
	    }

	    @Override
		public JFrame getOwner() {
	        return owner;
	    }
	   
	}
		
   	/**
   	 * Indexed by each sensor's parameter-vector index; latitude and longitude sit at slots 13 and
   	 * 14.
   	 */
   	int[] sensorValueVector = new int[18]; 
   	/**
   	 * Snapshot of the first decoded frame, written to CSV only once the second frame arrives.
   	 */
   	int[] firstDatasetValues = new int[18]; 
   	/**
   	 * One-based index of the next logged dataset to replay; a live frame resets it to 1.
   	 */
   	int sdataset = 1; 
   	/**
   	 * Counts decoded live frames, and drives the first-frame and second-frame special cases.
   	 */
   	int iDataset = 0; 
    
   	/**
   	 * Volatile so the worker thread sees stop and step requests made on another thread.
   	 */
   	public volatile boolean isinterrupted = false; 
   	public volatile boolean stepwise = false; 
    
   	boolean printtitel; 
    boolean telemetryHeaderRead = false;
    
    Thread workerThread;
    
    private final int GPS_Lat = 13;
	private final int GPS_Lon = 14;
	@SuppressWarnings("unused")
	private final int GPS_Alt = 15;
	    
	/**
	 * Logger time of the previous live frame; interval holds the gap to it in milliseconds.
	 */
	private double time = 0;
	double interval = 0;

    public TelemetryControl(String value) {	
        	
    	LD.jLT = this;
    	mode = value;
    	
    	LD.jLA.setAccuCapacityUsed(0.0);
    	LD.jLA.setOnBoardVoltage(0.0);
    	
    	
    	teleframe = new TelemetryFrame(mode);

    	iniTelemetry();
    	
    	// Returns before the tab is added, so this mode gets no telemetry tab and no dialog.
    	if(mode.equals("teleFromOpenLog")) 
    		return;
    	
    	addTelemetry();
   		
    	if(mode.equals("simulation")) { 
    		LD.f.getTabbedPane().setSelectedComponent(LD.f.jPanelTelemetry);
    		iniSimulation();	
    	}
    	else {
    		// Blocks here until the user answers, so the flag read next already holds the choice.
    		new MyDialog (this);
    		if (LD.jLA.isSaveTelemetryDataFlag()) {
    			LD.setLoggerDataSetAvailable(true);
    			LD.jLFiles.saveLoggerData();
    		}
    		LD.f.getTabbedPane().setSelectedComponent(LD.f.jPanelTelemetry);     		
    	}
    }
    
    public void iniSimulation() {
	waitForThreadDeath();
	teleframe.initFrameComponents();
	sdataset = LD.getFirstDataPoint();
	
	isinterrupted = false;
	
    workerThread = new Thread(this);
    workerThread.start();
	}

	private void iniTelemetry() {
	// the simulation and a recording read from a file play the logged sensors on the data's own time
	LD.jLA.setTelemetrySwitchedON(mode.equals("telemetry"));
	printtitel = true;
	sdataset = 1;
    }
	
	/**
	 * Resumes from the current sdataset without resetting it.
	 */
	public void continueTelemetry() {
	waitForThreadDeath();
	
	isinterrupted = false;
	
	workerThread = new Thread(this);
    workerThread.start();
	}
	
	/**
	 * Shows one dataset per call and wraps after the last; with 100 sets, a call at 101 shows set
	 * 1 and leaves sdataset at 2.
	 */
	public void stepTelemetry() {
	waitForThreadDeath();	
	
	if (sdataset > LD.jLA.getLoggedDataSets()) sdataset = 1;
	LD.jLA.updateTelemetryDataset(sdataset, teleframe); 
	sdataset++;
	}
	
    /**
     * The stop flags are checked only after the index advances, so a stop request lets the current
     * dataset finish and leaves sdataset past it.
     */
    public void run() {
    while (sdataset <= LD.jLA.getLoggedDataSets()) {			
			LD.jLA.updateTelemetryDataset(sdataset, teleframe); 	
			
			try{ 
				// A simulation speed of 25 gives a 100 ms pause between datasets.
				Thread.sleep(4*teleframe.getSimulationSpeed() );
			} 
			catch (Exception e){}	
		
			sdataset++;

		if (stepwise) break;
		if (isinterrupted) break;
		}
	}
  
    /**
     * Layout: config bytes at offsets 11 and 12, then two big-endian bytes per active sensor in
     * sensor order, two extra capacity bytes after Current, and a checksum byte in format 0. The
     * byte checksum wraps modulo 256.
     */
    public void interpreteTelemetryData() {

	int	k = 0;	
	int paraVectorIdx = 0;
	
	byte[] dat = LD.jLA.getRawData();
	
	long[] GPSLongLat = new long[2];
	
	byte		checksum = 0;
	Sensor		curSensor = null;
	boolean		sensorIsActive = false;
	
    iDataset++;
	checksum = 0;
	k = 11;
	byte config1 = LD.jLA.getRawData()[k++];
    byte config2 = LD.jLA.getRawData()[k++];
	checksum += LD.toUnsignedInt(config1) + LD.toUnsignedInt(config2) ;

	for(int i = 0; i < LD.jLA.getNoSensors(); i++) {
       	curSensor = LD.jLA.getSensor(i);
	    sensorIsActive = curSensor.isTelemetryActive();
	    
	    if(sensorIsActive) {
			paraVectorIdx = curSensor.getParaVectorIdx();
	
	        int msb = LD.toUnsignedInt(dat[k++]);
	        int lsb = LD.toUnsignedInt(dat[k++]);
	        checksum += msb;
	        checksum += lsb;
	        // For example, msb 3 and lsb 232 give 3*256+232 = 1000.
	        sensorValueVector[paraVectorIdx] = msb * 256 + lsb; 
	        
	        // Extra capacity bytes and scaling apply only to sensors below the latitude slot.
	        if (paraVectorIdx < GPS_Lat) {
		        if(curSensor.getSensorName().equals("Current")){
					msb = LD.toUnsignedInt(dat[k++]);
					lsb = LD.toUnsignedInt(dat[k++]);
					checksum += msb;
					checksum += lsb;
					LD.currentAccuCapacity = msb * 256 + lsb;
				}
		        
		        if(curSensor.getSensorName().equals("Ub")||curSensor.getSensorName().equals("by"))
		       	   	sensorValueVector[paraVectorIdx] = (int)(sensorValueVector[paraVectorIdx] / 4.0);
				else if(curSensor.getSensorName().equals("bx"))
					sensorValueVector[paraVectorIdx] = (int)((sensorValueVector[paraVectorIdx] - 1023.0) / 4.0);
	        }  
		    else if (paraVectorIdx == GPS_Lat) {
		       	// The compound assignment narrows the double sum of the raw offset and the
		       	// airfield reference times 100000 back to int.
		       	sensorValueVector[paraVectorIdx]  += LD.myAirfield.getLat0dd()*100000; 
		       	GPSLongLat[0] =  sensorValueVector[paraVectorIdx];
		    }
		    else if (paraVectorIdx == GPS_Lon) {
		       	sensorValueVector[paraVectorIdx]  += LD.myAirfield.getLon0dd()*100000; 
		       	GPSLongLat[1] =  sensorValueVector[paraVectorIdx];
		    }
	 	}
    }
    
    if(LD.jLA.getTelemetryDataFormat() == 0) {
	    byte checksum1 = dat[k++];
	    
	    // A mismatch shows the time field in black and a match in blue.
	    if(checksum1 != checksum) {
	        teleframe.TextFieldTime.setForeground(Color.black);
	    } else {
	    	teleframe.TextFieldTime.setForeground(Color.blue);
	    }
    }

    // A gap can only be measured from the second frame on.
    if(iDataset > 1) {
    	if(LD.jLA.getTelemetryDataFormat() == 0) {
		    // A 0.06 s gap gives 60 ms, which falls in the first band and sets deltaT 0.06 and
		    // rate 2; a gap outside every band keeps the previous rate.
		    interval = (LD.LC.getLoggerDataTime() - time) * 1000;	

		    if(interval > 45 && interval < 75)
				{
				LD.jLA.setSamplingRateDeltaT(0.06);
				LD.jLA.setSamplingRate(2);}
		    	else if(interval > 200 && interval < 320){
		    		LD.jLA.setSamplingRateDeltaT(0.26);
		    		LD.jLA.setSamplingRate(12);}
    				else if(interval > 400 && interval < 600){
    					LD.jLA.setSamplingRateDeltaT(0.5);
    					LD.jLA.setSamplingRate(24);}
    					else if(interval > 900 && interval < 1300)	{
    						LD.jLA.setSamplingRateDeltaT(1.0);
    						LD.jLA.setSamplingRate(49);}
    						else if(interval > 4500 && interval < 5500){
    							LD.jLA.setSamplingRateDeltaT(5.0);
    							LD.jLA.setSamplingRate(249);}
    	}
	    else{
	    	LD.jLA.setSamplingRateDeltaT(0.08);
	    	LD.jLA.setSamplingRate(3);
	    }
	    
	    // On the second frame, rows 0 and 1 are written, the latter from the first frame, which
	    // was held back when it arrived.
	    if(iDataset == 2) {
	    	LD.jLC.updateLoggerCheckBoxes();
	    	if(LD.jLA.isSaveTelemetryDataFlag()) {
	    		LD.jLD.saveTelemetryDataAsCSV(0, sensorValueVector);
	    		LD.jLD.saveTelemetryDataAsCSV(1, firstDatasetValues);
	    	}
	    }
	    
	    time = LD.LC.getLoggerDataTime();
    }
    
    if (iDataset == 1) System.arraycopy(sensorValueVector, 0, firstDatasetValues, 0, 18);
    
    ((JLoggerMeissner)LD.JLoggerList.get(0)).physicalParameters(iDataset+2,sensorValueVector,GPSLongLat);
    
    LD.jLA.updateTelemetryDataset(iDataset, teleframe); 
    
    // From the second frame on, each frame is appended as it is decoded.
    if (iDataset > 1 && LD.jLA.isSaveTelemetryDataFlag())
  	   	LD.jLD.saveTelemetryDataAsCSV(1, sensorValueVector);
 
    // Resets replay so a later simulation starts from the first dataset.
    sdataset = 1;
	}
	       
    public void addTelemetry() {
    	LD.f.getTabbedPane().addTab("Telemetry",LD.f.jPanelTelemetry);
    	LD.f.getTabbedPane().setVisible(true);
    }
    
    public void removeTelemetry() {
		// Sets the stop flag before waiting, so the worker stops before the panel and frame are
		// torn down.
		LD.jLT.isinterrupted = true;
		
		waitForThreadDeath(); 
		LD.jLA.setTelemetrySwitchedON(false);
		
		LD.f.jPanelTelemetry.removeAll();
        LD.f.getTabbedPane().remove(LD.f.jPanelTelemetry);
        if(LD.jLA.isSaveTelemetryDataFlag()) 
        	LD.jLD.saveTelemetryDataAsCSV(2, sensorValueVector);
        teleframe = null;
        }
    
    public boolean getSimulationMode() {
    	if(mode.equals("simulation") ) return true;
    	else return false;
    } 
    
    
    
    /**
     * Polls every 5 ms and returns at once if no worker was started; it does not stop the worker
     * itself and ignores interrupts.
     */
    private void waitForThreadDeath() {
    	while(workerThread != null && workerThread.getState() != Thread.State.TERMINATED) {
        	try {
    			Thread.sleep(5);
    		} catch (InterruptedException e) {
    		}
    	}
    }

}
