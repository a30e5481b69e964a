/*
 * Computes the sun's rise and set for a calendar day and place, as minutes after local midnight in
 * the calendar's time zone. The date becomes a Julian day number and then t, the centuries since
 * 2451545.0. From t come the earth's obliquity, the sun's mean longitude and anomaly, and the
 * orbit's eccentricity, which in turn give the equation of time and the sun's declination. The
 * hour angle at which the sun is 90.833° from the zenith then places rise and set on either side
 * of solar noon.
 */
package app.dalvezo;

import java.util.Calendar;

public final class SunTimes {
    public double rise;
    public double set;
    private int julianDay;

    public SunTimes(final Calendar cal, final double latitude, final double longitude) {
        // Offset of the calendar's time zone from UTC, in minutes
        final int offsetMinute = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 1000 / 60;

        final int y, m, d;
        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH) + 1;
        d = cal.get(Calendar.DAY_OF_MONTH);


        // Integer date-to-day-number formula that relies on Java's truncating division: (m - 14) /
        // 12 is -1 for January and February and 0 otherwise, so those two months count as the end
        // of the previous year.
        julianDay = (1461 * (y + 4800 + (m - 14) / 12)) / 4 + (367 * (m - 2 - 12 * ((m - 14) / 12))) / 12 - (3 * ((y + 4900 + (m - 14) / 12) / 100)) / 4 + d - 32075;
        // Julian centuries since 2451545.0
        double t = (julianDay - 2451545.0) / 36525.0;

        double obliquity = meanEarthObliquity(t);
        double meanLongitude = meanSunLongitude(t);
        double eccentricity = 0.016708634 - t * (4.2037e-05 + t * 1.267e-07);
        // The mean anomaly is left unnormalized, since sine and cosine accept any angle.
        double meanAnomaly = meanSunAnomaly(t);

        // Equation of time, in minutes
        double tanHalf = Math.tan(degreesToRadians(obliquity) / 2.0);
        double yFactor = tanHalf * tanHalf;
        double sin2Longitude = Math.sin(2.0 * degreesToRadians(meanLongitude));
        double sinAnomaly = Math.sin(degreesToRadians(meanAnomaly));
        double equationOfTime = radiansToDegrees(yFactor * sin2Longitude - eccentricity * 2.0 * sinAnomaly
                + eccentricity * 4.0 * yFactor * sinAnomaly * Math.cos(2.0 * degreesToRadians(meanLongitude))
                - yFactor * 0.5 * yFactor * Math.sin(4.0 * degreesToRadians(meanLongitude))
                - eccentricity * 1.25 * eccentricity * Math.sin(2.0 * degreesToRadians(meanAnomaly))) * 4.0;

        // Declination of the sun, in degrees
        double anomalyRad = degreesToRadians(meanAnomaly);
        double trueLongitude = meanLongitude + (Math.sin(anomalyRad) * (1.914602 - t * (0.004817 + t * 1.4e-05))
                + Math.sin(anomalyRad + anomalyRad) * (0.019993 - t * 0.000101)
                + Math.sin(anomalyRad + anomalyRad + anomalyRad) * 0.000289);
        double apparentLongitude = trueLongitude - 0.00569
                - 0.00478 * Math.sin(degreesToRadians(125.04 - t * 1934.136));
        double declination = radiansToDegrees(Math.asin(Math.sin(degreesToRadians(obliquity))
                * Math.sin(degreesToRadians(apparentLongitude))));

        // Hour angle of sunrise, in degrees
        double hourAngle = Math.acos((Math.cos(toRadians(90.833)) - Math.sin(toRadians(latitude)) * Math.sin(toRadians(declination)))
                / Math.cos(toRadians(latitude)) / Math.cos(toRadians(declination))) * 180.0 / Math.PI;

        // Solar noon sits at 720 minus 4 minutes per degree of longitude, because the earth turns
        // one degree every 4 minutes; rise and set lie hourAngle*4 minutes before and after it.
        // Where the sun never reaches that altitude, the acos argument falls outside [-1, 1] and
        // both values become NaN.
        rise = 720.0 - (longitude + hourAngle) * 4.0 - equationOfTime + offsetMinute;
        set = 720.0 - (longitude - hourAngle) * 4.0 - equationOfTime + offsetMinute;
    }


    @Override
    public final String toString() {
        // Hours come from truncating division by 60, and minutes are rounded and not zero-padded:
        // rise 385.7 gives 6:26, and 366 gives 6:6.
        final int r = (int)Math.round(rise), s = (int)Math.round(set);
        return r / 60 + ":" + r % 60 + " - " +
            s / 60 + ":" + s % 60;
    }

    private int getRiseHour() {
        return (int)(rise / 60.0);
    }

    private int getSetHour() {
        return (int)(set / 60.0);
    }

    private static double toRadians(double angdeg)
    {
        return angdeg * Math.PI / 180.0;
    }

    private static double meanEarthObliquity(double t) {
        return 23 + (26 + (21.448 - t * (46.815 + t * (0.00059 - t * 0.001813))) / 60) / 60 +0.00256 * Math.cos(degreesToRadians(125.04 - t * 1934.136));// in degrees
    }
    private static double meanSunLongitude(double t) {
        double longitude = 280.46646 + t * (36000.76983 + t * 0.0003032);
        // Brings the mean longitude into the 0 to 360 range by removing or adding whole turns.
        while(longitude > 360.0) {
            longitude -= 360.0;
        }
        while(longitude < 0.0) {
            longitude += 360.0;
        }
        return longitude;
    }
    private static double meanSunAnomaly(double t) {
        return 357.52911 + t * (35999.05029 - t * 0.0001537); // in degrees
    }

    private static double radiansToDegrees(double angrad) {
        return angrad * 180.0 / Math.PI;
    }

    private static double degreesToRadians(double angdeg) {
        return angdeg * Math.PI / 180.0;
    }
}
