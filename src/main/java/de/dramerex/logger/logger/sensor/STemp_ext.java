/*
 * Configures the single-byte external temperature channel with an orange plot colour on axis 1,
 * resolution 0.5, filter coefficient 1, and initial value and offset 0, leaving the conversion to
 * the inherited Sensor code.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

/**
 * <p>Überschrift: Loggerprogramm NEU</p>
 */

public class STemp_ext extends Sensor
{
    public STemp_ext (int connectToChannel, int paraVecIdx)
    {
        super (connectToChannel, paraVecIdx);
        connectedToChannel = "Temp_ext";
        sensorName = "text";
        sensorUnits = "tex[°C]";
        sensorColor = new Color(255, 128, 0);
        mCBSensor.setText("Temp_ext");
        mCBSensor.setToolTipText("Temperatur extern");
        mCBTelemetry.setText("Temp_ext");
        mCBTelemetry.setToolTipText("Temperatur extern");
        initialValue = 0;
        offset = 0;
        resolution = 0.5;
        filtercoeff = 1.0;
        mappingOnAxis = 1;
        byteUsed = 1;
    }

}
