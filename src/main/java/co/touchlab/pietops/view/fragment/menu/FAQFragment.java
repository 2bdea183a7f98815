/*
 * Injects itself from the UI graph and renders the FAQ stored in AppPrefs as HTML in the shared
 * fragment_text layout, whose text view has the id legalContent.
 */
package co.touchlab.pietops.view.fragment.menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.touchlab.pietops.PieTopsApplication;
import co.touchlab.pietops.R;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.view.fragment.BaseFragment;

import javax.inject.Inject;

/**
 * Shows the stored FAQ, which is HTML.
 */
public class FAQFragment extends BaseFragment {

    @Inject AppPrefs appPrefs;

    @Nullable @Override public View onCreateView(LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        // Must come before getFaq(), because appPrefs is null until injected; it receives the
        // single AppPrefs cached by the component.
        PieTopsApplication.getUiComponent().inject(this);
        ((TextView) view.findViewById(R.id.legalContent)).setText(Html.fromHtml(appPrefs.getFaq()));
        return view;
    }
}
