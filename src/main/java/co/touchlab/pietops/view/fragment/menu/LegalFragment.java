/*
 * Binds the shared fragment_text layout with ButterKnife, injects AppPrefs from the UI graph and
 * shows the stored legal text. The text is set as plain text, without the HTML rendering that
 * FAQFragment applies.
 */
package co.touchlab.pietops.view.fragment.menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.touchlab.pietops.PieTopsApplication;
import co.touchlab.pietops.R;
import co.touchlab.pietops.data.AppPrefs;
import co.touchlab.pietops.view.fragment.BaseFragment;

import javax.inject.Inject;

/**
 * Shows the stored legal text.
 */
public class LegalFragment extends BaseFragment {

    @Inject AppPrefs appPrefs;

    @BindView(R.id.legalContent) TextView legalContent;

    @Nullable @Override public View onCreateView(LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        // Assigns legalContent. Both bind and inject must happen before the setText below, or it
        // dereferences a null field.
        ButterKnife.bind(this, view);
        PieTopsApplication.getUiComponent().inject(this);
        legalContent.setText(appPrefs.getLegal());
        return view;
    }
}
