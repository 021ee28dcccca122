/*
 * Converts the two-byte rpm channel into a speed that is inversely proportional to the raw count
 * and smooths it with a first-order filter; calculate then applies scale and shift.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

/**
 * <p>Überschrift: Loggerprogramm NEU</p>
 */

public class SRpm extends Sensor
{
    public SRpm (int connectToChannel, int paraVecIdx)
    {// Konstruktor

        super (connectToChannel, paraVecIdx);
        // Telemetrie -Parameter

        connectedToChannel = "rpm";
        // rpm
        sensorName = "rpm";
        sensorUnits = "rpm";
        sensorColor = Color.orange;
        mCBSensor.setText("rpm");
        mCBSensor.setToolTipText("rpm");
        mCBTelemetry.setText("rpm");
        mCBTelemetry.setToolTipText("rpm");
        initialValue = 0.0;
        offset = 0.0;
        resolution = 2.0; // Feinjustage der Anzeige
        filtercoeff = 1.0;
        mappingOnAxis = 2;
        byteUsed = 2;
    }

    protected double physicalParameter()
    {
        double aValue = 0;
        // Inversely proportional to rawData: 5625 with resolution 2 gives 22500000/5625/2 = 2000.
        // A rawData of 0, no pulse, gives 0.
        double reading = rawData == 0 ? 0 : 22500000. / rawData / resolution;
        if (firstDataset)
        {
            lastSensorValue = reading;
            aValue = lastSensorValue;
            firstDataset = false;
        }
        else
        {
            // Moves the value filtercoeff of the way from the last value toward the reading: 0.5
            // with a last value of 2000 and a reading of 2200 gives 2100. With the default of 1.0,
            // the reading passes straight through.
            aValue = (reading - lastSensorValue) * filtercoeff + lastSensorValue;
        }

        lastSensorValue = aValue;

        return aValue;
    }

    protected double calculate()
    {
        return (((scale) * physicalParameter() + shift));
    }
}
