/*
 * Converts the ADC3 reading to a current via the shunt value and, on every call, adds to the
 * running charge and energy totals held in LD.jLA.
 */
package de.dramerex.logger.logger.sensor;

import de.dramerex.logger.logger.LD;

import java.awt.Color;

public class SCurrent extends Sensor
{
	public SCurrent (int connectToChannel, int paraVecIdx) 
		{
	    super (connectToChannel, paraVecIdx);  
	    
	    connectedToChannel = "ADC3";
	    sensorName         = "Current";
		sensorUnits        = "I[A]";
		sensorColor        = new Color  (0,128,0);
		
		mCBSensor.setText ("ADC3");
		mCBSensor.setToolTipText ("Current"); 
		mCBTelemetry.setText ("ADC3");
		mCBTelemetry.setToolTipText ("Current"); 
		initialValue = 0.0;		
		offset       = 0.0;
		filtercoeff  = 1.0;
		mappingOnAxis  = 2;
		byteUsed     = 1;}
	
	public double z()
	    {
		double current = 0;
		current  = (initialValue + resolution * (rawData - offset)) / LD.jLA.getShuntValue();
		
		// Because the totals accumulate, z must run exactly once per sample; for example, 2 A over
		// 0.5 s adds 2 * 0.5 / 3.6 ≈ 0.278 mAh.
		double updated = LD.jLA.getAccuCapacityUsed() + current * LD.jLA.getSamplingRateDeltaT() / 3.6;          // in As --> mAh by factor 1000/3600
		LD.jLA.setAccuCapacityUsed(updated);
		
		updated = LD.jLA.getElecticEnergyUsed() + LD.jLA.getOnBoardVoltage() * current * LD.jLA.getSamplingRateDeltaT();        // in Ws
		LD.jLA.setElecticEnergyUsed(updated);
		return current;
	    }                                          	

}
