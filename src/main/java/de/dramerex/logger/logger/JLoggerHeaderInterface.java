/*
 * Holds the header state of a logger recording: sensor channel tables, sampling rate, byte counts
 * per data set, logger and flight numbers and the configuration bytes. Subclasses supply how a
 * header is read from a logger file, a CSV token stream or an XML element, and how a configuration
 * byte is built. The two byte-count methods derive per-data-set sizes by walking the sensor list
 * reached through LD.jLA, so each sensor's active and telemetry state must be set before either is
 * called. The remaining members are plain getters and setters over these fields.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.sensor.Sensor;

import java.util.StringTokenizer;

import org.dom4j.Element;

public abstract class JLoggerHeaderInterface {

    // header information
    public int channelTable[] = null;
    int channelTableB[] = null;
    int TelemetryChannelTable[] = null;
    int TelemetryChannelTableB[] = null;
    int onTelemetryChannels[] = null;
    protected int samplingRate;
    protected double samplingRateDeltaT;
    /**
     * Starts at 131072 and keeps that value until setN replaces it.
     */
    protected int N = 131072;
    protected int nTransmittedBytes;
    protected int nTransmittedBytesPerDataset;
    protected int nTransmittedTelemetryBytesPerDataset;
    protected int loggedDataSets;
    protected int logger_Nr;
    protected int flight_Nr;
    protected byte config1;
    protected byte config2;
    protected byte telemetrieConfig1;
    protected byte telemetrieConfig2;
    // differenz zwischen logdatei und DS Anfang
    protected byte headerDataSize;
    protected byte headerConfigSize;
    protected byte headerCurSize;
    /**
     * Starts false, so telemetry mode is off until setLoggerTelemetryFlag turns it on.
     */
    protected boolean loggerTelemetryFlag = false;


    public abstract void initHeader(int type);
    public abstract int readLoggerHeader(String fileName, byte rawData[]);
    public abstract void readCSVHeader(StringTokenizer tok, byte rawData[]);
    public abstract void readXMLHeader(Element XMLRootElement, byte rawData[]);
    public abstract byte makeConfigurationByte(char bit1stPos, int Anzahl);

    /**
     * <p>transmittedBytes</p>
     *
     * Calculate the number of bytes needed per data set. Virtual sensors (e.g., GPS) are not
     * counted. If one of the sensors 1 to 4 is active, one extra byte is added.
     */
    protected void transmittedBytes() {
	// Reset first so that calling this again after sensors change recomputes the count instead of
	// adding to the old total.
	nTransmittedBytesPerDataset = 0;
	    
	// Sensors 1 to 4 share a single extra byte; the break makes sure it is added at most once,
	// however many of them are active.
	for (int i=1; i<=4; i++)
	    if (LD.jLA.getSensor(i).isActive()){
		nTransmittedBytesPerDataset = 1;
		break;
	    }
	    
	for (int i = 0; i < LD.jLA.getNoSensors(); i++) {
	    Sensor curSensor = LD.jLA.getSensor(i);

	    // Only real, active sensors add their bytes. Example: with only sensors 1 and 3 active,
	    // each non-virtual and using 2 bytes, the result is 1 + 2 + 2 = 5.
	    if (!curSensor.isVirtualSensor() && curSensor.isActive()) {
		nTransmittedBytesPerDataset += curSensor.getByteUsed();
	    }
	}
    }

    /**
     * <p>transmittedTelemetryBytes</p>
     *
     * Calculate the number of bytes needed to be transmitted to and from the PC for telemetry.
     */
    protected void transmittedTelemetryBytes() {
	// Counts telemetry channels first, then converts the count to bytes at the end.
	int n=0;
	for (int i = 0; i < LD.jLA.getNoSensors(); i++) {
	    Sensor curSensor = LD.jLA.getSensor(i);

	    if (!curSensor.isVirtualSensor() && curSensor.isTelemetryActive()){
		// one channel per sensor, two for current
		n++;
		// The name test is an exact, case-sensitive match, so only a sensor named exactly
		// "Current" gets the second channel.
		if (curSensor.getSensorName().equals("Current"))
		    n++;
	    }
	    // Virtual sensors are counted here for telemetry, unlike transmittedBytes, which skips
	    // them.
	    if (curSensor.isVirtualSensor() && curSensor.isTelemetryActive()){
		// one channel per virtual sensor
		n++;
	    }
	}

	// 2 bytes per channel
	n*=2;
	// plus two bytes
	n+=2;
	// plus 13 fixed bytes
	nTransmittedTelemetryBytesPerDataset = 13 + n;
    }



    /** Getter */

    public byte getHeaderDataSize() {
	return headerDataSize;
    }

    public byte getHeaderConfigSize() {
	return headerConfigSize;
    }

    public byte getConfig1() {
	return config1;
    }

    public byte getConfig2() {
	return config2;
    }

    public byte getHeaderCurSize() {
	return headerCurSize;
    }

    public int getN() {
	return N;
    }

    public void setN(int n) {
	N = n;
    }

    public int getSamplingRate() {
	return samplingRate;
    }

    public double getSamplingRateDeltaT() {
	return samplingRateDeltaT;
    }

    public int getNTransmittedBytes() {
	return nTransmittedBytes;
    }

    public int getNTransmittedBytesPerDataset() {
	return nTransmittedBytesPerDataset;
    }

    public int getNTransmittedTelemetryBytesPerDataset() {
	return nTransmittedTelemetryBytesPerDataset;
    }

    public int getLoggedDataSets() {
	return loggedDataSets;
    }

    public int getLogger_Nr() {
	return logger_Nr;
    }

    public byte getTelemetrieConfig1() {
	return telemetrieConfig1;
    }

    public byte getTelemetrieConfig2() {
	return telemetrieConfig2;
    }

    /** Setter */

    public void setSamplingRate(int samplingRate) {
	this.samplingRate = samplingRate;
    }

    public void setSamplingRateDeltaT(double samplingRateDeltaT) {
	this.samplingRateDeltaT = samplingRateDeltaT;
    }

    public void setNTransmittedBytes(int nTransmittedBytes) {
	this.nTransmittedBytes = nTransmittedBytes;
    }

    public void setNTransmittedBytesPerDataset(int nTransmittedBytesPerDataset) {
	this.nTransmittedBytesPerDataset = nTransmittedBytesPerDataset;
    }

    public void setNTransmittedTelemetryBytesPerDataset(int nTransmittedTelemetryBytesPerDataset) {
	this.nTransmittedTelemetryBytesPerDataset = nTransmittedTelemetryBytesPerDataset;
    }

    public void setLoggedDataSets(int loggedDataSets) {
	this.loggedDataSets = loggedDataSets;
    }

    public void setLogger_Nr(int logger_Nr) {
	this.logger_Nr = logger_Nr;
    }


    public void setConfig1(byte config1) {
	this.config1 = config1;
    }

    public void setConfig2(byte config2) {
	this.config2 = config2;
    }

    public void setTelemetrieConfig1(byte telemetrieConfig1) {
	this.telemetrieConfig1 = telemetrieConfig1;
    }

    public void setTelemetrieConfig2(byte telemetrieConfig2) {
	this.telemetrieConfig2 = telemetrieConfig2;
    }

    public boolean isLoggerTelemetryFlag() {
	return loggerTelemetryFlag;
    }

    public void setLoggerTelemetryFlag(boolean loggerTelemetryFlag) {
	this.loggerTelemetryFlag = loggerTelemetryFlag;
    }

    public void setHeaderCurSize(byte headerCurSize) {
	this.headerCurSize = headerCurSize;
    }

    public int getFlight_Nr() {
	return flight_Nr;
    }

    public void setFlight_Nr(int flight_Nr) {
	this.flight_Nr = flight_Nr;
    }
}
