/*
 * Abstract base for an airfield. Subclasses fill in the name, starting point, altitude, the
 * south/north and west/east bounds of the flying zone and correction offsets in their
 * constructors. prepareAirfieldZone then uses SGPS to turn those degrees into whole-number
 * offsets, stores the zone's lower and upper corners as Points and appends the raw values to
 * airFieldCoordinates. It must run after the fields are set; until then getAirfieldPoint returns
 * null and the coordinate vector is empty. The other methods are getters, setters and a console
 * dump.
 */
package de.dramerex.logger.logger;

import de.dramerex.logger.logger.sensor.SGPS;

import java.awt.Point;
import java.util.Vector;

/** Superklasse in der Flugfeldfamilie.
 *  Ueber die Flugfelder kann der Flugraum (Zone) gesteuert werden,
 *  auf den der Flug bezogen wird:
 *  - Startpunkt
 *  - gegebene geographische Grenzen der Zone
 */
public abstract class Airfield
{
	protected String  airfieldName          = "";
	protected double  altitudeAirfield      = 0.0; // Hoehe
	protected double  latN                  = 0.0;
	protected double  latS                  = 0.0;
  	protected double  lonW                  = 0.0; // Diese Daten liefern die Grobkontrolle ueber einen Flug.
	protected double  lonE                  = 0.0; // Flugfelder koennen Flugzonen grob festlegen.
	protected double  longitude0deg         = 0.0; // Startpunkt
	protected double  latitude0deg          = 0.0;
	protected int     lon0dd                ;
	protected int     lat0dd                ;
  	protected int     sxlatN                ;
  	protected int     sxlatS                ;
  	protected int     sylonW                ;
  	protected int     sylonE                ;
  	protected Point   plower                ;
  	protected Point   pupper                ;
	protected double  sylon0                = 0.0; // Korrektur-Offsetwerte
	protected double  sxlat0                = 0.0;
  
	/**
	 * Only prepareAirfieldZone fills this, in the fixed order longitude0deg, latitude0deg,
	 * altitudeAirfield, lonW, lonE, latS, latN, sylon0, sxlat0. Each call appends nine more
	 * entries, so a second call duplicates them.
	 */
	Vector<Number> airFieldCoordinates = new Vector<Number>();
  
	/**
	 * Returns plower for k == 1 and pupper for every other k, including 0 and negative values.
	 */
	public Point getAirfieldPoint(int k)
	{
		if (k == 1)
	  		return plower;
		else
	  		return pupper;
	}

        public Vector<Number> getAirFieldCoordinates()
	{
		return airFieldCoordinates;
	}


/** 
*  Beschreibt ein Flugfeld durch die Koordinaten von 3 Punkten
*  Punkt0 Flugfeldmitte,
*  Punkt 1 Plower(abgeleitete xfixed und yfixed Koordinaten)
*  Punkt 2 Pupper(xfixed aus latNorth und yfixed aus lonEast
*/


public void prepareAirfieldZone()
{
    int sy,sx;

    // Adding 0.5 before the int cast rounds non-negative distances to the nearest whole number,
    // e.g. 12.6 becomes 13.1 and then 13.
    sx       = (int)(SGPS.distancex(latS,latN) + 0.5);
    sy       = (int)(SGPS.distancey(lonW,lonE,this.latitude0deg)+ 0.5);
    sxlatN   = (int)(SGPS.distancex(this.latitude0deg,this.latN) + 0.5);
    sylonE   = (int)(SGPS.distancey(this.longitude0deg,lonE,this.latN) + 0.5);
    // The south and west edges are the north and east offsets minus the full span of the zone,
    // e.g. sxlatN 20 and sx 28 give sxlatS -8.
    sxlatS   = sxlatN - sx;
    sylonW   = sylonE - sy;
    // Each Point takes x from longitude and y from latitude, so plower is the south-west corner
    // and pupper the north-east corner.
    this.plower  = new Point(sylonW,sxlatS);
    this.pupper  = new Point(sylonE,sxlatN);
    // The cast truncates toward zero and keeps whole degrees: 51.037 gives 51.
    this.lat0dd    = (int)(this.latitude0deg);
    this.lon0dd    = (int)(this.longitude0deg);
   //vector
   airFieldCoordinates.add(longitude0deg);
   airFieldCoordinates.add(latitude0deg);
   airFieldCoordinates.add(altitudeAirfield);	
   airFieldCoordinates.add(lonW);
   airFieldCoordinates.add(lonE);
   airFieldCoordinates.add(latS);
   airFieldCoordinates.add(latN);
   airFieldCoordinates.add(sylon0);
   airFieldCoordinates.add(sxlat0);  
}
   public void airfieldToString()
   {

      // Prints the name, starting point, zone bounds and correction offsets to standard output.
      System.out.print("\nName of airfield:  " + this.airfieldName  + "\n");
      System.out.print("Starting point:    " + this.longitude0deg + "  " +this.latitude0deg  + "  " + this.altitudeAirfield  + "\n");
      System.out.print("Flying zone (WE):  " + this.lonW + "  " + this.lonE + "\n");
      System.out.print("Flying zone (SN):  " + this.latS + "  " + this.latN + "\n");
      System.out.print("Correction (x,y):  (" + this.sylon0 + ", " + this.sxlat0 + ")\n");    
        
   }  
	//getter und setter

    public String getAirfieldName() 
    {
       return this.airfieldName;
    }

    public void setAirfieldName(String string)
    {
       // Stores a copy of the given text; a null argument throws NullPointerException.
       this.airfieldName = new String(string);
    }

     public double getAltitudeAirfield() 
    {
       return this.altitudeAirfield;    
    }
    public void setAltitudeAirfield(double altitude)
    {
      this.altitudeAirfield = altitude;
    }

    public double getLongitude0deg()
    {
       return this.longitude0deg;   
    }
    
    public void setLongitude0deg(double longitude) 
    {
       this.longitude0deg = longitude;   
    }
    public double getLatitude0deg()
    {
       return this.latitude0deg;
    }              

    public void setLatitude0deg(double latitude)
    {
       this.latitude0deg = latitude;
    }
    
    public int getLon0dd()    // whole degrees of longitude - calculated value
    {
       return this.lon0dd;
    }
    
    public void setLon0dd(int lon0dd) // whole degrees of longitude - calculated value
    {
       this.lon0dd = lon0dd;
    }
    
    public int getLat0dd()    // whole degrees of latitude - calculated value
    {
       return this.lat0dd;
    }
    
    public void setLat0dd(int lat0dd)  // whole degrees of latitude - calculated value
    {
       this.lat0dd = lat0dd;
    }

    public void setLonWAirfield (double lonWest)
    {
       this.lonW = lonWest; 
    }
    public void setLonEAirfield (double lonEast) 
    {
       this.lonE = lonEast;
    }
    public void setLatNAirfield (double latNorth) 
    {
       this.latN = latNorth;
    }
    public void setLatSAirfield (double latSouth)
    {
       this.latS = latSouth;   
    }

    public double getSylon0()
    {
      return this.sylon0;
    }
  
    public void setSylon0(double sylon)
    {
      this.sylon0 = sylon;
    }
    
    public double getSxlat0(){
	return this.sxlat0;
     }
    public void setSxlat0(double sxlat)
    {
      this.sxlat0 = sxlat;
    }

}
