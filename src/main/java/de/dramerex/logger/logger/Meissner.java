/*
 * Fixes the inherited Airfield values for one field: its name, reference coordinates, altitude,
 * bounding latitudes and longitudes, and two offsets.
 */
package de.dramerex.logger.logger;

class Meissner extends Airfield
{
	
    public Meissner()
    {
       airfieldName = "Meissner";
   		latitude0deg  =  48.65314;
   		longitude0deg =  11.490493;
   		altitudeAirfield = 377;
   		latN =  48.6555;
   		latS =  48.648;
   		lonW =  11.485;
   		lonE =  11.496;
   		sxlat0 = -5;
   		sylon0 = 55;
    }
}
