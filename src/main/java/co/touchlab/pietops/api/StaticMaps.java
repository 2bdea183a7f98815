/*
 * Builds Google Static Maps image URLs for two views: the whole US at zoom 4 with no marker, and
 * one address at zoom 15 with a pin. Both public methods go through staticMapUrlBuilder. It
 * formats coordinates with the injected per-thread DecimalFormat, moves the map center south of
 * the point, and scales the screen size so the longer side is 640 pixels while keeping the aspect
 * ratio.
 */
package co.touchlab.pietops.api;

import java.text.DecimalFormat;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StaticMaps {

    private static final int ADDRESS_DEFAULT_ZOOM = 15;
    private static final int MAP_VERTICAL_OFFSET_METERS = 600;
    private static final double METERS_IN_DEGREES_ISH = 111048.09;
    /**
     * 600 / 111048.09 ≈ 0.005403 degrees of latitude. Subtracting this centers the map south of
     * the point, so the marker sits in the upper half of the image.
     */
    private static final double MAP_VERTICAL_OFFSET_DEGREES = MAP_VERTICAL_OFFSET_METERS / METERS_IN_DEGREES_ISH;
    private static final int US_DEFAULT_ZOOM = 4;
    private static final double US_DEFAULT_LAT = 35.32100;
    private static final double US_DEFAULT_LON = -101.4800;
    private static final int MAX_MAP_SIZE = 640;
    /**
     * Holds one DecimalFormat per thread, because a DecimalFormat instance must not be shared
     * across threads.
     */
    private final ThreadLocal<DecimalFormat> decimalFormat;

    @Inject
    public StaticMaps(ThreadLocal<DecimalFormat> decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    public String getWholeUsUrl(int screenW, int screenH){
        return staticMapUrlBuilder(US_DEFAULT_LAT, US_DEFAULT_LON, screenW, screenH, US_DEFAULT_ZOOM, false);
    }

    public String getAddressUrl(double lat, double lon, int screenW, int screenH){
        return staticMapUrlBuilder(lat, lon, screenW, screenH, ADDRESS_DEFAULT_ZOOM, true);
    }

    private String staticMapUrlBuilder(double lat, double lon, int screenW, int screenH, int zoom, boolean showMarker){
        DecimalFormat df = decimalFormat.get();
        String markerLatLon = df.format(lat) + "," + df.format(lon);
        String mapCenterLatLon = df.format(lat - MAP_VERTICAL_OFFSET_DEGREES) + "," + df.format(lon);
        int bigSide = Math.max(screenW, screenH);
        int smallSide = Math.min(screenW, screenH);
        // Example: a 1080x1920 portrait screen gives ratio 1920 / 640 = 3.0 and smallMap 360, so
        // the request asks for 360x640. A 1920x1080 landscape screen gives 640x360.
        double ratio = bigSide/(double)MAX_MAP_SIZE;
        int smallMap = (int)(smallSide/ratio);
        int bigMap = MAX_MAP_SIZE;
        int mapHeight;

        // bigMap ends up as the width. Landscape screens stay 640 wide; portrait and square
        // screens swap so that the height is 640.
        if (screenW > screenH){
           mapHeight = smallMap;
        }else {
            mapHeight = bigMap;
            bigMap = smallMap;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("https://maps.googleapis.com/maps/api/staticmap?center=");
        sb.append(mapCenterLatLon);
        sb.append("&zoom=");
        sb.append(zoom);
        // %7C is an encoded '|'. Saturation -100 renders the map in grayscale.
        sb.append("&scale=2&style=feature:all%7Csaturation:-100&size=");
        sb.append(bigMap);
        sb.append("x");
        sb.append(mapHeight);
        if (showMarker){
            sb.append("&markers=icon:https://assets.example/markers/ptpinsmall2.png%7C");
            sb.append(markerLatLon);
        }
        return sb.toString();
    }
}
