/*
 * Callback that receives a delayed enabled answer, as checkBluetoothEnabled expects.
 */
package co.touchlab.pietops.platform;

public interface EnabledDelayed {
    void isEnabled(boolean isEnabled);
}
