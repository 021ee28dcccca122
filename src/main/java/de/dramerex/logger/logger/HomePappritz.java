/*
 * Sets one airfield's starting point, altitude, zone bounds and a latitude correction of -5.0.
 * prepareAirfieldZone must still run to derive its corners.
 */
package de.dramerex.logger.logger;

class HomePappritz extends Airfield
{
// Flugfeld Pappritz mit festen Koordinaten

   public HomePappritz()
   {
       airfieldName    = "Pappritz";
       latitude0deg    =  51.03732157;
       longitude0deg   =  13.855794;
       altitudeAirfield = 247.0;
       latN            = 51.037416;
       latS            = 51.037167;
       lonW            =  13.8556;
       lonE            =  13.8561;
       sxlat0          = -5.0;
       sylon0          =  0.0;       
   }

}
