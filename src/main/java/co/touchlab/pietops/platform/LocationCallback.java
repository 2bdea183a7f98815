/*
 * Receiver that the platform feeds location updates to, plus a separate forceKill signal.
 */
package co.touchlab.pietops.platform;

public interface LocationCallback
{
    void sendLocation(NativeLocation nativeLocation);
    void forceKill();
}
