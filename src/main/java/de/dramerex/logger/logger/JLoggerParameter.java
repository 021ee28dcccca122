/*
 * Turns the active logger's sensor data into text: printStatistics writes each active channel's
 * minimum, maximum and mean plus the global extremes to the frame, and saveCalculatedParameters
 * writes one timed row per point in the selected window. The JLogger constructor registers this
 * instance in LD.jLP and resets each sensor to its first dataset, so LD.f and LD.jLA must be set
 * before it runs. Registered listeners receive board change events in the order they were added.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.sensor.Sensor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;
import java.util.Vector;

public class JLoggerParameter
{

  JLoggerFrame f;
  int     iline;
  boolean printtitel;

  public JLoggerParameter()
  {
    try
    {
      jbInit();
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }


	public JLoggerParameter(JLogger LC)
  {
		f = LD.f;
		LD.jLP = this;
		jLoggerParameterInit();
  }
  
  
	public void jLoggerParameterInit()
  {
    printtitel = true;
    iline = 0;

    for (int i=0; i < LD.jLA.getNoSensors(); i++)
      LD.jLA.getSensor(i).setFirstDataset();

  }


	/**
	 * Only active sensors get a column, virtual ones included; Locale.US forces a '.' decimal
	 * point whatever the system locale.
	 */
	public void printStatistics()
	{
		Formatter formatter = new Formatter(Locale.US);
		
		formatter.format("\nMinimal Values ");
		
		for (int i = 0; i < LD.jLA.getNoSensors(); i++)
			if (LD.jLA.getSensor(i).isActive())
				formatter.format("%9.2f", LD.jLA.getSensor(i).getMinval());
		
		formatter.format("\nMaximal Values ");
		for (int i = 0; i < LD.jLA.getNoSensors(); i++)
			if (LD.jLA.getSensor(i).isActive())
				formatter.format("%9.2f", LD.jLA.getSensor(i).getMaxval());
		
		formatter.format("\nMean Values    ");
		for (int i = 0; i < LD.jLA.getNoSensors(); i++)
			if (LD.jLA.getSensor(i).isActive())
				formatter.format("%9.2f", LD.jLA.getSensor(i).getMeanValue());
		
		formatter.format("\nGlobal Minimum %9.2f", Sensor
										.getGlobalmin());
		formatter.format("\nGlobal Maximum %9.2f", Sensor
										.getGlobalmax());
		
		f.setTextAreaCALCD(formatter.toString());
	}

	/**
	 * t is advanced after each row is printed. With first point 0, dt 0.5 and offset 0, the rows
	 * read "1 0.00", "2 0.50", and so on.
	 */
	public void saveCalculatedParameters(BufferedWriter bufferedWriter)
	{

		double t = -LD.jLA.getToffset()
				+ LD.getFirstDataPoint() * LD.jLA.getSamplingRateDeltaT();
		
		// The window starts at LD's first data point and spans LD's point count, so first point 10
		// and count 3 write rows numbered 11, 12 and 13.
		int ifirst = LD.getFirstDataPoint();
		int ilast = LD.getnDataPoints();

		Formatter formatter = new Formatter(Locale.US);
		  
		int j=ifirst+ilast-1;
		for (j = ifirst; j < ifirst + ilast; j++)
		{
			formatter.format("%5d%10.2f", j + 1, t);
			t += LD.jLA.getSamplingRateDeltaT();
			// Unlike printStatistics, this skips virtual sensors; each value comes from the
			// chart's calculated data, looked up by sensor index and point index.
			for (int i=0; i < LD.jLA.getNoSensors(); i++) 
			{
				Sensor curSensor = LD.jLA.getSensor(i);
				if (curSensor.isActive() && !curSensor.isVirtualSensor())
					formatter.format("%9.2f", LD.LC.diagram.getCalculatedValue(i, j));
					
			}
		    formatter.format("\n");
		}
		
		// A failed write goes to the error log.
		try
		{
			bufferedWriter.write(formatter.toString());
		} catch (IOException e)
		{
			System.err.println(e);
		}

	}


  /**
   * Vector allows duplicates, so a listener added twice is notified twice and removeElement drops
   * only its first entry.
   */
  Vector<BoardChangeListener> listeners=new Vector<BoardChangeListener>();

  void addBoardChangeListener(BoardChangeListener l)
  {
    listeners.addElement(l);
  }


  void removeBoardChangeListener(BoardChangeListener l)
  {
    listeners.removeElement(l);
  }


  public void notify(BoardChangeEvent e)
  {
    for(int i=0; i<listeners.size(); i++)
      listeners.elementAt(i).hasChanged(e);
  }


  private void jbInit() throws Exception
  {
  }


}
