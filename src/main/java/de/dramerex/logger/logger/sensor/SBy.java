/*
 * Reads RC2 as a byte, wrapping values above 200 to negatives before scaling to by.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

public class SBy extends Sensor
{
	
	public SBy (int connectToChannel, int paraVecIdx) 
		{
	    super (connectToChannel, paraVecIdx);  
	    
	    connectedToChannel = "RC2";   
	    sensorName         = "by";
		sensorUnits        = "by/g";
		sensorColor        = new Color  (255,0,128);
		
		mCBSensor.setText ("RC2");
		mCBSensor.setToolTipText ("by");
		mCBTelemetry.setText ("RC2");
		mCBTelemetry.setToolTipText ("by");
		initialValue = -10.0;		
		offset       = 0.0;
		resolution   = 0.1;	
		filtercoeff  = 1.0;
		mappingOnAxis  = 1;
		scale        = 0.0392156862745098;
		byteUsed     = 1;}
	
		public double z()
	    {
		double x = rawData;
		// Example: raw 210 becomes -45, so the result is -10 + 0.1 * (-45) = -14.5.
		if (rawData > 200) x = x-255; 
		return initialValue + resolution * (x - offset);
	    }                

}
