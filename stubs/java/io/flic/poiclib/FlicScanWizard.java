// Stand-in for the Flic button SDK (io.flic.poiclib), a Bluetooth device: a scan finds a new
// button, adds it to the manager and reports it on the main looper, unless cancelled first.
package io.flic.poiclib;

import android.os.Handler;
import android.os.Looper;

public class FlicScanWizard {
    private final FlicManager manager;
    private Handler handler;
    private Runnable pending;

    FlicScanWizard(FlicManager manager) {
        this.manager = manager;
    }

    public synchronized void start(final Callback callback) {
        cancel();
        handler = new Handler(Looper.getMainLooper());
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (FlicScanWizard.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                callback.onCompleted(FlicScanWizard.this, manager.addButton());
            }
        };
        handler.post(pending);
    }

    public synchronized void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public abstract static class Callback {
        public void onDiscovered(FlicScanWizard wizard, String bdAddr, int rssi, boolean isPrivateResetMode, int firmwareRevision) {
        }

        public void onBLEConnected(FlicScanWizard wizard, String bdAddr) {
        }

        public void onCompleted(FlicScanWizard wizard, FlicButton button) {
        }

        public abstract void onFailed(FlicScanWizard wizard, int flicScanWizardErrorCode);
    }
}
