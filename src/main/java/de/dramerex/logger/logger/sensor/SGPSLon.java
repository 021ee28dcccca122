/*
 * Exposes the east offset from the shared GPS computation as a virtual sensor with no checkboxes
 * of its own. setRawData stores the raw longitude and clears hasCalculated; calculate lets its
 * helper SGPS recompute once per sample and returns sylon.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

import javax.swing.JCheckBox;

public class SGPSLon
        extends Sensor
{
    private SGPS
            mGPSCalculate = new SGPS();

    public SGPSLon (int connectToChannel, int paraVecIdx)
    {// Konstruktor

        super (connectToChannel, paraVecIdx);
        // Telemetrie -Parameter

        connectedToChannel = "GPS";
        sensorUnits = "lon-E[m]";
        sensorColor = new Color(0, 255, 0);
    }

    public void setRawData(int rawdat)
    {
        // Sensor - RohDatenBearbeitung
        SGPS.hasCalculated = false;
        SGPS.rawDataLon = rawdat;
    }

    public void setGPSCalculate(SGPS oGPSCalculate)
    {
        this.mGPSCalculate = oGPSCalculate;
    }

    protected double calculate()
    {

        mGPSCalculate.physicalParameter();
        // Returned without scale or shift.
        return SGPS.sylon;
    }

    protected void extremValue()
    {
        // Ranges follow the unscaled sylon, which may be the held-back value after a rejected
        // jump; the global bounds are shared with every other sensor.
        if (SGPS.sylon < minval)
        {
            minval = SGPS.sylon;
        }

        if (SGPS.sylon > maxval)
        {
            maxval = SGPS.sylon;
        }

        if (SGPS.sylon < Sensor.globalmin)
        {
            Sensor.globalmin = SGPS.sylon;
        }

        if (SGPS.sylon > Sensor.globalmax)
        {
            Sensor.globalmax = SGPS.sylon;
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


}
