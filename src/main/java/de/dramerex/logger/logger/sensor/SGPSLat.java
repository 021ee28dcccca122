/*
 * Acts as the visible GPS sensor. Its helper SGPS carries the checkbox texts, the display
 * parameters and the active and telemetry state, and every state getter and setter here passes
 * through to that helper. setRawData stores the raw latitude in the static fields of SGPS and
 * clears hasCalculated. calculate triggers the shared computation and returns the filtered north
 * offset sxlat, with no scale or shift.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

import javax.swing.JCheckBox;

/**
 * <p>Überschrift: Loggerprogramm NEU</p>
 */

public class SGPSLat
        extends Sensor
{
    private SGPS mGPSCalculate = new SGPS();

    public SGPSLat (int connectToChannel, int paraVecIdx)
    {// Konstruktor

        super (connectToChannel, paraVecIdx);
        connectedToChannel = "GPS";
        sensorUnits = "lat-N[m]";
        sensorColor = new Color(0, 255, 0);
        // Forces the first calculate after construction to compute rather than reuse a stale
        // result.
        SGPS.hasCalculated = false;

        sensorName = "GPS";
        mGPSCalculate.mCBSensor.setText("GPS");
        mGPSCalculate.mCBSensor.setToolTipText("GPS");
        mGPSCalculate.mCBTelemetry.setText("GPS");
        mGPSCalculate.mCBTelemetry.setToolTipText("GPS");

        // These parameters are set on the helper, not on this sensor.
        mGPSCalculate.initialValue = 298.0;
        mGPSCalculate.offset = 0.0;
        mGPSCalculate.resolution = 0.0;
        mGPSCalculate.filtercoeff = 0.0;
        mGPSCalculate.mappingOnAxis = 0;

    }

    public void setRawData(int rawdat)
    {
        // Sensor - RohDatenBearbeitung
        SGPS.hasCalculated = false;
        SGPS.rawDataLat = rawdat;
    }

    protected double calculate()
    {
        mGPSCalculate.physicalParameter();
        return SGPS.sxlat;
    }

    /**
     * Each load and recalculation starts the GPS jump check as at program start.
     */
    public void ini()
    {
        super.ini();
        // After this reset, a first sample more than 200 from the origin is reported as 0, and the
        // next one is accepted if it stays near that position.
        SGPS.sxlat = SGPS.sylon = SGPS.lastSensorValLat = SGPS.lastSensorValLon = SGPS.lastRawLat = SGPS.lastRawLon = 0;
    }

    protected void extremValue()
    {

        // sxlat is the current sample here.
        if (SGPS.sxlat < minval)
        { minval = SGPS.sxlat;
        }

        if (SGPS.sxlat > maxval)
        { maxval = SGPS.sxlat;
        }

        if (SGPS.sxlat < Sensor.globalmin)
        {
            Sensor.globalmin = SGPS.sxlat;
        }

        if (SGPS.sxlat > Sensor.globalmax)
        {
            Sensor.globalmax = SGPS.sxlat;
        }


    }

    public void setGPSCalculate(SGPS oGPSCalculate)
    {
        this.mGPSCalculate = oGPSCalculate;
    }

    public JCheckBox getMCBSensor()
    {
        // The checkboxes belong to the helper, so setGPSCalculate also changes which checkboxes
        // are returned.
        return mGPSCalculate.mCBSensor;
    }

    public JCheckBox getMCBTelemetrySensor()
    {
        return mGPSCalculate.mCBTelemetry;
    }


    public void setTelemetryActive()
    {
        mGPSCalculate.setTelemetryActive();
    }

    public void setTelemetryInactive()
    {
        mGPSCalculate.setTelemetryInactive();
    }

    public boolean isTelemetryActive()
    {
        return mGPSCalculate.isTelemetryActive();
    }

    public void setActive()
    {
        mGPSCalculate.setActive();
    }

    public void setInactive()
    {
        mGPSCalculate.setInactive();
    }

    public boolean isActive()
    {
        return mGPSCalculate.isActive();
    }


    public int getParaVectorIdx()
    {
        return paraVectorIdx;
    }

    public void setParaVectorIdx(int paraVectorIdx)
    {
        this.paraVectorIdx = paraVectorIdx;
    }

    public int getByteUsed()
    {
        // byteUsed lives on the helper; a new SGPS starts at 6.
        return mGPSCalculate.getByteUsed();
    }

    public void setByteUsed(int byteUsed)
    {
        mGPSCalculate.setByteUsed(byteUsed);
    }
}
