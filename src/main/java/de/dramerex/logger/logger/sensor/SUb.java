/*
 * Multiplies the base linear reading on ADC4 by 2 plus a tenth of the dropping resistor value that
 * ini() fetches from LD.jLA.
 */
package de.dramerex.logger.logger.sensor;

import de.dramerex.logger.logger.LD;

import java.awt.Color;

public class SUb extends Sensor
{
	double preResistor;
	/**
	 * Computed at construction while preResistor is still 0, so the ratio is 2.0 until
	 * setPreResistor() runs.
	 */
	double resistorRatio = 2.0 + (preResistor / 10.0);

	public SUb(int connectToChannel, int paraVecIdx)
	{
		super(connectToChannel, paraVecIdx);

		connectedToChannel = "ADC4";
		sensorName = "Ub";
		sensorUnits = "Ub[V]";
		sensorColor = Color.blue;
		offset = 0;
		filtercoeff = 1.0;
		mappingOnAxis = 1;
		byteUsed = 1;
		mCBSensor.setText("ADC4");
		mCBSensor.setToolTipText("Ub");
		mCBTelemetry.setText("ADC4");
		mCBTelemetry.setToolTipText("Ub");
	}

	public void setPreResistor()
	{
		preResistor = LD.jLA.getDroppingResistorValue();
		resistorRatio = 2.0 + (preResistor / 10.0);
	}

	public void ini()
	{
		super.ini();
		setPreResistor();
	}

	public double z()
	{
		// Resistor 10 gives ratio 3.0; with resolution 0.02, offset 0 and raw 200, the result is
		// 12.0.
		return (initialValue * resistorRatio) + (resolution * resistorRatio * (rawData - offset));
	}

}
