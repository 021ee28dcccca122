/*
 * Swing frame that hosts a JPropertyEditor with two property lists: "Parameter" covers the
 * selected sensor channel, airfield, profile, trend line and crosshair values, and "Model" covers
 * model data. The constructor only fills the key tables, descriptions and read-only keys, so
 * initPropertyEditor must run afterwards. That call builds the percent and channel arrays from
 * LD.jLA, creates each list once and pushes the current values. Edits come back through the
 * set-plus-key methods, which write into the sensor numbered selectedChannel or into LD.jLA and
 * mostly call changedProperty. propertyChange handles channel choice, profile load or save and the
 * diagram options, and selectedChannel is the state all of these share.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.PEui.JPropertyEditor;
import de.dramerex.logger.PEui.Percent;
import de.dramerex.logger.PEui.PropertyList;
import de.dramerex.logger.logger.sensor.Sensor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ListResourceBundle;

import javax.swing.JFrame;

public class PropertyEditorPanel extends JFrame
		implements PropertyChangeListener {
	
	private static final long serialVersionUID = -2049256569949641044L;
	public JPropertyEditor propertyEditor = new JPropertyEditor();
	PropertyList propertyList;
	PropertyList propertyListModel;
	public String[] channelNameArray = null;
	public Color[] channelColorArray = null;
	public String[] parameterUnitArray = null;
	/**
	 * Element 0 is what propertyChange compares against "load" and "save"; this same array object,
	 * not a copy, is placed in the profileLoadSaveKey row.
	 */
	String[] configLoadSaveArray = {"load/save","nothing","load","save"};
	/**
	 * Channel number of the sensor being edited, also passed as the index to getSensor and used as
	 * the index into percent; it stays 1 until initPropertyEditor picks the first qualifying
	 * sensor.
	 */
	private int selectedChannel = 1;
	/**
	 * The setters for these two switches only assign them; propertyChange is where their values
	 * are forwarded to the diagram.
	 */
	Boolean trendlinesBoolean = new Boolean(false);
	Boolean scaleBoolean = new Boolean(false);
	/**
	 * One shift value per sensor, sized from getNoSensors; null until initPropertyEditor runs, so
	 * setPercentValue and updatePercentKey depend on that call.
	 */
	Percent[] percent;
	
	public void initPropertyEditor() {
		
		// each channel is shifted by its own percent, 100 % after each load
		percent = new Percent[LD.jLA.getNoSensors()];
		for (int i = 0; i < percent.length; i++)
			percent[i] = new Percent(1.0);

		// Index 0 enthaelt jeweils den aktuell gewaehlten Kanal
		channelNameArray = new String[LD.jLA.getNoActiveChannels() + 1];
		// Each array gets one slot more than the count of active channels, because slot 0 mirrors
		// the chosen channel and slots from 1 on hold the listed channels.
		channelColorArray = new Color[LD.jLA.getNoActiveChannels() + 1];
		parameterUnitArray = new String[LD.jLA.getNoActiveChannels() + 1];
		
		Sensor curSensor = null;
		// Starts at 1 so the loop never overwrites slot 0 directly.
		int channelIndex = 1;

		for (int i = 0; i < LD.jLA.getNoSensors(); i++) {
			curSensor = LD.jLA.getSensor(i);
			// Only active, non-virtual sensors get a slot; for example, if sensors 0 and 2 qualify
			// and sensor 1 is virtual, slots 1 and 2 hold sensors 0 and 2.
			if ((curSensor.isVirtualSensor() == false) && (curSensor.isActive())) {
				// The first qualifying sensor also fills slot 0 and becomes the initial selection,
				// so in the example above selectedChannel takes sensor 0's channel number.
				if (channelIndex == 1) {
					channelNameArray[0] = curSensor.getConnectedToChannel();
					parameterUnitArray[0] = curSensor.getSensorUnits();
					channelColorArray[0] = curSensor.getSensorColor();
					selectedChannel = curSensor.getChannelNumber();
				}
				channelNameArray[channelIndex] = curSensor
						.getConnectedToChannel();
				parameterUnitArray[channelIndex] = curSensor.getSensorUnits();
				channelColorArray[channelIndex] = curSensor.getSensorColor();
				channelIndex++;
			}
		}
		
		// Rows 0, 2 and 3 of propertyData are channel_Name, parameterUnit and color; these indices
		// must follow the row order set in the constructor, or the arrays land in the wrong rows.
		propertyData[0][1] = channelNameArray;
		propertyData[2][1] = parameterUnitArray;
		propertyData[3][1] = channelColorArray;
		
		boolean addList = false;
		// A NullPointerException from getPropertyList is treated as a missing list, so the catch
		// branch builds the list only on the first call; later calls reuse it and do not register
		// this frame as a listener again.
		try{
			propertyList = propertyEditor.getPropertyList("Parameter");
		  }
		  catch(NullPointerException ex){
			// nicht vorhanden wird also einmalig angelegt
			addList = true;
			
			propertyList = propertyEditor.createPropertyList();
			propertyList.setName("Parameter");
			
			propertyList.setReadOnlyList(dataReadOnly);
	
			// The bundle hands back descriptionData on each request, which is the key-to-label
			// table the list uses.
			ListResourceBundle propertyKeyDescriptions = new ListResourceBundle() {
				@Override
				public Object[][] getContents() {
					return descriptionData;
				}
			};
	
			propertyList.setPropertyKeyDescriptions(propertyKeyDescriptions);
	
			propertyList.setListenerObject(this);
			
			propertyEditor.addPropertyChangeListener(this);
	
			}
	  
		// Values are set and applied before addPropertyList, so a newly created list is already
		// filled when it is added.
		propertyList.setProperties(propertyData);
		propertyList.applyProperties();
		if (addList==true)
			propertyEditor.addPropertyList("Parameter", "Beschreibung", propertyList);

		// The temperatureKey and pressureKey rows start as null in the table and receive the
		// current LD.jLA values here.
		propertyEditor.updateProperty("Parameter", "temperatureKey",
				new Double(LD.jLA.getLocalTemperature()));
		propertyEditor.updateProperty("Parameter", "pressureKey",
				new Double(LD.jLA.getLocalAirPressure()));
		
		// Fills slot 0 and copies the selected sensor's values before the Model list is built.
		updateSelectedChannel(selectedChannel);

		// init Model part
		initPropertyEditorForModel();
		
	}
	
	
	// init Model part
	private Object[][] propertyDataModel;
	/**
	 * Tables for the Model list, assigned in the constructor and read by
	 * initPropertyEditorForModel and its bundle.
	 */
	private Object[][] descriptionDataModel;
	private String[] dataReadOnlyModel;

	// PropertyEditorPanel
	public PropertyEditorPanel() {
        // The constructor reads no sensor data and only defines the tables, so values appear only
        // after initPropertyEditor has run.
        super();
          
        // Model part initialisieren
        Object[][] _propertyDataModel = {  
        		{ "modelnameKey", null },
        		{ "accuCapacityKey", null },
        		{ "accuVoltageKey", null },        
        		{ "shuntKey", null },
        		{ "droppingResistorKey", null },
                { "dummy", new String("")},
        		{ "accuCapacityUsedKey", null },
        		{ "accuCapacityRemKey", null },
        		{ "energyUsedKey", null },
        		{ "energyRemKey", null },
        		{ "onBoardVoltageKey", null },
        };
		// Only the first five keys receive values in initPropertyEditorForModel; the other rows
		// stay as given here.
		propertyDataModel = _propertyDataModel;

		// alternative Beschreibungen zu den propertyTypen
		// erscheinen in 2. Spalte
		Object[][] _descriptionDataModel = {  
        		{ "modelnameKey", 		"Model" },
        		{ "accuCapacityKey", 	"Accu Capacity" },
        		{ "accuVoltageKey", 	"Accu Voltage" },        
        		{ "shuntKey", 			"Current Shunt" },
        		{ "droppingResistorKey","R [KOhm]"},
                { "dummy", 				new String("")},
                { "dummy", 				""},
        		{ "accuCapacityUsedKey","CapacityUsed"},
        		{ "accuCapacityRemKey",	"CapacityRem"},
        		{ "energyUsedKey",		"EnergyUsed"},
        		{ "energyRemKey",		"EnergyRem"},
        		{ "onBoardVoltageKey",	"onBoardVoltage"},	
        };
        descriptionDataModel = _descriptionDataModel;
        
        String[] _readOnlyModel = {
                "dummy", 				 
        		"accuCapacityUsedKey", 
        		"accuCapacityRemKey",
        		"energyUsedKey",
        		"energyRemKey",
        		"onBoardVoltageKey",
        };
        // The read-only keys are exactly the Model rows that have no setter in this class.
        dataReadOnlyModel = _readOnlyModel;

        
        // Row order matters, because initPropertyEditor writes rows 0, 2 and 3 by index. Several
        // rows share the key "dummy" with an empty string; dummy1 and dummy2 carry the labels
        // Tools and Crosshair in the description table.
        Object[][] _propertyData = { // sensor part
        		{ "channel_Name", null }, 
                { "physicalParameterName", null }, 
                {"parameterUnit", null },
                {"color", null },
                {"mappedOnAxisKey", null },
                { "initial_valueKey", null },                
                { "offsetKey", null },
                { "resolutionKey", null },
                { "weightKey", null },
                {"scaleKey", new Boolean(false)},
                {"percentKey", new Percent(1.0)},
                { "dummy", new String("")},
                // airfield part
        		{ "airfieldKey", null }, 
                { "temperatureKey", null }, 
                { "pressureKey", null },
                // profile part
                { "dummy", new String("")},
                { "dummy1", new String("")},
                { "profileLoadSaveKey",configLoadSaveArray},
                // linear regression part
                { "dummy", new String("")},
                { "trendlinesKey", new Boolean(false)},
        		{ "relatedToAxisKey", null }, 		        		
        		{ "dyKey", null },
        		{ "dxKey", null },
        		{ "slopeKey", null },
                // crosshair part
                { "dummy", new String("")},
                { "dummy2", new String("")},
        		{ "crosshairTimeKey", null },
        		{ "valueAxis1Key", null },
        		{ "valueAxis2Key", null },
        		{ "dataPointKey", null },
        };
		propertyData = _propertyData;
		
		Object[][] _descriptionData = {
				{ "channel_Name", 			"Channel"}, 
                { "physicalParameterName", 	"Sensor Name" }, 
                {"parameterUnit", 			"Parameter Unit"},
                {"color",   				"Channel Color"},
                {"mappedOnAxisKey", 		"mapped on axis"},
                { "initial_valueKey", 		"Initial Value"},
                { "offsetKey",				"Offset"},
                { "resolutionKey", "Resolution"},
                { "weightKey",			"Filter Coefficient"},
                {"scaleKey",			"Scale"},
                {"percentKey",			"Shift"},
                { "dummy", 				""},
                { "dummy1", 				"Tools"},
                // airfield part
        		{ "airfieldKey", 			"Air Field" }, 
                { "temperatureKey",			"Temperature"}, 
                { "pressureKey",  			"Air Pressure"},
                // profile part
                { "profileLoadSaveKey", 	"Logger Profile"},
                // linear regression part
                { "trendlinesKey", 			"Trend Lines"},
        		{ "relatedToAxisKey", 		"related to Axis"},        		
        		{ "dyKey", 					"dy"},
        		{ "dxKey", 					"in sec"},
        		{ "slopeKey", 				"rate"},
                // crosshair part
                { "dummy2", 				"Crosshair"},                
        		{ "crosshairTimeKey",		"t [in sec]"},
        		{ "valueAxis1Key",			"Axis 1"},
        		{ "valueAxis2Key",			"Axis 2"},
        		{ "dataPointKey",			"Data Point"},
		}; 
		descriptionData = _descriptionData;
		
        // The trend line and crosshair rows here are filled only by CopyTrendlineParametersToPE
        // and CopyCrosshairParametersToPE.
        String[] _readOnly = {
        		"mappedOnAxisKey",
                "airfieldKey",
                "dummy",
                "dummy1",
                "dummy2",
        		"dyKey", // wird gerechnet
        		"dxKey",
        		"slopeKey",
        		"crosshairTimeKey",
        		"valueAxis1Key",
        		"valueAxis2Key",  
        		"dataPointKey",
        };
        dataReadOnly = _readOnly;
        
        propertyEditor.setForeground(Color.blue);
        this.getContentPane().add(propertyEditor, BorderLayout.CENTER);
	}
	
	/**
	 * Parameter-list tables, assigned in the constructor and read by initPropertyEditor and the
	 * anonymous bundle there.
	 */
	private Object[][] propertyData;
	private Object[][] descriptionData;
	private String[] dataReadOnly;

	
	/**
	 * i serves both as the getSensor index and as the index into percent. Axis numbers are shown
	 * 1-based: a getMappingOnAxis of 0 appears as 1, and a relatedToAxisIndex of 1 appears as 2.
	 * The channel_Name and parameterUnit rows are not touched here.
	 */
	public void CopyParametersToPE(int i) {
		Sensor curSensor = LD.jLA.getSensor(i);
		propertyEditor.updateProperty("Parameter", "physicalParameterName", curSensor.getSensorName());
	    propertyEditor.updateProperty("Parameter","color", curSensor.getSensorColor());
	    propertyEditor.updateProperty("Parameter", "mappedOnAxisKey", new Integer(curSensor.getMappingOnAxis()+1));
		propertyEditor.updateProperty("Parameter", "initial_valueKey", new Double(curSensor.getInitialValue()));
		propertyEditor.updateProperty("Parameter", "offsetKey", new Double(curSensor.getOffset()));
		propertyEditor.updateProperty("Parameter", "resolutionKey", new Double(curSensor.getResolution()));
		propertyEditor.updateProperty("Parameter", "weightKey", new Double(curSensor.getFiltercoeff()));
		propertyEditor.updateProperty("Parameter", "airfieldKey", LD.myAirfield.getAirfieldName());
		propertyEditor.updateProperty("Parameter", "relatedToAxisKey", new Integer(LD.relatedToAxisIndex+1));	
		propertyEditor.updateProperty("Parameter", "percentKey",percent[i]);
		
	}
	
	/**
	 * Writes into rows that are read-only in the editor, boxing each value as a Double.
	 */
	public void CopyTrendlineParametersToPE(double dy, double dx, double slope) {
		propertyEditor.updateProperty("Parameter", "dyKey", new Double(dy));
		propertyEditor.updateProperty("Parameter", "dxKey", new Double(dx));
		propertyEditor.updateProperty("Parameter", "slopeKey", new Double(slope));
	}
	
	/**
	 * pointNumber is boxed as an Integer and the other values as Double, matching the rows' types.
	 */
	public void CopyCrosshairParametersToPE(double t, double yAxis1, double yAxis2, int pointNumber) {
		propertyEditor.updateProperty("Parameter", "crosshairTimeKey", new Double(t));
		propertyEditor.updateProperty("Parameter", "valueAxis1Key", new Double(yAxis1));
		propertyEditor.updateProperty("Parameter", "valueAxis2Key", new Double(yAxis2));
		propertyEditor.updateProperty("Parameter", "dataPointKey", new Integer(pointNumber));	
	}
	
	// updateSelectedChannel wird beim Init der Property Editoroberflaeche
	// und nach jeder Property-Aenderung aufgerufen.
	public void updateSelectedChannel(int i) {
		// The null checks make the call do nothing before initPropertyEditor has built the arrays.
		// Only slot 0 of units and colour is refreshed; channelNameArray[0] keeps its earlier
		// value.
		if (parameterUnitArray != null) {
			if (channelColorArray != null) {
				Sensor curSensor = LD.jLA.getSensor(i);
				parameterUnitArray[0] = curSensor.getSensorUnits();			
				channelColorArray[0] = curSensor.getSensorColor();
				CopyParametersToPE(i);
			} 
		}
	}

	public void setphysicalParameterName(String name) {
		// Each sensor setter looks up the sensor by selectedChannel, so it acts on the channel
		// last chosen in channel_Name.
		Sensor curSensor = LD.jLA.getSensor(this.selectedChannel);
		curSensor.setSensorName(new String(name));
		changedProperty();
	}

	   public void setinitial_valueKey(Double doubleObject) {
	    	Sensor curSensor = LD.jLA.getSensor(this.selectedChannel);
	    	curSensor.setInitialValue(doubleObject);
	    	changedProperty();
	   }
	    
	   public void setoffsetKey(Double offset) {
	    	Sensor curSensor = LD.jLA.getSensor(this.selectedChannel);
	    	curSensor.setOffset(offset);
	    	changedProperty();
	    }
 
	   public void setresolutionKey(Double resolution) {
		   Sensor curSensor = LD.jLA.getSensor(this.selectedChannel);
		   curSensor.setResolution(resolution);
		   changedProperty();
	   }

	   public void setweightKey(Double filtercoeff) {
		   Sensor curSensor = LD.jLA.getSensor(this.selectedChannel);
		   curSensor.setFiltercoeff(filtercoeff);
		   changedProperty();
	   }

	   public void setscaleKey(Boolean value) {
		   // Stored only; the value reaches the diagram, together with selectedChannel, when
		   // propertyChange receives scaleKey.
		   scaleBoolean = value;
	   }

	   public Boolean getscaleKey(){
		   return (scaleBoolean);
	   }
	   
	   public void setmethod(String[] method) {
	   }

	   /**
	    * Passes the colour to the diagram only; the sensor's colour is not changed and
	    * changedProperty is not called.
	    */
	   public void setcolor(Color c) {
		   LD.LC.diagram.setcolor(c);
	   }

	   public void setairfieldKey(String s) {
		   LD.myAirfield.setAirfieldName(s);
	   }
	   
	   public String getairfieldKey() {
		   return(LD.myAirfield.getAirfieldName());
	   }
	   
	   public void settemperatureKey(Double t) {
		   LD.jLA.setLocalTemperature(t);
		   changedProperty();
	   }
	   
	   public double gettemperatureKey() {
		   return(LD.jLA.getLocalTemperature());
	   }
	   
	   public void setpressureKey(Double p) {
		   LD.jLA.setLocalAirPressure(p);
		   changedProperty();
	   }
	   
	   public void settrendlinesKey(Boolean value) {
		   trendlinesBoolean = value;
	   }

	   public Boolean gettrendlinesKey(){
		   return (trendlinesBoolean);
	   }

	   public void setrelatedToAxisKey(Integer index) {
	   
		   final int maxIndex = 1;
		   
		   // Converts the 1-based input to a 0-based index: 1 gives 0 and 2 gives 1, while 0 or -3
		   // give 0, and 3 gives 0 too, because anything above maxIndex also falls back to 0.
		   int paramDisplayAxisIndex = index.intValue()-1;
		   if (paramDisplayAxisIndex < 0)
			   paramDisplayAxisIndex = 0; // Eingabe kleiner 1
		   if (paramDisplayAxisIndex > maxIndex)
			   paramDisplayAxisIndex = 0;
		   LD.relatedToAxisIndex = paramDisplayAxisIndex;

		   // Index von 0 beginnend
	   }
	  
	   public Integer getrelatedToAxisKey(){
		   // Returns the stored 0-based index, whereas CopyParametersToPE writes the same index
		   // plus one into the editor.
		   return (new Integer(LD.relatedToAxisIndex));
	   }

	   public void setpercentKey(Percent p) {
		   // Replaces the Percent object of the selected channel; the diagram is told only when
		   // propertyChange receives percentKey.
		   percent[selectedChannel] = p;
	   }
   
	   public void setparameterUnit(String[] parameterUnit) {
		   Sensor curSensor = LD.jLA.getSensor(this.selectedChannel);
		   // Element 0 is taken as the chosen unit, following the slot-0 convention; recalculation
		   // comes from propertyChange on parameterUnit, not from this setter.
		   curSensor.setSensorUnits(parameterUnit[0]);
	   }
	
	   public String getparameterUnit() {
		   Sensor curSensor = LD.jLA.getSensor(this.selectedChannel);
		   return (new String(curSensor.getSensorUnits()));
	   }
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Each branch handles one key, and every key, handled or not, ends in
		// updateSelectedChannel.
		String propertyName = evt.getPropertyName();
		
		// Auswahl eines anderen Kanals
		if (propertyName.equals("channel_Name")) {	
			// hier muss sich aus der List die Channel Number ergeben
			for (int i=0; i<LD.jLA.getNoSensors();i++) {
				Sensor curSensor = LD.jLA.getSensor(i);
				if (curSensor.isActive() && (curSensor.isVirtualSensor()==false))
					if (((String[]) evt.getNewValue())[0].equals(curSensor.getConnectedToChannel())) {
						this.selectedChannel = curSensor.getChannelNumber();
						LD.relatedToAxisIndex = curSensor.getMappingOnAxis();
						break;
					}
			}		
			
		} else if (propertyName.equals("profileLoadSaveKey")) {
			// Reads element 0 of the table's own array instead of evt.getNewValue(); any other
			// text, such as "nothing" or "load/save", starts neither action.
			if (configLoadSaveArray[0].equals("load")) { // loadconfigFile
				LD.jLFiles.chooseLoggerConfigFile();
			}
			else if (configLoadSaveArray[0].equals("save")) { // saveLoggerconfigData
				LD.jLFiles.saveLoggerConfigData();
			}
			                          
		} else if (propertyName.equals("trendlinesKey")) {
				LD.LC.diagram.settrendlinesKey(trendlinesBoolean);
		} else if (propertyName.equals("percentKey")) {
			LD.LC.diagram.setpercentKey(percent[selectedChannel], selectedChannel);
		} else if (propertyName.equals("scaleKey")) {
			LD.LC.diagram.setscaleKey(scaleBoolean, selectedChannel);
		} else if (propertyName.equals("parameterUnit")) {
			changedProperty();
		}
		
	// Refreshes slot 0 and the copied values for the channel that is now selected, which may have
	// just changed above.
	updateSelectedChannel(selectedChannel);
	}
	
	
	/**
	 * Marks the settings as changed and recalculates. The name setter and every numeric setter
	 * except the airfield setter call this, and propertyChange calls it after a unit edit.
	 */
	public void changedProperty() {
		LD.propertyHasBeenChanged = true;
		LD.jLA.reCalculate();
	}
	
	public void setYourOwnPropertyData() {
		propertyEditor.updateProperty("Parameter",
				"dyKey", new Double(5.0));

	}
	 
	public void setPercentValue(int perc) {  
		   // Requires initPropertyEditor to have run first; before, percent is null.
		   percent[selectedChannel].setValue(perc);
	}

	public void updatePercentKey() {  
		// Sends the selected channel's Percent object again, for example after setPercentValue
		// changed it in place.
		propertyEditor.updateProperty("Parameter",
				"percentKey", percent[selectedChannel]);
	}
	
	public int getSelectedChannel(){
		return (selectedChannel);
	}

	
	// init Model part
	public void initPropertyEditorForModel() {
		
		// Same create-once pattern as the Parameter list, but no property change listener is added
		// here, and propertyChange has no branch for Model keys.
		boolean addList = false;
		try{
			propertyListModel = propertyEditor.getPropertyList("Model");
		  }
		  catch(NullPointerException ex){
			// nicht vorhanden wird also einmalig angelegt
			addList = true;
			
			propertyListModel = propertyEditor.createPropertyList();
			propertyListModel.setName("Model");
			
			propertyListModel.setReadOnlyList(dataReadOnlyModel);
	
			ListResourceBundle propertyKeyDescriptions = new ListResourceBundle() {
				@Override
				public Object[][] getContents() {
					return descriptionDataModel;
				}
			};
	
			propertyListModel.setPropertyKeyDescriptions(propertyKeyDescriptions);
	
			propertyListModel.setListenerObject(this);

		  }
		
		propertyListModel.setProperties(propertyDataModel);
		propertyListModel.applyProperties();
		
		if (addList==true)
			propertyEditor.addPropertyList("Model", "Beschreibung", propertyListModel);
		
		// Initialwerte
		propertyEditor.updateProperty("Model", "modelnameKey", new String(LD.jLA.getModelNameValue()));
		propertyEditor.updateProperty("Model", "accuCapacityKey", new Double(LD.jLA.getAccuCapacityValue()));
		propertyEditor.updateProperty("Model", "accuVoltageKey", new Double(LD.jLA.getAccuVoltageValue()));
		propertyEditor.updateProperty("Model", "shuntKey", new Double(LD.jLA.getShuntValue()));
		propertyEditor.updateProperty("Model", "droppingResistorKey",new Double(LD.jLA.getDroppingResistorValue()));
		
	}
	
	public void setmodelnameKey(String Value) {
		// Each Model setter stores its value in LD.jLA and then calls changedProperty, so every
		// edit recalculates.
		LD.jLA.setModelNameValue(Value);
		changedProperty();
	}
	public void setaccuCapacityKey(Double Value) {
		LD.jLA.setAccuCapacityValue(Value);
		changedProperty();
	}
	public void setaccuVoltageKey(Double Value) {
		LD.jLA.setAccuVoltageValue(Value);
		changedProperty();
	}
	public void setshuntKey(Double Value) {
		LD.jLA.setShuntValue(Value);
		changedProperty();
	}
	public void setdroppingResistorKey(Double Value) {
		LD.jLA.setDroppingResistorValue(Value);
		changedProperty();		
	}
	
}
