package de.dramerex.logger.logger.jFlightDataModels;

public class jFlightXMLLoader implements jIFlightLoader {

	@Override
	public int readDataFromFile(String filename, jFlightData data) {
		int nLineNumber = 0;
				
		return nLineNumber;
	}

}
