/*
 * Login screen for a loyalty program tab: the entered e-mail is stored as the user, then the
 * activity shows the same tab again in place of this screen. The tab comes from the tabId argument
 * set by newInstance and is resolved when onViewCreated passes App's data to onJsonDownload, which
 * must happen before the click handler reads tab.
 */
package cz.nordevio.adamviewer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.activity.MainActivity;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.base.BaseFragment;
import cz.nordevio.adamviewer.model.User;
import cz.nordevio.adamviewer.util.AppPreferences;

import roboguice.inject.InjectView;

/**
 * The loyalty program's client screen: the client logs in with an e-mail, then the program's tab
 * shows again.
 */
public class ClientFragment extends BaseFragment {
    public final static String TAG = ClientFragment.class.getSimpleName();
    @InjectView(R.id.email)
    private EditText email;
    @InjectView(R.id.login)
    private Button login;

    public static ClientFragment newInstance(int tabId) {
        return withTabId(new ClientFragment(), tabId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_client, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resolves tab now, since the login click needs its id.
        onJsonDownload(App.getInstance().getMobileApps());
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = email.getText().toString().trim();
                // The address is trimmed first, so an entry of only spaces counts as empty and the
                // screen stays with a toast.
                if (address.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.empty_email, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The user is stored before the tab is shown again, so the new screen is built
                // with the login in place; showFragmentByIdWithPop with pop drops this screen from
                // the back stack first.
                AppPreferences.setObjectBase64Preferences(getActivity(), AppPreferences.Pref.USER_DATA, new User(address));
                ((MainActivity) getActivity()).showFragmentByIdWithPop(tab.getId(), true);
            }
        });
    }
}
