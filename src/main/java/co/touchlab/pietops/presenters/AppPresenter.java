/*
 * Presenter whose fields are filled by member injection. retrieveFaqLegal starts the FAQ, legal
 * and property updates in that order, and the getters only read AppPrefs without calling out.
 */
package co.touchlab.pietops.presenters;

import co.touchlab.pietops.api.PlainTextCalls;
import co.touchlab.pietops.data.AppPrefs;

import javax.inject.Inject;

public class AppPresenter
{
    @Inject
    PlainTextCalls plainTextCalls;
    @Inject
    AppPrefs appPrefs;


    public void retrieveFaqLegal()
    {
        plainTextCalls.saveFaq();

        plainTextCalls.saveLegal();

        plainTextCalls.updatePtProps();
    }

    public String getFaq()
    {
        return appPrefs.getFaq();
    }

    public String getLegal()
    {
        return appPrefs.getLegal();
    }
}
