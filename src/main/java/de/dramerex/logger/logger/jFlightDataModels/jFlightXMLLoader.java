/*
 * Loader for XML files that reads nothing and always returns 0.
 */
package de.dramerex.logger.logger.jFlightDataModels;

public class jFlightXMLLoader implements jIFlightLoader {

	@Override
	public int readDataFromFile(String filename, jFlightData data) {
		return 0;
	}

}
