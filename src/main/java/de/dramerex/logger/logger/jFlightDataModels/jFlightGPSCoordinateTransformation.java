/*
 * Turns GPS fixes into local plane coordinates relative to a reference point, with two variants
 * that both return a Point3d of (Xlat, Ylon, altitude). ConvertApproximated scales the coordinate
 * differences by fixed factors and a cosine of the latitude. ConvertExact runs both the fix and
 * the reference point through pointElliToPlain, which applies a datum transformation onto the
 * Bessel ellipsoid and then a Gauss-Krüger projection, and subtracts the two results. Both
 * variants then subtract the caller-given offsets sxlat0 and sylon0 and the airfield altitude.
 */
package de.dramerex.logger.logger.jFlightDataModels;

import javax.vecmath.Point3d;

public class jFlightGPSCoordinateTransformation {

	
	/**
	 * A non-static inner class, so creating one needs an enclosing
	 * jFlightGPSCoordinateTransformation instance.
	 */
	public class jFlightGPSCoordinate {
		public double Longitude;
		public double Latitude;
		public double Altitude;
		
		
		public jFlightGPSCoordinate() {
			Longitude = 0;
			Latitude = 0;
			Altitude = 0;
		}
		
		public jFlightGPSCoordinate(double Longitude, double Latitude, double Altitude) {
			this.Longitude = Longitude;
			this.Latitude = Latitude;
			this.Altitude = Altitude;
		}

	}
	
	/**
	 * Holds one result of pointElliToPlain: Xlat is the Gauss-Krüger x, Ylon the zone-shifted y,
	 * and hBessel the height above the Bessel ellipsoid.
	 */
	private class PointPlain {
		 public double Xlat;

		 public double Ylon;

		 public double hBessel;
		 
		 public PointPlain() {
			 Xlat = 0.0;
			 Ylon = 0.0;
			 hBessel = 0.0;		 
		 }

		 public PointPlain(double Xlat, double Ylon, double hBessel) {		  
			 this.Xlat = Xlat;
			 this.Ylon = Ylon;
			 this.hBessel = hBessel;
		 }
	}
	
	public Point3d ConvertApproximated(double rawDataLat, double rawDataLon, double rawDataAlt, double latitude0deg,
			 double longitude0deg, double altitudeAirfield, double sxlat0, double sylon0 ) {
		double ScalierungsFaktorXlat = 97295.561125;
		double ScalierungsFaktorYlon = 64014.919473899994;
		
		// The latitude difference is used in raw units and scaled directly, with no ellipsoid
		// math; a fix exactly at latitude0deg gives -sxlat0.
		double Xlat =(rawDataLat - latitude0deg)*ScalierungsFaktorXlat - sxlat0;
		// The east-west difference is shrunk by cos of the fix latitude, converted to degrees and
		// then radians. At 48.5° the cosine is about 0.663, so one raw unit of longitude counts
		// for about two thirds of the raw unit the latitude scaling uses.
		double Ylon =((rawDataLon - longitude0deg)*Math.cos(degDecimalMin3ToDeg(rawDataLat) * Math.PI / 180))*ScalierungsFaktorYlon - sylon0;
		// The raw altitude is divided by 10 before the airfield altitude is subtracted.
		double Altitude = (rawDataAlt/10) - altitudeAirfield;
		
		return new Point3d(Xlat, Ylon, Altitude);
	}
	
	public Point3d ConvertExact(double rawDataLat, double rawDataLon, double rawDataAlt, double latitude0deg,
			 double longitude0deg, double altitudeAirfield, double sxlat0, double sylon0 ) {
		double altitude;
		// The raw latitude and longitude are passed on unchanged as degrees, and the reference
		// point is projected with this same altitude, so both share one height.
		altitude = rawDataAlt / 10 ;
		double latitudedeg = rawDataLat;
		double longitudedeg =  rawDataLon;
		double lat0 = (latitude0deg);
		double  lon0 = (longitude0deg);
		
		
		
		// Each plane coordinate is the fix's projection minus the reference point's projection, so
		// the reference point itself maps to (-sxlat0, -sylon0).
		double Xlat = pointElliToPlain(latitudedeg, longitudedeg, altitude).Xlat;
		Xlat = Xlat - pointElliToPlain(lat0,lon0,altitude).Xlat;
		
		double Ylon = pointElliToPlain(latitudedeg, longitudedeg, altitude).Ylon;
		Ylon = Ylon - pointElliToPlain(lat0,lon0,altitude).Ylon;
		
		// The height is taken from projecting the reference point, not the fix, using the fix's
		// altitude; 43 is added after the airfield altitude is subtracted.
		double h = pointElliToPlain(lat0,lon0,altitude).hBessel;
		 
		Xlat = Xlat - sxlat0;
		Ylon = Ylon - sylon0;
		double Altitude = h - altitudeAirfield + 43;
		 
		return new Point3d(Xlat, Ylon, Altitude);		 
	}
		
	
	private double degDecimalMin3ToDeg(double degdecmin)  {
		/*
		 * Berechnet Grad aus Grad und Dezimalminuten (Minuten mit Faktor 1000)
		 */
		double x = 100000;
		// The cast truncates toward zero, which leaves the whole degrees. For 4830500: k = 48,
		// (4830500 - 4800000) / 60000 = 0.508333, so the result is 48.508333.
		int k = (int)(degdecmin/x);
		double deg = (degdecmin - (double)k*x) /60000;
		
		return (double)k + deg; 
	}
	
	/**
	 * Expects phi and lambda in degrees. It builds geocentric Cartesian coordinates, applies
	 * shift, rotation and scale, recovers latitude and height on the Bessel ellipsoid, then
	 * evaluates Gauss-Krüger series around the 15° meridian.
	 */
	private PointPlain pointElliToPlain(double phi, double lambda, double h84) {

		// Achsenlaengen Ellipsoid
		double alha = 6378137.0;
		double bsha = 6356752.314;
		// Quadrat der 1. Exzentrizitaet, Quadrat der 2.Exzentrizitaet
		double e2, ep2;
		

		  //phi und lamda in Bogenmass
		double phirad, lrad;
		
		// Drehwinkel der Datumstransformation (Bogenmass)
		double epsx = 0.000004776335904923037; 
		double epsy = 0.000015656524536383242;
		double epsz = -0.000018671968670148333; 
		// For angles this small the sine equals the angle to many digits, so the rotation below
		// works as a linearised matrix.
		epsx = Math.sin(epsx);
		epsy = Math.sin(epsy);
		epsz = Math.sin(epsz);
		
		// Verschiebung und Massstab der Datumstransformation
		double AXp = -533.785;                                //  (1.1)
		double AYp = -122.549;                               //   (1.2)
		double AZp = -498.263;                                //  (1.3)		
		double m = 0.999998175;                               //  (1.4)

		//Quadrat der 1. Exzentrizitaet, Quadrat der 2.Exzentrizitaet
		e2 = 0.00669438;
		ep2 = 0.0067394968;
		
		 //phi und lamda in Bogenmass
        phirad = phi * Math.PI / 180;
        lrad = lambda * Math.PI / 180;
		
        // Querkruemmungsradius und kartesische Koordinaten
       double N = alha / Math.sqrt(1 - e2 * (Math.sin(phirad) * Math.sin(phirad)));
       double Xp = (N + h84) * Math.cos(phirad) * Math.cos(lrad);
       double Yp = (N + h84) * Math.cos(phirad) * Math.sin(lrad);
       // Dividing by (1 + ep2) equals multiplying by (1 - e2), since ep2 = e2/(1 - e2); this gives
       // the polar component.
       double Zp = (N / (1 + ep2) + h84) * Math.sin(phirad);
		
       // Each transformed axis mixes all three input axes through the small rotation terms, then
       // is scaled by m and shifted.
       double xp = AXp + m * (Xp + epsz * Yp - epsy * Zp);
       double yp = AYp + m * (- epsz * Xp + Yp + epsx * Zp);

       double zp  = AZp + m * (epsy * Xp - epsx * Yp + Zp);
		
		//=====================================  Umrechnung in Bessel Ellip ===========================

	//Achsenlaengen Ellipsoid
	double aB = 6377397.155;
	double bB = 6356078.963;
	
	//Quadrat der 1. Exzentrizitaet, Quadrat der 2.Exzentrizitaet
	e2 = 0.00667437;
	ep2 = 0.00671922;
	
	//Querkruemmungsradius
	N = 	aB / Math.sqrt(1 - e2 * (Math.sin(phirad) * Math.sin(phirad)));
	
	double aux = Math.sqrt(Math.pow(xp, 2) + Math.pow(yp, 2));
	// acos returns a value in 0..π, so the longitude comes from xp and aux alone, and the sign of
	// yp does not enter.
	lrad = Math.acos(xp / aux);
	double v = Math.atan((zp * aB) / (bB * aux));
	// Closed-form latitude from the auxiliary angle v, with no iteration.
	phirad = Math.atan((zp + ep2 * bB * Math.pow(Math.sin(v), 3)) / (aux - e2 * aB * Math.pow(Math.cos(v), 3)));
	double h = aux / Math.cos(phirad) - N;
	
	
	//lambda0 ist der Mittelmeridian des Streifens
	double lambda0 = 15;
	//Mittelmeridian ins Bogenmass umrechnen
	double lrad0 = lambda0 * Math.PI / 180;
	
	// From here on, the longitude is the offset from the 15° central meridian, and every series
	// below uses it.
	lrad = lrad - lrad0;
	
	double lrad2 = lrad * lrad;
	
	//benötigte Werte
	double t = Math.tan(phirad);
	
	double t2 = t * t;
	
	double sin = Math.sin(phirad);
	double cos = Math.cos(phirad);
	
	double sin2 = sin * sin;
	
	// cos² is derived from sin² instead of calling cos again.
	double cos2 = 1 - sin2;
	
	double eta2 = ep2 * cos2;
	
	//Konstanten (für Bessel Ellipsoid)
	
	double alpha  = 6366742.5203;
	double beta   = -0.00251127456;
	double gamma  = 0.00000262771;
	double delta  = -0.0000000342;
	double epsilon = 0.00000000000500;
	
	// B is the meridian arc length from the equator to phirad, as a sine series with Bessel
	// constants.
	double B = alpha * (phirad + beta * Math.sin(2 * phirad )
					+ gamma * Math.sin(4 * phirad )
					+ delta * Math.sin(6 * phirad )
					+ epsilon * Math.sin(8 * phirad ));
		
	
	//Berechnung von x und y in der Gauss-Krueger-Zone
	double x = B
			+ 0.5 * t * N * cos2 * lrad2
			+ (t / 24) * N * cos2 * cos2 * (5 - t2 + 9 * eta2 + 4 * eta2 * eta2) * lrad2 * lrad2
			+ (t / 720) * N * cos2 * cos2 * cos2 * (61 - 58 * t2 + t2 * t2
			+ 270 * eta2- 330 * t2 * eta2) * lrad2 * lrad2 * lrad2
			+ (t / 40320) * N * cos2 * cos2 * cos2 * cos2 * (1385 - 3111 * t2 + 543 * t2 * t2 - t2 * t2 * t2) * Math.pow(lrad2, 4);
	
	// Easting: odd powers of the longitude offset, up to the seventh; it is zero on the central
	// meridian.
	double y = N * cos * lrad
			+ (N / 6) * cos * cos2 * (1 - t2 + eta2) * lrad * lrad2
			+ (N / 120) * Math.pow(cos, 5) * (5 - 18 * t2 + t2 * t2 + 14 * eta2 - 58 * t2 * eta2) * Math.pow( lrad, 5)
			+ (N / 5040) * Math.pow(cos,7) * (61 - 479 *t2 + 179 * t2 * t2 - t2 * t2 * t2) * Math.pow(lrad, 7);
	
	
	
	//      Rechtswert um den Zonenversatz verschieben
	y+=5500000;
	
		

		return new PointPlain(x, y, h);
		
		
	}
	
}
