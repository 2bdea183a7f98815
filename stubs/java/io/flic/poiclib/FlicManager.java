// Stand-in for the Flic button SDK (io.flic.poiclib), a Bluetooth device: one manager per process
// keeps the known buttons; the scan wizard "finds" a new button, and a test presses it with
// FlicButton.simulatePress.
package io.flic.poiclib;

import java.util.ArrayList;
import java.util.List;

public class FlicManager {
    private static FlicManager manager;

    private final List<FlicButton> knownButtons = new ArrayList<>();
    private final FlicScanWizard scanWizard = new FlicScanWizard(this);

    private FlicManager() {
    }

    public static synchronized FlicManager getManager() {
        if (manager == null) {
            manager = new FlicManager();
        }
        return manager;
    }

    public synchronized List<FlicButton> getKnownButtons() {
        return new ArrayList<>(knownButtons);
    }

    public FlicScanWizard getScanWizard() {
        return scanWizard;
    }

    public void disconnectAll() {
        for (FlicButton button : getKnownButtons()) {
            button.disconnect();
        }
    }

    public void forgetButton(FlicButton button) {
        button.disconnect();
        synchronized (this) {
            knownButtons.remove(button);
        }
    }

    synchronized FlicButton addButton() {
        FlicButton button = new FlicButton(String.format("80:E4:DA:70:00:%02X", knownButtons.size() + 1));
        knownButtons.add(button);
        return button;
    }
}
