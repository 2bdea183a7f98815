/*
 * Emulator check that reports false on every device.
 */
package co.touchlab.pietops.android;

public class PlatformUtils {

    public static boolean isEmulator() {
        return false;
    }
}
