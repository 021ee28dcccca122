package de.dramerex.logger.logger.sensor;

import de.dramerex.logger.logger.LD;

import java.awt.Color;

/**
 * =============================================================================================================================
 * In this class every height sampled from ADC0 is corrected by the change of height while
 * powering up the logger at the airfield minus the actual change of height since this time.
 * It follows a simple barometric formula for temperatures coming from LD.jLA.getLocalTemperature().
 * =============================================================================================================================
 */

public class SAltitudeADC0 extends Sensor
{
	/**
	 * Height of the first sample minus offset; every later height is measured from it.
	 */
	double pstartADC0 = 0.0;
	
	
	public SAltitudeADC0 (int connectToChannel, int paraVecIdx) 
		{
	    super (connectToChannel, paraVecIdx);  
	    
	    connectedToChannel = "ADC0";
	    sensorName         = "Height";
		sensorUnits        = "h[m]";
	    sensorColor        = Color.red;
	    
	    mCBSensor.setText     ("ADC0");
		mCBSensor.setToolTipText ("ADC0");
		mCBTelemetry.setText     ("ADC0");
		mCBTelemetry.setToolTipText ("ADC0");
	    
		initialValue = 0.0;		
		offset       = 0.0;
		resolution   = 0.0943;	
		filtercoeff  = 1.0;
		mappingOnAxis  = 0;
		byteUsed     = 1;
		}

	
	/**
	 * =============================================================================================================================
	 * The ADC output is read and scaled in meters
	 * =============================================================================================================================
	 */
	protected double physicalParameter ()
		{
	    double h =  0.0;
	    //Base pressure at actual location in hPa
	    double groundPressure = LD.jLA.getLocalAirPressure();
		
	    //Temperature in Kelvin divided by the temperature lapse rate
		double pt = (273 + LD.jLA.getLocalTemperature()) / 0.0065; 
		
	    //Ratio of the measured pressure to the ground pressure
	    double x  =  (groundPressure - (rawData * resolution)) / groundPressure;
	    // A reading above ground pressure makes x negative, and Math.pow with this exponent would
	    // return NaN; x=1 gives 0 m instead.
	    if (x<0.0) x=1.0;
	    // Barometric height: at 15 °C pt is about 44308, and x=0.9 gives 44308 * (1 - 0.98015),
	    // about 880 m.
	    double v = pt * (1.0 - Math.pow (x, 0.1902849));
	    
	    // Only the first sample sets the reference, so that sample always yields exactly offset.
	    if (firstDataset) {pstartADC0 = v-offset;  firstDataset = false;}
        h = v - pstartADC0;
	    lastSensorValue = h;
	    return h ; 
		}
	
	
	/**
	 * scale and shift are applied after the height is corrected to the start reference.
	 */
	protected double calculate()
		{
		return scale * physicalParameter() + shift;
		}
	}
