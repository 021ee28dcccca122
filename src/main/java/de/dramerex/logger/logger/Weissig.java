/*
 * Airfield subclass whose constructor sets the Weissig name, reference point, altitude, a
 * north-south and west-east bounding box and two offsets.
 */
package de.dramerex.logger.logger;

class Weissig extends Airfield {
	/**
	 * Airfield data for Flugplatz Weissig
	 */
	public Weissig() {
		airfieldName = new String("Weissig");
		latitude0deg = 51.049530;
		longitude0deg = 13.890730;
		altitudeAirfield = 296.0;
		
		// Abmessungen Weissig
		latN = 51.054;
		latS = 51.047;		
		lonW = 13.884;
		lonE = 13.897;	
		sxlat0 = -7.0;
		sylon0 = -1.0;
	}
}
