/*
 * Static helpers that give an approximate distance in meters between two latitude/longitude points
 * and test whether the default locale is exactly one of three French locales.
 */
package com.valneza.RedLight.util;

import java.util.Locale;

public class LocationUtil {
  private static final double earthRadius = 6371000.0;

  public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
    lat1 = Math.toRadians(lat1);
    lat2 = Math.toRadians(lat2);
    lng1 = Math.toRadians(lng1);
    lng2 = Math.toRadians(lng2);
    // Equirectangular approximation: the longitude gap is scaled by the cosine of the mean
    // latitude. For example, 0.001° of latitude gives 1.745e-5 rad × 6371000 ≈ 111 m.
    double x = (lng2 - lng1) * Math.cos((lat1 + lat2) / 2.0);
    double y = (lat2 - lat1);
    return Math.sqrt(x * x + y * y) * earthRadius;
  }

  public static boolean isFrenchLocale() {
    boolean isCanadianFrench = (Locale.getDefault().equals(Locale.CANADA_FRENCH));
    boolean isFrench = (Locale.getDefault().equals(Locale.FRENCH));
    boolean isFrance = (Locale.getDefault().equals(Locale.FRANCE));

    return isCanadianFrench || isFrench || isFrance;
  }
}
