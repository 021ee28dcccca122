/*
 * Turns raw GPS fixes into positions relative to the airfield origin that LD.myAirfield supplies.
 * SGPSLat, SGPSLon and SGPSAlt each write one raw component into the static fields and clear
 * hasCalculated. The first physicalParameter call afterwards recomputes sxlat, sylon and
 * lastSensorValAlt once and filters sudden jumps through checkJump; later calls reuse that result
 * until a new component arrives. All three components of a sample should therefore be set before
 * any of those sensors calculates. pointElliToPlain and GPSexact give a fuller ellipsoidal route
 * to plane coordinates, and the remaining methods convert between degree notations.
 */
package de.dramerex.logger.logger.sensor;

import de.dramerex.logger.logger.LD;

import java.awt.geom.Point2D;

public class SGPS extends Sensor {

    /**
     * Airfield origin in degrees and its altitude, copied from LD.myAirfield by initSensor;
     * GPSexact uses altitude0 for its height result.
     */
    private double longitudedeg0, latitudedeg0, altitude0;
    /**
     * Plane coordinates of the airfield origin, as computed by this instance in initSensor.
     */
    private double sxlat0, sylon0;

    /**
     * Height above the Bessel ellipsoid from the most recent pointElliToPlain call; every call
     * overwrites it.
     */
    private double hbessel;

    /**
     * Static, so one set of raw values is shared by every SGPS and by the three wrapper sensors
     * that write them. Latitude and longitude are packed degree-and-minute values as read by
     * degDecimalMin3ToDeg; the altitude is divided by ten in physicalParameter.
     */
    protected static long rawDataLat;
    protected static long rawDataLon;
    protected static long rawDataAlt;

    /**
     * Read directly by the wrapper sensors: lastSensorValAlt is the altitude relative to the
     * airfield, while the Lat and Lon fields are the earlier positions that checkJump falls back
     * to.
     */
    protected static double lastSensorValAlt;
    protected static double lastSensorValLat;
    protected static double lastSensorValLon;
    // the last computed position, kept or not, against which the jump check measures the next one
    protected static double lastRawLat, lastRawLon;

    /**
     * Current position relative to the origin after jump filtering; SGPSLat and SGPSLon return
     * these without scale or shift.
     */
    protected static double sxlat, sylon;

    /**
     * Cleared by each wrapper's setRawData and set once physicalParameter has recomputed, so a
     * sample is processed only once however many sensors ask for it.
     */
    protected static boolean hasCalculated;

    public SGPS() {
        // Six bytes, against one or two for the single-value sensors in this package.
        byteUsed = 6;
    }

    public void setSensorUnits(String oUnits) {

    }

    public void initSensor() {
        // Must run after LD.myAirfield holds the origin; the values are copied, so a later change
        // to the airfield needs another call.
        longitudedeg0 = LD.myAirfield.getLongitude0deg();
        latitudedeg0 = LD.myAirfield.getLatitude0deg();
        altitude0 = LD.myAirfield.getAltitudeAirfield();

        // Both calls convert the same point, and each also leaves hbessel at the origin's height.
        setSxlat0(pointElliToPlain(latitudedeg0, longitudedeg0, altitude0).getX());
        setSylon0(pointElliToPlain(latitudedeg0, longitudedeg0, altitude0).getY());
    }

    public static double distancex(double lat0, double lat) {
        // Example: lat0 48.0 and lat 48.001 give 0.001 × 111199.233 ≈ 111.2.
        return (lat - lat0) * 111199.233;
    }

    public static double distancey(double lonW, double lonE, double lat) {
        // The longitude difference shrinks with the cosine of the latitude: 0.001 at latitude 60
        // gives 0.001 × 0.5 × 111199.233 ≈ 55.6.
        return (lonE - lonW) * Math.cos((Math.PI * lat) / 180.0) * 111199.233;
    }

    public double physicalParameter() {

        // Skipped when another wrapper has already computed this sample.
        if (hasCalculated == false) {

            // Saved before recomputing so that a rejected jump keeps them. Afterwards they hold the
            // prior sample, not the new one.
            lastSensorValLat = sxlat;
            lastSensorValLon = sylon;

            // Degrees minus the origin degrees, scaled by a fixed factor, minus the airfield's
            // stored offset. Example: rawDataLat 4839179 is 48.652983 degrees; with an origin of
            // 48.65 and an offset of 0 this gives 0.002983 × 111194.927 ≈ 331.7.
            sxlat = (degDecimalMin3ToDeg(rawDataLat) - LD.myAirfield.getLatitude0deg()) * 111194.927 - LD.myAirfield.getSxlat0();
            // Longitude is handled the same way, but scaled by the cosine of the sample's
            // latitude, so east-west distances shrink toward the poles.
            sylon = (degDecimalMin3ToDeg(rawDataLon) - LD.myAirfield.getLongitude0deg()) * Math.cos(degDecimalMin3ToDeg(rawDataLat) * Math.PI / 180.0) * 111194.927 - LD.myAirfield.getSylon0();

            // Example: rawDataAlt 4520 becomes 452.0, and an airfield altitude of 400 leaves 52.0.
            lastSensorValAlt = rawDataAlt / 10. - LD.myAirfield.getAltitudeAirfield();

            // Runs after both new positions are set and before hasCalculated is raised.
            checkJump();
            hasCalculated = true;
        }
        // The wrappers ignore this return value and read the static fields instead.
        return lastSensorValue;
    }

    /**
     * If the distance from the origin grows by more than 200 from the sample before, the old value
     * is kept for this sample; a position that stays there is taken with the next one. A shrinking
     * distance is always accepted.
     */
    private static void checkJump() {
        double rawLat = sxlat, rawLon = sylon;
        // Example: lastRawLat 100 and a new sxlat of 350 differ by 250, so sxlat falls back to the
        // earlier value; a following sample of 360 is compared with 350 and accepted. Only
        // magnitudes are compared, so a change of sign alone never triggers the fallback.
        if (Math.abs(sxlat) - Math.abs(lastRawLat) > 200) sxlat = lastSensorValLat;
        if (Math.abs(sylon) - Math.abs(lastRawLon) > 200) sylon = lastSensorValLon;
        lastRawLat = rawLat;
        lastRawLon = rawLon;
    }


    public double GPSexact() {
        // Altitude is taken from the inherited rawData, not from rawDataAlt, and divided by ten.
        double altitude = rawData / 10.;
        double latitudedeg = degDecimalMin3ToDeg(rawDataLat);
        double longitudedeg = degDecimalMin3ToDeg(rawDataLon);
        double latitudedeg0 = LD.myAirfield.getLatitude0deg();
        double longitudedeg0 = LD.myAirfield.getLongitude0deg();

        // Both the sample and the origin are converted at the sample's altitude, so the height
        // term affects them alike. After the four conversions, hbessel holds the origin's height
        // at that altitude.
        sxlat = (pointElliToPlain(latitudedeg, longitudedeg, altitude).getX() - pointElliToPlain(latitudedeg0, longitudedeg0, altitude).getX());
        sylon = (pointElliToPlain(latitudedeg, longitudedeg, altitude).getY() - pointElliToPlain(latitudedeg0, longitudedeg0, altitude).getY());

        // Then shifted by the airfield's stored plane offset, as in physicalParameter.
        sxlat -= LD.myAirfield.getSxlat0();
        sylon -= LD.myAirfield.getSylon0();

        lastSensorValue = hbessel - altitude0 + 43;

        checkJump();

        // Unlike physicalParameter, the fallback values are stored after the check, so they hold
        // this sample's filtered position.
        lastSensorValLat = sxlat;
        lastSensorValLon = sylon;

        return lastSensorValue;
    }

    /**
     * Converts WGS 84 latitude and longitude in degrees plus a height into plane coordinates. The
     * steps are geodetic to Cartesian, a Helmert transformation into the Bessel datum, back to
     * Bessel latitude and longitude, then a transverse Mercator series about the 15 degree
     * meridian. It returns x as Hochwert and y as Rechtswert, and as a side effect stores the
     * Bessel height in hbessel.
     */
    public Point2D pointElliToPlain(double phi, double lambda, double h84) {
        /*
         * Konstanten
         */

        // === Konstanten für den WGS 84 Ellipsoiden
        double alha = 6378137.000;
        double bsha = 6356752.314;
        double e2 = 0.00669438;
        double ep2 = 0.0067394968;

        // === Hilfsgrößen
        double phirad = phi * Math.PI / 180;
        double lrad = lambda * Math.PI / 180;
        double sin;
        double sin2;
        double N;
        double Xp;
        double Yp;
        double Zp;
        double epsx;
        double epsy;
        double epsz;
        double cos;
        double xp;
        double yp;
        double zp;

        sin = Math.sin(phirad);
        sin2 = sin * sin;
        // Prime vertical radius of curvature N at the input latitude.
        N = alha / Math.sqrt(1 - e2 * sin2);
        Xp = (N + h84) * Math.cos(phirad) * Math.cos(lrad);
        Yp = (N + h84) * Math.cos(phirad) * Math.sin(lrad);
        // N / (1 + ep2) equals N (1 − e2) because ep2 = e2 / (1 − e2).
        Zp = (N / (1 + ep2) + h84) * Math.sin(phirad);

        // === Konstanten für die helmert-Transformation
        double AXp = -533.785;
        double AYp = -122.549;
        double AZp = -498.263;
        double m = 0.999998175;
        epsx = 4.776335904923037e-06;
        epsy = 1.5656524536383242e-05;
        epsz = -1.8671968670148333e-05;

        // The rotation angles are in radians; for angles this small, the sine barely differs from
        // the angle itself.
        epsx = Math.sin(epsx);
        epsy = Math.sin(epsy);
        epsz = Math.sin(epsz);

        // Small-angle rotation scaled by m, then translated by the shift vector.
        xp = AXp + m * (Xp + epsz * Yp - epsy * Zp);
        yp = AYp + m * (-epsz * Xp + Yp + epsx * Zp);
        zp = AZp + m * (epsy * Xp - epsx * Yp + Zp);

        /*
         * === Umrechnen in Bessel-Koordinaten
         */

        alha = 6377397.155; // große Ellipsenhalbachse Bessel
        bsha = 6356078.963; // kleine Ellipsenhalbachse Bessel
        e2 = 0.00667437; // 1. Exzentrizität
        ep2 = 0.00671922; // 2. Exzentrizität
        N = alha / Math.sqrt(1 - e2 * sin2);

        double aux = Math.sqrt(square(xp) + square(yp));
        // acos gives a longitude between 0 and 180 degrees whatever the sign of yp.
        lrad = Math.acos(xp / aux);
        // v is an auxiliary latitude that lets phirad be found in one closed-form step without
        // iteration.
        double v = Math.atan(zp * alha / (bsha * aux));
        phirad = Math.atan((zp + ep2 * bsha * Math.pow(Math.sin(v), 3)) / (aux - e2 * alha * Math.pow(Math.cos(v), 3)));
        // Height above the Bessel ellipsoid; it is stored in hbessel but takes no part in the
        // plane coordinates.
        double h = aux / Math.cos(phirad) - N;
        hbessel = h;

        /*
         * === Transversale Mercatorabbildung
         */

        // === Bezugsmeridian
        double lambda0 = 15.0;
        double lrad0 = lambda0 * Math.PI / 180;

        // === Abweichung vom Bezugsmeridian
        lrad = lrad - lrad0;

        double lrad2;
        double t;
        double t2;
        double eta2;
        double alpha; // Parameter
        double beta;
        double gamma;
        double delta;
        double epsilon;
        double B; // x-Wert,
        double x; // Hochwert
        double y; // Rechtswert

        lrad2 = lrad * lrad;
        t = Math.tan(phirad);
        t2 = t * t;
        sin = Math.sin(phirad);
        cos = Math.cos(phirad);
        sin2 = sin * sin;
        double cos2 = 1.0 - sin2;
        // eta² = ep2 · cos² φ, used in the series coefficients.
        eta2 = ep2 * cos2;

        alpha = 6366742.5203;
        beta = -0.00251127456;
        gamma = 2.62771e-06;
        delta = -3.42e-09;
        epsilon = 0.000000000005;

        // Meridian arc length from the equator to phirad, written as a sine series.
        B = alpha * (phirad + beta * Math.sin(2 * phirad) + gamma * Math.sin(4 * phirad) + delta * Math.sin(6 * phirad) + epsilon * Math.sin(8 * phirad));

        // Northing is the arc length plus even powers of the longitude difference; on the
        // reference meridian lrad is 0 and x equals B.
        x = B + t / 2. * N * cos2 * (lrad2) + t / 24. * N * cos2 * cos2 * (5. - t2 + 9 * eta2 + 4 * eta2 * eta2) * (lrad2) * (lrad2) + t / 720. * N * cos2 * cos2 * cos2 * (61. - 58 * t2 + t2 * t2 + 270 * eta2 - 330. * t2 * eta2) * (lrad2) * (lrad2) * (lrad2) + t / 40320. * N * cos2 * cos2 * cos2 * cos2 * (1385 - 3111 * t2 + 543 * t2 * t2 - t2 * t2 * t2) * (Math.pow(lrad2, 4));

        // Easting uses odd powers of the longitude difference, so it is 0 on the reference
        // meridian and changes sign with lrad before the constant is added.
        y = N * cos * lrad + N / 6. * cos * cos2 * (1. - t2 + eta2) * lrad * lrad2 + N / 120. * Math.pow(cos, 5.) * (5. - 18 * t2 + t2 * t2 + 14 * eta2 - 58. * t2 * eta2) * Math.pow(lrad, 5.0) + N / 5040. * Math.pow(cos, 7) * (61 - 479 * t2 + 179 * t2 * t2 - t2 * t2 * t2) * Math.pow(lrad, 7);

        y += 5500000;

        return new Point2D.Double(x, y);
    }

    /**
     * Berechnung von Bogenmin (10d 10.28min) nach Dezimalangaben (10.1713d)
     */
    public double degDecimalMinToDeg(StringBuffer str) {

        // Expects a point with at least three characters before it, the last two being whole
        // minutes; with no point, or fewer characters, substring or charAt throws. Example:
        // "4839.179" gives degree "48" and minutes "39.179", so 48 + 39.179/60 ≈ 48.65298. A
        // leading 0, as in "01023.45", is removed from the degrees.
        int i = str.indexOf(".");
        StringBuffer degree = new StringBuffer(str.substring(0, i - 2));
        if (degree.charAt(0) == '0') degree.deleteCharAt(0);

        StringBuffer decimalmin = new StringBuffer(str.substring(i - 2, (str.length())));
        return Double.parseDouble(degree.toString()) + Double.parseDouble(decimalmin.toString()) / 60;
    }

    /**
     * Berechnung von Bogenmin (10d 10.28min) nach Dezimalangaben (10.1713d)
     */
    public double degDecimalMinToDeg(double degdecmin) {
        // The input packs degrees times 100000 plus minutes times 1000: 4839179 gives k = 48 and
        // 39179/60000 ≈ 0.65298, so the result is 48.65298.
        int k = (int) (degdecmin / 100000.); // Grad
        double deg = (degdecmin - k * 100000.) / 60000.;
        return k + deg;
    }

    /**
     * Berechnung von dezimalGradangabe in Grad, Minuten und Sekunden
     */
    public String degToDegMinSec(double deg) {
        // Example: 48.39179 gives 48 degrees and a = 23.5074, so 23 minutes; then 0.5074 × 60 +
        // 0.5 ≈ 30.94 truncates to 30, giving "48d 23m 30s".
        int grd = (int) (deg); // Grad
        double a = (deg - grd) * 60.;
        int min = (int) (a); // Minuten
        // Seconds are rounded, and a remainder of 59.5 s or more carries into the minutes. Negative
        // input truncates toward zero in every part.
        int sec = (int) ((a - min) * 60. + 0.5); // Sekunden
        if (sec == 60) { sec = 0; min++; }
        if (min == 60) { min = 0; grd++; }
        return grd + "d " + min + "m " + sec + "s";
    }

    /**
     * Berechnung von Bogensekunde ( 40 52.654') in dezimalGradangabe (40.87757d)
     */
    public double deg_min_decsec_To_deg(int deg, int min, double decsec) {
        // Example: 51, 2, 14.36 gives 51 + 2.23933/60 ≈ 51.03732.
        return (deg + (min + decsec / 60.) / 60.);
    }


    public double degDecimalMin3ToDeg(double degdecmin) {
        double x = 100000.;
        // Same packing as degDecimalMinToDeg(double).
        int k = (int) (degdecmin / x); // Grad
        double deg = (degdecmin - k * x) / 60000.;
        return k + deg;
    }


    public double degDecimalMin4ToDeg(double degdecmin) {
        double x = 1000000.;
        // Degrees times 1000000 plus minutes times 10000, one more decimal of minutes: 48391790
        // gives 48 + 391790/600000 ≈ 48.65298.
        int k = (int) (degdecmin / x); // Grad
        double deg = (degdecmin - k * x) / 600000.;
        return k + deg;
    }


    public String DDDtoDegMinDecsec(double decdeg) {
        int d = (int) (decdeg); // Grad
        double a = (decdeg - d) * 60.;
        int min = (int) (a); // Minuten
        // Seconds keep their fraction, so 48.39179 prints as 48d 23m followed by about 30.444s.
        double decsec = (a - min) * 60.;

        return d + "d " + min + "m " + decsec + "s";
    }

    public String DDDtoDegMinSec(double decdeg) {
        int d = (int) (decdeg); // Grad
        double a = (decdeg - d) * 60.;
        int min = (int) (a); // Minuten
        double decsec = (a - min) * 60.;
        // Seconds are truncated rather than rounded, so unlike degToDegMinSec no carry into the
        // minutes is needed.
        int sec = (int) (decsec);
        return d + "d " + min + "m " + sec + "s";
    }

    public String DDDtoDeg_DecimalMin(double decdeg) {
        int d = (int) (decdeg); // Grad
        // 48.39179 gives about "48d 23.5074m ", with the double printed in full.
        double min = (decdeg - d) * 60.; // (Dezimalminuten)
        return d + "d " + min + "m ";
    }

    public double deg_min_decsec_To_DDD(int deg, int min, double decsec) {
        return (deg + (min + decsec / 60.) / 60.);
    }

    public String deg_min_decsec_To_deg_DecimalMin(int deg, int min, double decsec) {
        // Example: 51, 2, 14.36 gives "51d 2.2393…min".
        return deg + "d " + (min + decsec / 60.) + "min";
    }

    private double square(double x) {
        return x * x;
    }

    /**
     * Prints a fixed set of sample conversions to standard output; it reads and changes no fields.
     */
    public void testGPScoordinates() {
        double x = 48.39179;
        double y = 4839179.000;
        double z = 1129382.000;

        System.out.println(" x= " + x + "  " + " \n DDDtoDegMinDecsec    " + (DDDtoDegMinDecsec(x)) + " \n DDDtoDeg_DecimalMin   " + (DDDtoDeg_DecimalMin(x)) + " \n deg_min_decsec_To_DDD   " + (deg_min_decsec_To_DDD(51, 2, 14.35920000001147)) + " \n deg_min_decsec_To_deg_DecimalMin   " + (deg_min_decsec_To_deg_DecimalMin(51, 2, 14.36)) + " \n degDecimalMin3ToDeg   " + y + "  " + (degDecimalMin3ToDeg(y)) + " \n degDecimalMin3ToDeg   " + z + "  " + (degDecimalMin3ToDeg(z)));
    }

    @Override
    protected double calculate() {
        return (((scale) * physicalParameter() + shift));
    }

    public void setSxlat0(double sxlat0) {
        this.sxlat0 = sxlat0;
    }

    public double getSxlat0() {
        return sxlat0;
    }

    public void setSylon0(double sylon0) {
        this.sylon0 = sylon0;
    }

    public double getSylon0() {
        return sylon0;
    }

}
