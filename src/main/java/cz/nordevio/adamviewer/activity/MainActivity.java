package cz.nordevio.adamviewer.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cz.nordevio.adamviewer.BuildConfig;
import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.adapter.ActionBarMenuAdapter;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.base.BaseFragment;
import cz.nordevio.adamviewer.fragment.NavigationGridMenuFragment;
import cz.nordevio.adamviewer.fragment.NavigationListMenuFragment;
import cz.nordevio.adamviewer.fragment.UniPhotoFragment;
import cz.nordevio.adamviewer.listener.OnJsonDownloadListener;
import cz.nordevio.adamviewer.listener.RecyclerViewTabShowListener;
import cz.nordevio.adamviewer.model.Client;
import cz.nordevio.adamviewer.model.Menu;
import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.Tab;
import cz.nordevio.adamviewer.model.Vocabulary;
import cz.nordevio.adamviewer.network.AdamClient;
import cz.nordevio.adamviewer.util.AppPreferences;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * The start: downloads the app data (or uses what is kept when that fails) and shows the main tab.
 * Hosts the tabs' screens in one container, with the popup menu toggled by the button above it.
 * A push opens it with the "title" and "message" extras.
 */
public class MainActivity extends RoboActivity implements OnJsonDownloadListener, RecyclerViewTabShowListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    public static final String TITLE_KEY = "title";
    public static final String MESSAGE_KEY = "message";
    private static final String PUSH_LIST_KEY = "push_list";

    @InjectView(R.id.popup_button)
    private Button popupButton;
    @InjectView(R.id.popup_menu)
    private ListView popupMenu;
    private BaseFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupPopupMenuVisibility(popupMenu.getVisibility() != View.VISIBLE);
            }
        });
        // After a back press the screen shown is the one in the container.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                mCurrentFragment = (BaseFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
            }
        });
        String message = getIntent().getStringExtra(MESSAGE_KEY);
        if (message != null) {
            showPushMessageDialog(getIntent().getStringExtra(TITLE_KEY), message);
        }
        if (savedInstanceState == null) {
            AdamClient.getInstance().getMobileAppsData(this);
        }
    }

    @Override
    public void onJsonDownload(MobileApps mobileApps) {
        showFragment(mobileApps.getTab(mobileApps.getMainTabID()), true, false);
    }

    @Override
    public void onErrorDownload(String error) {
        MobileApps mobileApps = App.getInstance().getMobileApps();
        if (mobileApps != null) {
            onJsonDownload(mobileApps);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTabSelected(Tab tab) {
        showFragment(tab);
    }

    public void showFragment(Tab tab) {
        showFragment(tab, false, true);
    }

    /**
     * Shows the tab's screen: a GRID menu in a grid, other menus and the loyalty program in a
     * list, a uni tab as a photo gallery.
     *
     * @param clearBackStack drops every screen opened before
     * @param addToBackStack lets a back press return to the screen shown now
     */
    public void showFragment(Tab tab, boolean clearBackStack, boolean addToBackStack) {
        if (clearBackStack) {
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        BaseFragment fragment;
        String tag;
        if (tab.getType().getName() == Tab.Type.Name.uni) {
            fragment = UniPhotoFragment.newInstanceById(tab.getId());
            tag = UniPhotoFragment.TAG;
        } else if (tab.getType().getName() == Tab.Type.Name.menu && tab.getMenu().getDisplay() == Menu.Display.GRID) {
            fragment = NavigationGridMenuFragment.newInstanceById(tab.getId());
            tag = NavigationGridMenuFragment.TAG;
        } else {
            fragment = NavigationListMenuFragment.newInstanceById(tab.getId());
            tag = NavigationListMenuFragment.TAG;
        }
        setmCurrentFragment(fragment);
        replaceFragment(fragment, tag, addToBackStack);
    }

    /**
     * Shows the tab with this id; with pop, the screen shown now is dropped first, so a back
     * press skips it.
     */
    public void showFragmentByIdWithPop(int tabID, boolean pop) {
        Tab tab = App.getInstance().getMobileApps().getTab(tabID);
        if (tab != null) {
            if (pop) {
                getFragmentManager().popBackStack();
            }
            showFragment(tab);
        }
    }

    public void replaceFragment(BaseFragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public BaseFragment getmCurrentFragment() {
        return mCurrentFragment;
    }

    public void setmCurrentFragment(BaseFragment fragment) {
        mCurrentFragment = fragment;
    }

    /**
     * Opens the popup built for the current screen and the stored user, or closes it. Before the
     * first screen shows there is nothing to build it for.
     */
    public void setupPopupMenuVisibility(boolean visible) {
        MobileApps mobileApps = App.getInstance().getMobileApps();
        if (visible && mCurrentFragment != null && ActionBarMenuAdapter.isTherePopupMenuItems(mCurrentFragment, mobileApps)) {
            ActionBarMenuAdapter adapter = new ActionBarMenuAdapter(this, mCurrentFragment, mobileApps);
            adapter.setData(getPopupMenuActions(mobileApps));
            popupMenu.setAdapter(adapter);
            // The rows take the primary font colour, so they stand on the primary background.
            popupMenu.setBackgroundColor(mobileApps.getConfig().getColorSchema().getBgPrimaryInt());
            popupMenu.setVisibility(View.VISIBLE);
        } else {
            popupMenu.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter's rows, with the actions of this screen and login state before ABOUT: SEARCH
     * on an article list, LOGIN before a user is stored and VOUCHER after.
     */
    private ArrayList<ActionBarMenuAdapter.Action> getPopupMenuActions(MobileApps mobileApps) {
        ArrayList<ActionBarMenuAdapter.Action> actions = ActionBarMenuAdapter.getPopupMenuItems(mCurrentFragment, mobileApps);
        int beforeAbout = actions.size() - 1;
        Client client = mobileApps.getClient();
        if (client != null && client.isEnableLogin()) {
            // The adapter's list offers LOGOUT exactly when a user is stored.
            boolean loggedIn = actions.contains(ActionBarMenuAdapter.Action.LOGOUT);
            actions.add(beforeAbout, loggedIn ? ActionBarMenuAdapter.Action.VOUCHER : ActionBarMenuAdapter.Action.LOGIN);
        }
        Tab tab = mCurrentFragment.getTab();
        if (tab != null && tab.getMenu() != null && tab.getMenu().getDisplay() == Menu.Display.ARTICLE) {
            actions.add(beforeAbout, ActionBarMenuAdapter.Action.SEARCH);
        }
        return actions;
    }

    public void showSearch(BaseFragment fragment) {
        if (fragment instanceof NavigationListMenuFragment) {
            ((NavigationListMenuFragment) fragment).showSearch();
        }
    }

    public void showAboutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(BuildConfig.VERSION_NAME)
                .show();
    }

    /**
     * Shows a push message and keeps it; without a message, lists the kept ones.
     */
    public void showPushMessageDialog(String title, String message) {
        ArrayList<String> messages = AppPreferences.getObjectBase64Preferences(this, AppPreferences.Pref.PUSH_MESSAGES, ArrayList.class);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        if (message != null) {
            messages.add(title + "\n" + message);
            AppPreferences.setObjectBase64Preferences(this, AppPreferences.Pref.PUSH_MESSAGES, messages);
        } else {
            title = Vocabulary.getFromPreferences(this).get(PUSH_LIST_KEY);
            message = TextUtils.join("\n\n", messages);
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).show();
    }
}
