/*
 * Reads RC1 as a signed byte and scales it to bx, with large raw values wrapped to negatives.
 */
package de.dramerex.logger.logger.sensor;

import java.awt.Color;

public class SBx extends Sensor
{
	public SBx (int connectToChannel, int paraVecIdx) 
		{
	    super (connectToChannel, paraVecIdx);  
	    
	    connectedToChannel = "RC1";   
	    sensorName         = "bx";
		sensorUnits        = "bx/g";
		sensorColor        = Color.magenta;
		
		mCBSensor.setText ("RC1");
		mCBSensor.setToolTipText ("bx");
		mCBTelemetry.setText ("RC1");
		mCBTelemetry.setToolTipText ("bx");
		initialValue = -20.0;		
		offset       = 0.0;
		resolution   = 1.0;	
		filtercoeff  = 1.0;
		mappingOnAxis  = 1;
		scale        = 0.1;
		byteUsed     = 1;}
	
	
	public double z()
	    {
		double x = rawData;
		// Example: raw 200 becomes -55, so the result is -20 + 1.0 * (-5.5) = -25.5.
		if (rawData > 150) x = x - 255; 
		return initialValue + resolution * ((x/10.0) - offset);
	    }                                          	

}
