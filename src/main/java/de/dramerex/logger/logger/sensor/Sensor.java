package de.dramerex.logger.logger.sensor;

import java.awt.Color;

import javax.swing.JCheckBox;

/**
 * Converts a raw integer reading linearly into a physical value, smooths it and tracks its
 * extremes. Subclasses set the calibration after calling super.
 */
public abstract class Sensor
{

    protected String connectedToChannel;                                       // The software channel for this sensor
    
    protected int channelNumber = -1;                                          // The channel number of the connector in
                                                                               // the flight mode.
    
    protected int paraVectorIdx = -1;
    
    protected String sensorName;                                               // The sensor short name.
    
    protected String sensorUnits;
    
    protected Color sensorColor;
    
    protected double initialValue = 0.0D;
    
    protected double offset = 0.0D;
    
    protected double resolution = 0.0D;
    
    protected double filtercoeff = 0.0D;
    
    protected int mappingOnAxis = 0;
                                                                               
    protected double scale = 1.0D;                                             // scales the value of the sensor

    protected double shift = 0.0D;                                             // shift the value of the sensor
    
    protected JCheckBox mCBSensor = new JCheckBox();                           // a check box line in the chart
    
    protected JCheckBox mCBTelemetry = new JCheckBox();                        // a check box line in the telemetry screen

    protected int byteUsed = 0;

    protected int rawData = 0;

    protected double lastSensorValue;

    protected boolean firstDataset = true;

    private double meanValue = 0.0D;

    private double summedValues = 0D;

    /**
     * The start values give way to readings between -100000 and 100000.
     */
    @SuppressWarnings("nls")
    protected double  minval = 100000, maxval = -100000;
    
    /**
     * These are shared by all sensors, so ini() on any sensor resets them for all; they span
     * every sensor of one recording.
     */
    protected static double globalmin = 1000000, globalmax = -1000000;

    /**
     * The number of values summed for the mean of this sensor.
     */
    private int nDatasets = 0;

    public Sensor()
    {
        channelNumber = -1;
        paraVectorIdx = -1;
        initialValue = 0.0D;
        offset = 0.0D;
        resolution = 0.0D;
        filtercoeff = 0.0D;
        mappingOnAxis = 0;
    }

    @SuppressWarnings("hiding")
    public Sensor(int connectToChannel, int paraVecIdx)
    {
        channelNumber = connectToChannel;
        paraVectorIdx = paraVecIdx;
        initialValue = 0.0D;
        offset = 0.0D;
        resolution = 0.0D;
        filtercoeff = 0.0D;
        mappingOnAxis = 0;
    }

    public void setSensorValues(double iniVal, double off, double reso,
        double filcoeffi)
    {
        initialValue = iniVal;
        offset = off;
        resolution = reso;
        filtercoeff = filcoeffi;
    }

    public void initSensor()
    {
    }

    /**
     * Resets this sensor's extremes and mean and the global extremes. It does not touch
     * firstDataset.
     */
    public void ini()
    {
        minval = 100000;
        maxval = -100000;
        globalmin = 1000000;
        globalmax = -1000000;
        meanValue = 0D;
        summedValues = 0D;
        nDatasets = 0;
    }

    /**
     * Sets the type of the Ordinate.
     * 
     * @param s -
     *            the type of the Ordinate
     */
    public void setSensorUnits(String s)
    {
        // A null argument throws a NullPointerException.
        sensorUnits = new String(s);
    }

    public void setChannelNumber(int i)
    {
        channelNumber = i;
    }

    public int getChannelNumber()
    {
        return channelNumber;
    }

    public String getSensorUnits()
    {
        return sensorUnits;
    }

    /**
     * Sets the number of the axis to be plotted
     * 
     * @param i -
     *            the axis number
     */
    public void setMappingOnAxis(int i)
    {
        mappingOnAxis = i;
    }

    /**
     * Returns the axis number to be plotted
     * 
     * @return the axis number
     */
    public int getMappingOnAxis()
    {
        return mappingOnAxis;
    }

    public void setConnectedToChannel(String s)
    {
        connectedToChannel = new String(s);

    }

    public String getConnectedToChannel()
    {
        return connectedToChannel;
    }

    public void setInitialValue(double iniVal)
    {
        initialValue = iniVal;
    }

    public double getInitialValue()
    {
        return initialValue;
    }

    public void setOffset(double off)
    {
        offset = off;
    }

    public double getOffset()
    {
        return offset;
    }

    public void setFiltercoeff(double filcoeffi)
    {
        filtercoeff = filcoeffi;
    }

    public double getFiltercoeff()
    {
        return filtercoeff;
    }

    public void setRawData(int rawdat)
    {
        rawData = rawdat;
    }

    /**
     * is used to start and initialise the next record
     */
    public void setFirstDataset()
    {
        firstDataset = true;
    }

    public double getLastSensorValue()
    {
        return lastSensorValue;
    }

    /**
     * Sets the graph colour of this sensor.
     * 
     * @param c
     *            the color
     */
    public void setSensorColor(Color c)
    {
        sensorColor = c;
    }

    public Color getSensorColor()
    {
        return sensorColor;
    }

    public void setSensorName(String s)
    {
        sensorName = new String(s);
    }

    public String getSensorName()
    {
        return sensorName;
    }

    public void setResolution(double res)
    {
        resolution = res;
    }

    public double getResolution()
    {
        return resolution;
    }

    /**
     * Linear calibration. For example, raw 10, offset 2, resolution 0.5 and initial value 1 give
     * 5.0. Subclasses may override this.
     */
    public double z()
    {
        return initialValue + resolution * (rawData - offset);
    }

    protected double physicalParameter()
    {
        return z();
    }

    /**
     * Exponential smoothing: new = last + (value - last) * filtercoeff. For example, last 10,
     * value 20 and coefficient 0.7 give 17. A coefficient of 1 disables smoothing, and 0 freezes
     * the first reading.
     */
    public double slidingAverage()
    {
        double p = 0.0;
        // The first reading seeds the filter directly, because there is no previous value to blend
        // with.
        if (firstDataset)
        {
            lastSensorValue = physicalParameter();
            p = lastSensorValue;
            firstDataset = false;
        }
        else
            p = lastSensorValue
                + (physicalParameter() - lastSensorValue) * filtercoeff;
        lastSensorValue = p;
        // Extremes are taken from the smoothed value, not the raw conversion.
        extremValue();
        return p;
    }

    protected double calculate()
    {
        // The shift is added after smoothing and after the extremes update, so minval and maxval
        // never include it.
        double p = slidingAverage() + shift;
        return p;
    }

    // updates the local and global extreme values with the last sensor value
    protected void extremValue()
    {
        if (lastSensorValue < minval)
            minval = lastSensorValue;
        if (lastSensorValue > maxval)
            maxval = lastSensorValue;
        if (lastSensorValue < globalmin)
            globalmin = lastSensorValue;
        if (lastSensorValue > globalmax)
            globalmax = lastSensorValue;
    }

    /**
     * Returns the value that corresponds to the given rawData.
     */
    public double parameter()
    {
        double retval = calculate();
        // The second update sees the same lastSensorValue as the one inside slidingAverage, so it
        // changes nothing.
        extremValue();
        summedValues += retval;
        nDatasets++;
        return retval;
    }

    public static double getGlobalmax()
    {
        return (globalmax);
    }

    public static double getGlobalmin()
    {
        return (globalmin);
    }

    public double getMaxval()
    {
        return maxval;
    }

    public double getMinval()
    {
        return minval;
    }

    public double getMeanValue()
    {
        return nDatasets == 0 ? 0 : summedValues / nDatasets;
    }

    public JCheckBox getMCBSensor()
    {
        return (mCBSensor);
    }

    public JCheckBox getMCBTelemetrySensor()
    {
        return (mCBTelemetry);
    }

    public void setTelemetryActive()
    {
        mCBTelemetry.setSelected(true);
    }

    public void setTelemetryInactive()
    {
        mCBTelemetry.setSelected(false);
    }

    public boolean isTelemetryActive()
    {
        return( mCBTelemetry.isSelected());
    }

    public void setActive()
    {
        mCBSensor.setSelected(true);
    }

    public void setInactive()
    {
        mCBSensor.setSelected(false);
    }

    public boolean isActive()
    {
        return( mCBSensor.isSelected());
    }

    /**
     * Returns the parametervector index.
     * 
     * @return parametervector index
     */
    @SuppressWarnings("boxing")
    public int getParaVectorIdx()
    {
        return (paraVectorIdx);
    }

    /**
     * set the index of this sensor in the parametervector
     * 
     * @param paraVectorIdx
     */
    public void setParaVectorIdx(int paraVectorIdx)
    {
        this.paraVectorIdx = paraVectorIdx;
    }

    /**
     * returns true if this sensor is a virtual
     * 
     * @return true=virtual sensor, false=real sensor
     */
    public boolean isVirtualSensor()
    {
        return (false);
    }

    /**
     * return the byte used in raw format
     */
    public int getByteUsed()
    {
        return byteUsed;
    }

    /**
     * sets the byte used in raw format
     * 
     * @param byteUsed
     */
    public void setByteUsed(int byteUsed)
    {
        this.byteUsed = byteUsed;
    }

    /**
     * sets the obeject for calculating GPS values
     * 
     * @param oGPSCalculate
     */
    public void setGPSCalculate(SGPS oGPSCalculate)
    {
    }

    /**
     * tells that this sensor is called by the plugin-sensor thread to add its
     * values to the telemetry chart sets false by default, overwrite it in your
     * plugin sensor subclass
     * 
     * @return true=is plugin sensor
     */
    public boolean pluginSensor()
    {
        return (false);
    }

    public void setMeanValue(double meanValue)
    {
        this.meanValue = meanValue;
    }

}
