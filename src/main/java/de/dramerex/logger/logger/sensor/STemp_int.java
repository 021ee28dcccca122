/*
 * Sets up a Sensor for the internal temperature channel: one raw byte scaled by 0.5 per count with
 * no offset, so a raw 50 reads 25.0 °C.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

public class STemp_int extends Sensor
{

    public STemp_int(int connectToChannel, int paraVecIdx)
    {
        super(connectToChannel, paraVecIdx);

        connectedToChannel = "Temp_int";
        sensorName = "tint";
        sensorUnits = "tex[°C]";
        sensorColor = Color.YELLOW;
        mCBSensor.setText("Temp_int");
        mCBSensor.setToolTipText("Temperatur intern");
        mCBTelemetry.setText("Temp_int");
        mCBTelemetry.setToolTipText("Temperatur intern");
        initialValue = 0.0;
        offset = 0.0;
        resolution = 0.5;
        // A coefficient of 1.0 passes each reading through the sliding average unsmoothed.
        filtercoeff = 1.0;
        mappingOnAxis = 0;
        byteUsed = 1;
    }
    
}
