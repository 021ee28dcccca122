/*
 * Derives a speed from the ADC2 channel as a square root of the value from z(), smooths it with
 * the same first-order filter as the rpm sensor, and scales and shifts it in calculate.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

/**
 * <p>Überschrift: Loggerprogramm NEU</p>
 */

public class SSpeed extends Sensor
{
    final double
            const1 = 0.012255;

    public SSpeed (int connectToChannel, int paraVecIdx)
    {
        super (connectToChannel, paraVecIdx);

        // Telemetrie -Parameter

        connectedToChannel = "ADC2";
        sensorName = "Speed";
        sensorUnits = "speed[m/s]";
        sensorColor = new Color(128, 64, 0);
        mCBSensor.setText("ADC2");
        mCBSensor.setToolTipText("Speed");
        mCBTelemetry.setText("ADC2");
        mCBTelemetry.setToolTipText("Speed");
        // Parameter fuer die physikalische Beschreibung des Sensors
        initialValue = 0;
        offset = 0;
        resolution = 0.115;
        filtercoeff = 1.0;
        mappingOnAxis = 1;
        byteUsed = 1;
    }

    protected double physicalParameter()
    {

        double
                aValue = 0;
        double
                InterimVal = 0;

        // Example: z() returning 0.5 gives sqrt(1 / 0.012255) ≈ 9.03. The absolute value keeps the
        // root real for a negative result.
        InterimVal = Math.sqrt(Math.abs(z()) * 2. / const1);
        if (firstDataset == true)
        {
            lastSensorValue = InterimVal;
            aValue = lastSensorValue;
            firstDataset = false;
        }
        else
        {
            // The first sample seeds the filter; with filtercoeff 1.0, later samples pass through
            // unchanged.
            aValue = (InterimVal - lastSensorValue) * filtercoeff + lastSensorValue;
        } ;
        lastSensorValue = aValue;
        return aValue;
    }

    protected double calculate()
    {
        return (((scale) * physicalParameter() + shift));
    }
}
