/*
 * Presenter for the button pairing and phone setup pages. onStart picks the first page from the
 * init state, and onButtonPaired records the pairing. submitForm validates the phone number and
 * the click count before saving them to AppPrefs and signalling completion. The host must
 * implement this class's Host interface because every navigation call casts it.
 */
package co.touchlab.pietops.presenters;

import android.text.TextUtils;
import android.util.Patterns;

import co.touchlab.pietops.data.AppPrefs;

import java.util.regex.Matcher;

import javax.inject.Inject;

public class FlicPairPresenter extends LongOperationPresenter
{
    @Inject
    AppPrefs appPrefs;

    public void onStart(AppInitStateManager.NextInitState nextInitState)
    {
        // PhoneClicks opens page 3, while FlicPair and every other state open page 1.
        switch (nextInitState)
        {
            case FlicPair:
                ((Host) host).navigateToPage1();
                break;
            case PhoneClicks:
                ((Host) host).navigateToPage3();
                break;
            default:
                ((Host) host).navigateToPage1();
        }
    }

    public void retrieveConfirmationData()
    {
        ((Host) host).page3DataReceived(appPrefs.getPhoneNumber(), appPrefs.getFlicNumberOfClicks());
    }

    public void onButtonPaired()
    {
        appPrefs.setFlicPaired(true);
    }

    public void submitForm(String phoneNumber, int numberOfClicks)
    {
        // The phone is checked first, and a valid number is saved even if the click count then
        // fails: a valid number with 0 clicks stores the number, shows the clicks error and skips
        // setupComplete.
        if(!isValidPhoneNumber(phoneNumber)){
            host.showError(ErrorType.Validation, "Invalid Phone Number");
        }else{
            appPrefs.setPhoneNumber(phoneNumber);

            // A count of zero means no click type was chosen.
            if(numberOfClicks != 0){
                appPrefs.setFlicNumberOfClicks(numberOfClicks);
                ((Host) host).setupComplete();
            }
            else{
                host.showError(ErrorType.Validation, "Button Clicks not selected");
            }
        }
    }

    private boolean isValidPhoneNumber(String numberStr)
    {
        if(TextUtils.isEmpty(numberStr))
            return false;

        // matches() requires the whole string to fit Android's phone pattern, not just part of it.
        Matcher matcher = Patterns.PHONE.matcher(numberStr);
        return matcher.matches();
    }

    public boolean isSavedPhoneNumberValid()
    {
        return isValidPhoneNumber(appPrefs.getPhoneNumber());
    }

    public boolean hasDefaultClicks()
    {
        // True once a nonzero click count has been stored, for example by submitForm.
        return !(appPrefs.getFlicNumberOfClicks() == 0);
    }

    public interface Host extends OperationHost
    {
        void navigateToPage1();
        void navigateToPage3();
        void page3DataReceived(String phoneNumber, int default_clicks);
        void setupComplete();
    }

}
