// Stand-in for the Flic button SDK (io.flic.poiclib), a Bluetooth device: a known button that
// connects at once and delivers presses made with simulatePress while connected.
package io.flic.poiclib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlicButton {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;

    private final String name;
    private final List<FlicButtonListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int connectionState = STATE_DISCONNECTED;
    private int mode;

    FlicButton(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void addEventListener(FlicButtonListener listener) {
        listeners.add(listener);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void connect() {
        connectionState = STATE_CONNECTED;
        for (FlicButtonListener listener : listeners) {
            listener.onConnect(this);
        }
    }

    void disconnect() {
        if (connectionState == STATE_DISCONNECTED) {
            return;
        }
        connectionState = STATE_DISCONNECTED;
        for (FlicButtonListener listener : listeners) {
            listener.onDisconnect(this, 0, false);
        }
    }

    /**
     * The device's part: one press of the button, reported to every listener. A disconnected
     * button reports nothing.
     */
    public void simulatePress(boolean singleClick, boolean doubleClick, boolean hold) {
        if (connectionState != STATE_CONNECTED) {
            return;
        }
        for (FlicButtonListener listener : listeners) {
            listener.onButtonClickOrHold(this, false, 0, !hold, hold);
            if (!hold) {
                listener.onButtonSingleOrDoubleClick(this, false, 0, singleClick, doubleClick);
            }
            listener.onButtonSingleOrDoubleClickOrHold(this, false, 0, singleClick, doubleClick, hold);
        }
    }
}
