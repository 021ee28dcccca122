/*
 * Configures a Sensor on ADC1 whose reading falls 0.162 m/s per raw count from 67.72 at raw 90, so
 * raw 100 reads 66.10.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

public class SVario extends Sensor
{
    
    public SVario(int connectToChannel, int paraVecIdx)
    {
        super(connectToChannel, paraVecIdx);
        
        connectedToChannel = "ADC1";
        sensorName = "Vario";
        sensorUnits = "var[m/s]";
        sensorColor = Color.black;
        mCBSensor.setText("ADC1");
        mCBSensor.setToolTipText("ADC1");
        mCBTelemetry.setText("ADC1");
        mCBTelemetry.setToolTipText("ADC1");
        
        initialValue  = 67.72;
          offset = 90;
        resolution = -0.162;
        // Moves the average 70 percent of the way toward each new reading: going from 0 toward 1
        // gives 0.7.
        filtercoeff = 0.7;
        mappingOnAxis = 1;
        byteUsed = 1;
    }

}
