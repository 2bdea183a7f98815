// Stand-in for the Flic button SDK (io.flic.poiclib), a Bluetooth device: the events a button
// reports to the app.
package io.flic.poiclib;

public interface FlicButtonListener {
    void onButtonUpOrDown(FlicButton button, boolean wasQueued, int timeDiff, boolean isUp, boolean isDown);

    void onButtonClickOrHold(FlicButton button, boolean wasQueued, int timeDiff, boolean isClick, boolean isHold);

    void onButtonSingleOrDoubleClick(FlicButton button, boolean wasQueued, int timeDiff, boolean isSingleClick, boolean isDoubleClick);

    void onButtonSingleOrDoubleClickOrHold(FlicButton button, boolean wasQueued, int timeDiff, boolean isSingleClick, boolean isDoubleClick, boolean isHold);

    void onReadRemoteRssi(FlicButton button, int rssi, int status);

    void onConnect(FlicButton button);

    void onReady(FlicButton button);

    void onDisconnect(FlicButton button, int reason, boolean connectionTimerTimedOut);

    void onBootCounterUpdated(FlicButton button, int bootCounter, int timestampCentiseconds);

    void onGotRevision(FlicButton button, int revision);

    void onConnectionFailed(FlicButton button, int status);
}
