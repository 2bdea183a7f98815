/*
 * Platform location with coordinates, accuracy and distance to another location.
 */
package co.touchlab.pietops.platform;

public interface NativeLocation
{
    int ARTIFICIAL_ACCURACY = 30000;
    double getLat();
    double getLon();
    double getAccuracy();
    double distance(NativeLocation other);
}
