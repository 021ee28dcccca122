/*
 * Airfield subclass whose constructor sets the Siewisch name, reference latitude and longitude,
 * altitude, bounding box and two offsets.
 */
package de.dramerex.logger.logger;

class Siewisch extends Airfield {
	/**
	 * Airfield data for Siewisch
	 */
	public Siewisch() {
		airfieldName = "Siewisch";
		latitude0deg = 51.687908;
		longitude0deg = 14.212030;
		altitudeAirfield = 88.5;
		
		latN = 51.690;
		latS = 51.684;		
		lonW = 14.205;
		lonE = 14.216;	
		sxlat0 = -20.0;
		sylon0 = -40.0;
	}
}
