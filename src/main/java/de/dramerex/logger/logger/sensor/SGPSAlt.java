/*
 * Exposes the GPS altitude as its own virtual sensor with no checkboxes. setRawData stores the raw
 * altitude in the state that SGPS shares statically and marks the sample as not yet computed.
 * calculate has its helper recompute if needed, then scales the altitude with the helper's scale
 * and shift rather than this sensor's own.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

import javax.swing.JCheckBox;

public class SGPSAlt
        extends Sensor
{
    private SGPS
            mGPSCalculate = new SGPS();


    public SGPSAlt (int connectToChannel, int paraVecIdx)
    {// Konstruktor

        super (connectToChannel, paraVecIdx);
        // Telemetrie -Parameter

        connectedToChannel = "GPS";
        sensorUnits = "hGPS[m]";
        sensorColor = new Color(0, 255, 0);
    }

    public void setRawData(int rawdat)
    {
        // Sensor - RohDatenBearbeitung
        SGPS.hasCalculated = false;
        SGPS.rawDataAlt = rawdat;
    }

    protected double calculate()
    {
        double
                aValue;
        mGPSCalculate.physicalParameter();
        // physicalParameter must run first so that lastSensorValAlt belongs to the current sample.
        aValue = mGPSCalculate.scale * SGPS.lastSensorValAlt + mGPSCalculate.shift;
        return aValue;
    }

    protected void extremValue()
    {

        // Tracks the unscaled altitude and also widens the range shared by all sensors.
        if (SGPS.lastSensorValAlt < minval)
        { minval = SGPS.lastSensorValAlt;
        }

        if (SGPS.lastSensorValAlt > maxval)
        { maxval = SGPS.lastSensorValAlt;
        }

        if (SGPS.lastSensorValAlt < Sensor.globalmin)
        {
            Sensor.globalmin = SGPS.lastSensorValAlt;
        }

        if (SGPS.lastSensorValAlt > Sensor.globalmax)
        {
            Sensor.globalmax = SGPS.lastSensorValAlt;
        }


    }

    public JCheckBox getMCBSensor()
    {
        return null;
    }

    public JCheckBox getMCBTelemetrySensor()
    {
        return null;
    }

    public boolean isVirtualSensor()
    {
        return true;
    }

    public void setGPSCalculate(SGPS oGPSCalculate)
    {
        this.mGPSCalculate = oGPSCalculate;
    }
}
