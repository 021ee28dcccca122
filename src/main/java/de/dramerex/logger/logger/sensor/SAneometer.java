/*
 * Turns the frequency-channel count into wind speed in m/s: the count divided by the sampling
 * interval gives a frequency, which is mapped linearly and then smoothed by a first-order filter
 * with filtercoeff, where 1.0 means no smoothing.
 */
package de.dramerex.logger.logger.sensor;

import de.dramerex.logger.logger.LD;

import java.awt.Color;

//Speed[in m/s]
public class SAneometer extends Sensor
{
	public SAneometer (int connectToChannel, int paraVecIdx) 
		{
	    super (connectToChannel, paraVecIdx);  
	    
	    connectedToChannel = "Frequency";
	    sensorName         = "anemometer";
		sensorUnits        = "speed[m/s]";
		sensorColor        = new Color  (128,0,255);
		
		mCBSensor.setText ("Frequency");
		mCBSensor.setToolTipText ("Aneometer"); 
		mCBTelemetry.setText ("Frequency");
		mCBTelemetry.setToolTipText ("Aneometer"); 
		initialValue = 0.0;		
		offset       = 0.0;
		resolution   = 1.0;	
		filtercoeff  = 1.0;
		mappingOnAxis  = 1;
		byteUsed     = 2;}

	
	protected double physicalParameter()
		{
		// Example: rawData 100 at a 1 s interval gives (100 + 1.86) / 18.86 ≈ 5.40 m/s.
		double x = (rawData/LD.jLA.getSamplingRateDeltaT() + 1.86) / 18.86;
		double speed = 0.0;
		if (firstDataset) 
	        {lastSensorValue = (x - offset) * resolution;  
	        speed = lastSensorValue;  
	        firstDataset     = false;}
	     else
            {speed = ((x - offset) * resolution - lastSensorValue) * filtercoeff + lastSensorValue; }
	    
	     lastSensorValue = speed;
	    
	     return speed;}
	
	
	protected double   calculate()
		{
		return scale * physicalParameter() + shift;
	    }
}
