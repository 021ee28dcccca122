package de.dramerex.logger.logger.jFlightDataModels;

public class jFlightCSVLoader implements jIFlightLoader
{
	/* Implementation from jIFlightLoader Interface
	 * could be used later to load CSV-Flight-Files
	 * for the 3d plotter
	 * 
	 * Not implemented yet, always returns 0
	 */
	
	@Override
	public int readDataFromFile(String filename, jFlightData data)
	{
		return 0;
	}

}
