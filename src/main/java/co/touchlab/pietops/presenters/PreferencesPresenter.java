/*
 * Thin presenter for the preferences screen. It reads and writes the default address, phone number
 * and click count straight through AppPrefs, and returns state and dwelling choices from
 * DataTypes. It declares its own appPrefs field, hiding the inherited one, and the injector fills
 * both.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.api.Address;
import co.touchlab.pietops.api.DataTypes;
import co.touchlab.pietops.data.AppPrefs;

import javax.inject.Inject;

public class PreferencesPresenter extends LongOperationPresenter {
    @Inject
    AppPrefs appPrefs;

    public void saveDefaultAddress(Address defaultAddress) {
        appPrefs.setDefaultAddress(defaultAddress);
    }

    public Address getDefaultAddress() {
        return appPrefs.getDefaultAddress();
    }

    public String getPhoneNumber() {
        return appPrefs.getPhoneNumber();
    }

    public void setPhoneNumber(String phoneNumber) {
        appPrefs.setPhoneNumber(phoneNumber);
    }

    public void setNumberOfClicks(int clicks) {
        appPrefs.setFlicNumberOfClicks(clicks);
    }

    public int getNumberOfClicks() {
        return appPrefs.getFlicNumberOfClicks();
    }

    public String[] getStates() {
        return DataTypes.State.toStringArray();
    }

    public String[] getDwellings() {
        return DataTypes.DwellCode.toArray();
    }
}
