package de.dramerex.logger.logger.sensor;

import de.dramerex.logger.logger.LD;

import java.awt.Color;

/**
 * =============================================================================================================================
 * In this class every height sampled from ADC16 is corrected by the change of height while
 * powering up the logger minus the actual change of height since this time.
 * =============================================================================================================================
 */

public class SAltitudeADC16 extends Sensor
{
	
	/**
	 * Height of the first sample minus offset; later heights are relative to it.
	 */
	double pstartAD16 = 0.0;
	
	final double Exponent = 0.1902849;                           //Barometric Exponent for calculating the height in meters
	final double OneValue = 1.0;                                 //Floating point representation of "1"
	
	public SAltitudeADC16 (int connectToChannel, int paraVecIdx) 
		{
	    super (connectToChannel, paraVecIdx);  
	    
	    connectedToChannel = "Bit_ADC16";  
	    sensorName         = "Height";
		sensorUnits        = "h[m]";
	    sensorColor        = Color.blue;
	    
	    mCBSensor.setText ("16 Bit ADC");
		mCBSensor.setToolTipText ("16 Bit ADC");
	
		mCBTelemetry.setText ("16 Bit ADC");
		mCBTelemetry.setToolTipText ("16 Bit ADC");
	    
		initialValue = 0.0;		
		offset       = 0.0;
		resolution   = 0.0135;	
		filtercoeff  = 1.0;
		mappingOnAxis  = 0;
		byteUsed     = 2; 
		
		}

	
	protected double physicalParameter()
		{
		// 16-bit full scale; the raw value is inverted, so raw 65535 means no pressure drop.
		int  maxRaw =  65535;           //16 Bit
				
	    double groundPressure = LD.jLA.getLocalAirPressure(); 
	    double h  =  0.0;
		double pt = (273 + LD.jLA.getLocalTemperature()) / 0.0065;   //Temperature in Kelvin divided by the temperature lapse rate
		// Here the ratio uses standard pressure 1013.25 hPa, not groundPressure; at raw 65535, x
		// is groundPressure/1013.25.
		double x  =  (groundPressure - ((maxRaw - rawData) * resolution)) / 1013.25;
		
		double InterimVal = pt * ((OneValue) - Math.pow (x, Exponent));
	    
	    // The first sample returns offset. Later samples are smoothed by filtercoeff: 1.0 takes
	    // the new height as is, smaller values move only part of the way from lastSensorValue.
	    if (firstDataset) 
	        {pstartAD16     = InterimVal - offset;
	        lastSensorValue = InterimVal - pstartAD16;
	        h = lastSensorValue;  //equals offset
	        firstDataset = false;}
	     else
            {h = ((InterimVal - pstartAD16 - lastSensorValue) * filtercoeff) + lastSensorValue; }
	    
	     lastSensorValue = h;
	   
	     // Only the returned value is multiplied by 5.2; lastSensorValue keeps the unscaled height
	     // for the filter.
	     double vbar = 5.2;     //The height is multiplied by 5.2
		 return (vbar * h);       
		}
	
	protected double calculate()
		{
		return scale * physicalParameter() + shift;
		}
   }
