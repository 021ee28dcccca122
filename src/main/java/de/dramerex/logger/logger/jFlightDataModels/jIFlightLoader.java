/*
 * Loaders fill the given jFlightData from a file and return a line count.
 */
package de.dramerex.logger.logger.jFlightDataModels;

public interface jIFlightLoader {
	public int readDataFromFile(String filename, jFlightData data);
}
