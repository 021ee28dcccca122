/*
 * Configures the single-byte RC3 channel with a pink plot colour on axis 1, resolution and filter
 * coefficient 1, and initial value and offset 0; all conversion is inherited from Sensor.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

/**
 * <p>Überschrift: Loggerprogramm NEU</p>
 */

public class SRC3 extends Sensor
{
    public SRC3 (int connectToChannel, int paraVecIdx)
    {
        super (connectToChannel, paraVecIdx);

        // Telemetrie -Parameter

        connectedToChannel = "RC3";

        sensorName = "RC3";

        sensorUnits = "RC3";
        sensorColor = Color.pink;
        mCBSensor.setText("RC3");
        mCBSensor.setToolTipText("RC3");
        mCBTelemetry.setText("RC3");
        mCBTelemetry.setToolTipText("RC3");
        initialValue = 0.0;
        offset = 0.0;
        resolution = 1.0;
        filtercoeff = 1.0;
        mappingOnAxis = 1;
        byteUsed = 1;
    }
}
