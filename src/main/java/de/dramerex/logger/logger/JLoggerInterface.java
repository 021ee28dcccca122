/*
 * Abstract base for a logger device: it owns the ordered sensor list, one result row per dataset,
 * the chart series, a raw byte buffer and a header object. Subclasses supply the parsing of CSV
 * lines, XML datasets and raw data, the configuration reads and the chart series. Sample-count,
 * sampling-rate, transmitted-byte and configuration-byte accessors delegate to the header, so a
 * subclass must assign loggerHeader before any of them or initLogger runs. initLogger is the reset
 * step before new data: it sizes the header to the channel count, switches every channel and its
 * telemetry off, and empties results and chart series.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.sensor.Sensor;
import de.dramerex.logger.logger.telemetry.TelemetryFrame;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.dom4j.Element;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;

public abstract class JLoggerInterface
{


	/**
	 * Counts channels switched on for logging, leaving out virtual sensors; three sensors that are
	 * active, active but virtual, and inactive give 1.
	 */
	public int getNoActiveChannels()
	{
		int counter = 0;
		for (int i = 0; i < getNoSensors(); i++)
			if (getSensor(i).isActive() && !getSensor(i).isVirtualSensor())
				counter++;
		return counter;
	}



	/**
	 * Same count as getNoActiveChannels but tested against the telemetry flag, so a sensor can
	 * count here and not there.
	 */
	public int getNoActiveTelemetryChannels()
	{
		int counter = 0;
		for (int i = 0; i < getNoSensors(); i++)
			if (getSensor(i).isTelemetryActive() && !getSensor(i).isVirtualSensor())
				counter++;
		return counter;
	}



	public int getNoSensors()
	{
		return loggerChannels.size();
	}



	abstract public int getDataVectorSize();



	public int getLoggerID()
	{
		return loggerID;
	}



	public String getLoggerName()
	{
		return loggerName;
	}



	public String getLoggerDesc()
	{
		return loggerDescription;
	}



	/**
	 * Every channel ends up inactive for logging and telemetry, so a channel selection made before
	 * this call is lost and must be set again afterwards.
	 */
	public void initLogger()
	{
		loggerHeader.initHeader(loggerChannels.size());

		for (int i = 0; i < loggerChannels.size(); i++)
		{
			loggerChannels.get(i).setInactive();
			loggerChannels.get(i).setTelemetryInactive();
		}

		resultVector.clear();
		// diagramSeries stays null until a subclass builds chart series, so it is only cleared
		// when present.
		if (diagramSeries != null)
			for (int i = 0; i < diagramSeries.length; i++)
				diagramSeries[i].clear();
	}



	public abstract void interpretCSVLine(String line, int lineNo);



	/**
	 * The raw buffer dat is passed to the header's read, and the logger check boxes are then
	 * refreshed through LD.jLC, which must already be set.
	 */
	public void interpretXMLHeader(Element rootElement)
	{
		loggerHeader.readXMLHeader(rootElement, dat);
		LD.jLC.updateLoggerCheckBoxes();
	}



	public abstract void interpretXMLDataset(Element dataset, int datasetNr);



	public abstract StringBuffer interpretLOGDData();





	public abstract void reCalculate();



	abstract public int readLoggerConfig();



	abstract public int readLoggerDataConfig();



	abstract public int readTelemetryConfig();



	public abstract boolean getParaVector(int[] parameter, int numParas);



	public abstract String getConfigurationHeader(int iLineNo);



	public abstract void info(int n, int[] para, long[] length);



	/**
	 * Default for loggers that cannot swap a sensor: returns false and leaves the channel list
	 * unchanged.
	 */
	public boolean replaceSensor(Sensor rSensor)
	{
		return false;
	}


	public int getNumOfLoggedDataSets()
	{
		return loggerHeader.loggedDataSets;
	}



	public abstract boolean isGPSAvailable();



	public abstract int buildConfigPanels(JPanel JConfig, JPanel JTelemetry);



	public abstract XYSeries getGPSSeries();



	public abstract XYSeries[] getChartSeries();



	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0..size-1; catching it
	 * makes this return null instead, so callers must check for null.
	 */
	public Sensor getSensor(int Idx)
	{
		Sensor curSensor = null;
		try
		{
			curSensor = loggerChannels.get(Idx);
		} catch (ArrayIndexOutOfBoundsException aix)
		{
		}
		return curSensor;
	}

	
	/**
	 * Fixed-size raw data buffer; setDat stores the caller's array itself, so the caller and this
	 * logger then share one array.
	 */
	protected byte[] dat = new byte[262144];
	public byte[] getRawData() {
		return dat;
	}



	/**
	 * Gives null for an index outside the stored rows rather than throwing; the stored array
	 * itself is returned, so writes to it change the results.
	 */
	public double[] getResultDataset(int Idx)
	{
		if (Idx < 0 || Idx >= resultVector.size())
			return null;
		return resultVector.get(Idx);
	}



	/**
	 * Marks gaps in a comma-separated line with '?': a comma right after a comma gets '?' inserted
	 * before it, and '*' gets a comma inserted before it, or "?," when it follows a comma. So
	 * "a,,b" becomes "a,?,b", "1*5" becomes "1,*5" and "3,*" becomes "3,?,*".
	 */
	public static String replace(String line)
	{
		StringBuffer t = new StringBuffer();
		int i = 0;

		// An empty line fails at charAt(0) with an index exception and yields ""; the first
		// character is copied unchecked, so a leading '*' stays as it is.
		try
		{
			t.append(line.charAt(i++));
		} catch (IndexOutOfBoundsException ixo)
		{
			return "";
		}

		for (; i < line.length(); i++)
		{
			if (line.charAt(i - 1) == line.charAt(i) && (line.charAt(i) == ','))
				t.append("?");
			if (line.charAt(i) == '*')
			{
				if (line.charAt(i - 1) == ',' && line.charAt(i) == '*')
					t.append("?,");
				else
					t.append(",");
			}
			t.append(line.charAt(i));
		}
		return t.toString();
	}



	public int getN()
	{
		return loggerHeader.N;
	}



	public void setN(int newN)
	{
		loggerHeader.N = newN;
	}



	public int getSamplingRate()
	{
		return loggerHeader.samplingRate;
	}



	public void setSamplingRate(int samplingRate)
	{
		loggerHeader.samplingRate = samplingRate;
	}



	public double getSamplingRateDeltaT()
	{
		return loggerHeader.samplingRateDeltaT;
	}



	public void setSamplingRateDeltaT(double samplingRateDeltaT)
	{
		loggerHeader.samplingRateDeltaT = samplingRateDeltaT;
	}



	public int getNTransmittedBytes()
	{
		return loggerHeader.nTransmittedBytes;
	}



	public void setNTransmittedBytes(int nTransmittedBytes)
	{
		loggerHeader.nTransmittedBytes = nTransmittedBytes;
	}



	public int getNTransmittedBytesPerDataset()
	{
		return loggerHeader.nTransmittedBytesPerDataset;
	}



	public int getNTransmittedTelemetryBytesPerDataset()
	{


		return loggerHeader.nTransmittedTelemetryBytesPerDataset;
	}



	/**
	 * Any failure, including a null sensor from an out-of-range index, is swallowed and gives
	 * null.
	 */
	public String getChannelName(byte idx)
	{
		String SensorName = null;
		try
		{
			SensorName = getSensor(idx).getSensorName();
		} catch (Exception aix)
		{
		}
		;
		return SensorName;
	}



	/**
	 * Same null-on-failure rule as getChannelName, applied to the sensor's unit string.
	 */
	public String getParameterUnit(int idx)
	{
		String SensorUnit = null;
		try
		{
			SensorUnit = getSensor(idx).getSensorUnits();
		} catch (Exception aix)
		{
		}
		;
		return SensorUnit;
	}

	/**
	 * These default hooks do nothing, report no telemetry or give an empty string, so a subclass
	 * overrides only what its device supports.
	 */
	public void setAdditionalData(JLoggerFiles.FileChooserAccesor dataAccessor)
	{
		
	}

	public void updateTelemetryDataset(int dataIdx, TelemetryFrame teleFrame)
	{
		
	}

	public boolean supportsTelemetry()
	{
		return false;
	}

	public void createChart(XYPlot plot) { }

	public void constraint(double[] parameter) { }

	public String actualLoggerConfigurationToString() { return ""; }
	

	public int getLogger_Nr()
	{
		return loggerHeader.logger_Nr;
	}


	public void setLogger_Nr(int loggerNr)
	{
		loggerHeader.logger_Nr = loggerNr;
	}


	public int getFlight_Nr()
	{
		return loggerHeader.flight_Nr;
	}


	/**
	 * Reads the same header field as getNumOfLoggedDataSets.
	 */
	public int getLoggedDataSets()
	{
		return loggerHeader.loggedDataSets;
	}


	public void setLoggedDataSets(int loggedDataSets)
	{
		loggerHeader.loggedDataSets = loggedDataSets;
	}


	public void setDat(byte[] dat)
	{
		this.dat = dat;
	}

	/**
	 * Writes the same header field as setNTransmittedBytes.
	 */
	public void setTransmittedBytes(int transmittedBytes) 
	{
		this.loggerHeader.nTransmittedBytes = transmittedBytes;
	}


	/**
	 * Shift subtracted from elapsed times in LD.elapsedTime and in the saved parameter rows; at 0
	 * the first sample sits at time 0.
	 */
	protected double toffset = 0;


	public double getToffset()
	{
		return toffset;
	}
	
	protected boolean telemetrySwitchedON = false;
	
	protected boolean jetiBoxSwitchedON = false;
	
	protected boolean saveTelemetryDataFlag = false;
	
	public boolean isTelemetrySwitchedON() {
		return telemetrySwitchedON;
	}


	public void setTelemetrySwitchedON(boolean telemetrySwitchedON) {
		this.telemetrySwitchedON = telemetrySwitchedON;
	}


	public boolean isJetiBoxSwitchedON() {
		return jetiBoxSwitchedON;
	}


	public void setJetiBoxSwitchedON(boolean jetiBoxSwitchedON) {
		this.jetiBoxSwitchedON = jetiBoxSwitchedON;
	}


	protected int telemetryDataFormat = 1;
	
	public int getTelemetryDataFormat() {
		return telemetryDataFormat;
	}
	

	public void setTelemetryDataFormat(int telemetryDataFormat) {
		this.telemetryDataFormat = telemetryDataFormat;
	}
	

	protected int telemetryBaudRate = 0;
	
	public int getTelemetryBaudRate() 
	{
		return telemetryBaudRate;
	}


	public void setTelemetryBaudRate(int telemetryBaudRate) {
		this.telemetryBaudRate = telemetryBaudRate;
	}
	

	protected JCheckBox cb_TJetiProtocol = new JCheckBox();
	protected JCheckBox cb_TBPS = new JCheckBox();
	

	public byte getHeaderDataSize()
	{
		return loggerHeader.getHeaderDataSize();
	}

	public byte getHeaderConfigSize()
	{
		return loggerHeader.getHeaderConfigSize();
	}

	public byte getConfig1()
	{
		return loggerHeader.getConfig1();
	}

	public byte getConfig2()
	{
		return loggerHeader.getConfig2();
	}


	public byte getTelemetryConfig1()
	{
		return loggerHeader.getTelemetrieConfig1();
	}


	public byte getTelemetryConfig2()
	{
		return loggerHeader.getTelemetrieConfig2();
	}


	public String getGPSTooltipString(int Idx)
	{
		return "";
	}


	protected double localAirPressure = 1013.25;
	public double getLocalAirPressure()
	{
		return localAirPressure;
	}

	public void setLocalAirPressure(double localAirPressure)
	{
		this.localAirPressure = localAirPressure;
	}


	protected double localTemperature = 20.0;
	public double getLocalTemperature()
	{
		return localTemperature;
	}

	public void setLocalTemperature(double localTemperature)
	{
		this.localTemperature = localTemperature;
	}


	protected String modelNameValue = "";

	public String getModelNameValue()
	{
		return modelNameValue;
	}

	public void setModelNameValue(String modelNameValue)
	{
		this.modelNameValue = modelNameValue;
	}


	protected double droppingResistorValue = 0.0;

	public double getDroppingResistorValue()
	{
		return droppingResistorValue;
	}

	public void setDroppingResistorValue(double droppingResistorValue)
	{
		this.droppingResistorValue = droppingResistorValue;
	}


	protected double shuntValue = 0.0;
	public double getShuntValue()
	{
		return shuntValue;
	}


	public void setShuntValue(double shuntValue)
	{
		this.shuntValue = shuntValue;
	}


	protected double accuCapacityValue = 0.0;
	public double getAccuCapacityValue()
	{
		return accuCapacityValue;
	}


	public void setAccuCapacityValue(double accuCapacityValue)
	{
		this.accuCapacityValue = accuCapacityValue;
	}


	protected double accuCapacityUsed = 0.0;
	public double getAccuCapacityUsed()
	{
		return accuCapacityUsed;
	}


	public void setAccuCapacityUsed(double accuCapacityUsed)
	{
		this.accuCapacityUsed = accuCapacityUsed;
	}


	protected double accuVoltageValue = 0.0;
	public double getAccuVoltageValue()
	{
		return accuVoltageValue;
	}


	public void setAccuVoltageValue(double accuVoltageValue)
	{
		this.accuVoltageValue = accuVoltageValue;
	}

	protected double onBoardVoltage = 0.0;
	public double getOnBoardVoltage()
	{
		return onBoardVoltage;
	}


	public void setOnBoardVoltage(double onBoardVoltageValue)
	{
		this.onBoardVoltage = onBoardVoltageValue;
	}


	protected double electricEnergyUsed = 0.0;
	public double getElecticEnergyUsed()
	{
		return electricEnergyUsed;
	}


	public void setElecticEnergyUsed(double electricEnergyUsed)
	{
		this.electricEnergyUsed = electricEnergyUsed;
	}

	
	
	public boolean isSaveTelemetryDataFlag()
	{
		return saveTelemetryDataFlag;
	}


	public void setSaveTelemetryDataFlag(boolean saveFlag)
	{
		this.saveTelemetryDataFlag = saveFlag;
	}


	/**
	 * A channel's position in loggerChannels is the sensor index used by getSensor and every count
	 * loop.
	 */
	protected int loggerID = -1;
	protected String loggerName = "";
	protected String loggerDescription = "";
	/**
	 * Null until a subclass assigns it; each delegating accessor dereferences it.
	 */
	protected JLoggerHeaderInterface loggerHeader = null;
	protected Vector<Sensor> loggerChannels = new Vector<Sensor>();
	protected Vector<double[]> resultVector = new Vector<double[]>();
	protected XYSeries diagramSeries[] = null;
	

}
