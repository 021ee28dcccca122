package de.dramerex.logger.logger;

class Airfield0 extends Airfield
{  
  
// Dummy airfield: name is empty and all coordinates are zero
   public Airfield0()
   {
       // Sets each field again, although Airfield already starts them empty or zero.
       airfieldName    = "";
       latitude0deg    = 0.0;
       longitude0deg   = 0.0;
       altitudeAirfield = 0.0;
       latN            = 0.0;
       latS            = 0.0;
       lonW            = 0.0;
       lonE            = 0.0;
       sxlat0          = 0.0;
       sylon0          = 0.0;       
   }

}
