/*
 * Supplies the rows of the action bar popup menu, each an Action shown as a tinted icon and a
 * vocabulary title. getPopupMenuItems decides which actions appear from the client, the stored
 * user and the feedback settings. The constructor, update and the logout step all rebuild mItems
 * through it. getView recycles rows through a ViewHolder, and loadData binds the icon, title and a
 * click listener for each position. onItemClickAction then passes the chosen Action to
 * MainActivity and hides the popup. A row's position indexes mItems directly, so any change to
 * that list is followed by notifyDataSetChanged.
 */
package cz.nordevio.adamviewer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.activity.MainActivity;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.base.BaseFragment;
import cz.nordevio.adamviewer.fragment.ClientFragment;
import cz.nordevio.adamviewer.fragment.VoucherDetailFragment;
import cz.nordevio.adamviewer.fragment.VoucherListFragment;
import cz.nordevio.adamviewer.listener.OnJsonResponseListener;
import cz.nordevio.adamviewer.model.Client;
import cz.nordevio.adamviewer.model.ColorSchema;
import cz.nordevio.adamviewer.model.Feedback;
import cz.nordevio.adamviewer.model.LoyaltyCard;
import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.Tab;
import cz.nordevio.adamviewer.model.User;
import cz.nordevio.adamviewer.model.Vocabulary;
import cz.nordevio.adamviewer.model.Voucher;
import cz.nordevio.adamviewer.network.AdamClient;
import cz.nordevio.adamviewer.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom adapter with List popup menu in ActionBar.
 */
public class ActionBarMenuAdapter extends BaseAdapter {
    public static final String TAG = ActionBarMenuAdapter.class.getSimpleName();
    private final LayoutInflater mInflater;
    private Activity mActivity;
    private BaseFragment mFragment;
    private MobileApps mMobileApp;
    /**
     * Actions in display order; a row's position is its index here, and getCount reports the
     * list's size.
     */
    private ArrayList<Action> mItems;
    /**
     * Taken once from the app config in the constructor; its primary font color tints every row's
     * icon, text and separator.
     */
    private ColorSchema mColorSchema;


    /**
     * Menu entries a row can show; getPopupMenuItems only ever produces PUSH, LOGOUT,
     * LOYALTY_CARD, FEEDBACK and ABOUT, while loadData and onItemClickAction also handle other
     * values that arrive through setData.
     */
    public enum Action {
        ABOUT,
        FEEDBACK,
        SHARE,
        PUSH,
        TESTER_LOGIN,
        TESTER_LOGOUT,
        SEARCH,
        LOGIN,
        LOGOUT,
        LOYALTY_CARD,
        SETTINGS,
        VOUCHER,
        INFO_POPUP
    }

    public ActionBarMenuAdapter(Activity activity, BaseFragment fragment, MobileApps mobileApp) {
        this.mActivity = activity;
        this.mFragment = fragment;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mMobileApp = mobileApp;
        this.mColorSchema = mMobileApp.getConfig().getColorSchema();
        // The first item list is built here, and when the client enables login getPopupMenuItems
        // reads the stored user through the fragment's activity.
        this.mItems = getPopupMenuItems(mFragment, mMobileApp);
    }


    @Override
    public String getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // One color serves as both the separator color and the content color for this row.
        int color = mColorSchema.getFontPrimaryInt();
        if (v == null) {
            // Inflated without a parent; the holder is stored as the view's tag so recycled rows
            // skip the findViewById lookups.
            v = mInflater.inflate(R.layout.item_actionbar_menu, null);
            ViewHolder holder = createViewHolder(v);
            v.setTag(holder);
        }
        ViewHolder h = (ViewHolder) v.getTag();

        // The first row has no separator above it, and INVISIBLE keeps its layout space; every
        // other row sets VISIBLE explicitly because a recycled view may come from row 0.
        if (position == 0) {
            h.separator.setVisibility(View.INVISIBLE);
        } else {
            h.separator.setBackgroundColor(color);
            h.separator.setVisibility(View.VISIBLE);
        }
        loadData(h, position, color);

        return v;
    }

    /**
     * Get list of items - popup menu.
     */
    public static ArrayList<Action> getPopupMenuItems(BaseFragment fragment, MobileApps mobileApp) {
        // The order is fixed: PUSH first, then LOGOUT and LOYALTY_CARD from the client, then
        // FEEDBACK, and ABOUT last. For example, a client with login enabled, a stored user and no
        // loyalty card, plus configured feedback, yields [PUSH, LOGOUT, FEEDBACK, ABOUT].
        ArrayList<Action> items = new ArrayList<>();

        items.add(Action.PUSH);

        Client client = mobileApp.getClient();

        // Without a client, neither LOGOUT nor LOYALTY_CARD can appear.
        if (client != null) {
            boolean loginEnabled = client.isEnableLogin();
            if (loginEnabled) {
                // A user object stored in preferences marks a logged-in session; this method never
                // adds LOGIN, only LOGOUT for an existing session.
                User user = AppPreferences.getObjectBase64Preferences(fragment.getActivity(),
                        AppPreferences.Pref.USER_DATA, User.class);
                // Logged in user can log out
                if (user != null) {
                    items.add(Action.LOGOUT);
                }
            }
            LoyaltyCard card = client.getLoyaltyCard();
            if(card!=null){
                items.add(Action.LOYALTY_CARD);
            }
        }

        // Feedback
        Feedback feedback = mobileApp.getFeedback();
        if (feedback != null) {
            items.add(Action.FEEDBACK);
        }

        // About
        items.add(Action.ABOUT);

        return items;
    }

    public static boolean isTherePopupMenuItems(BaseFragment fragment, MobileApps mobileApp) {
        // Because PUSH and ABOUT are always added, the built list has at least two entries, so
        // this returns true.
        ArrayList<Action> items = getPopupMenuItems(fragment, mobileApp);
        return items != null && items.size() > 0;
    }


    public void setData(ArrayList<Action> items) {
        // Replaces the rows wholesale; from now on click handling reads this new list by position.
        mItems = items;
        notifyDataSetChanged();
    }

    private void onItemClickAction(final int position, Vocabulary vocabulary) {
        // Looked up at click time, so after setData or update the position resolves against the
        // current items.
        Action action = mItems.get(position);

        // Every branch, and any action without a case, ends by hiding the popup below.
        switch (action) {
            case SEARCH:
                ((MainActivity) mActivity).showSearch(mFragment);
                break;
            case PUSH:
                ((MainActivity) mActivity).showPushMessageDialog(null, null);
                break;
            case VOUCHER:
                onVoucherAction(vocabulary);
                break;
            case LOGOUT:
                onLogoutAction();
                break;
            case LOGIN:
                onLoginAction();
                break;
            case INFO_POPUP:
                break;
            case ABOUT:
                ((MainActivity) mActivity).showAboutDialog();
                break;
        }
        ((MainActivity) mActivity).setupPopupMenuVisibility(false);
    }


    private void onLoginAction() {
        // Skipped when the loyalty-program screen is already showing, so the same fragment is not
        // pushed again.
        BaseFragment currentFragment = ((MainActivity) mActivity).getmCurrentFragment();
        if (!(currentFragment instanceof ClientFragment)) {
            Tab tab = null;
            List<Tab> tabs = App.getInstance().getMobileApps().getTabList();
            // There is no break, so when several tabs have the loyalty_program type the last one
            // in the list is used; with none, nothing happens.
            for (Tab t : tabs) {
                if (t.getType().getName().equals(Tab.Type.Name.loyalty_program)) {
                    tab = t;
                }
            }

            if (tab != null) {
                BaseFragment fragment = ClientFragment.newInstance(tab.getId());
                ((MainActivity) mActivity).setmCurrentFragment(fragment);
                ((MainActivity) mActivity).replaceFragment(fragment, ClientFragment.TAG, true);
            }
        }
    }

    private void onLogoutAction() {
        // Removing the stored user is what makes getPopupMenuItems drop LOGOUT on the rebuild that
        // follows.
        AppPreferences.removePreferences(mActivity, AppPreferences.Pref.USER_DATA);
        // Rebuilt at once so the open popup stops offering LOGOUT; the app then returns to the
        // main tab and shows a short toast.
        mItems = getPopupMenuItems(mFragment, mMobileApp);
        notifyDataSetChanged();

        ((MainActivity) mActivity).showFragment(App.getInstance().getMobileApps().getTab(App.getInstance().getMobileApps().getMainTabID()), true, false);

        Toast.makeText(mActivity, "Byl jste odhlášen", Toast.LENGTH_SHORT).show();
    }

    private void onVoucherAction(final Vocabulary vocabulary) {
        // Vouchers are fetched asynchronously and cached in App before navigating; the list and
        // detail fragments are created without the vouchers themselves and read that cache.
        AdamClient.getInstance().getVouchers(new OnJsonResponseListener<List<Voucher>>() {

            @Override
            public void onResponse(List<Voucher> vouchers) {
                // A null result leaves the screen unchanged.
                if(vouchers != null){
                    int voucherSize = vouchers.size();
                    App.getInstance().setVouchers(vouchers);
                    // More than one voucher opens the list, and exactly one opens its detail at
                    // index 0 of the cached list. Zero vouchers show the vocabulary message as a
                    // long toast.
                    if(voucherSize>1){
                        BaseFragment fragment = VoucherListFragment.newInstance();
                        ((MainActivity) mActivity).replaceFragment(fragment, VoucherListFragment.TAG, true);
                        ((MainActivity) mActivity).setmCurrentFragment(fragment);
                    }else if(voucherSize==1){
                        int voucherPosition = 0;
                        BaseFragment fragment = VoucherDetailFragment.newInstance(voucherPosition);
                        ((MainActivity) mActivity).replaceFragment(fragment, VoucherDetailFragment.TAG, true);
                        ((MainActivity) mActivity).setmCurrentFragment(fragment);
                    }else{
                        String text = vocabulary.get("other_voucher_you_dont_have_any_vouchers");
                        Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onVolleyError(VolleyError error) {
            }
        });


    }

    /**
     * Update ActionBar Popup Dialog.
     */
    public void update() {
        // Call this after the login state, client or feedback data change, so the rows match
        // getPopupMenuItems again.
        this.mItems = getPopupMenuItems(mFragment, mMobileApp);
        notifyDataSetChanged();
    }


    private void loadData(ViewHolder holder, final int position, int color) {
        // The vocabulary is read from preferences for every bound row, and the click listener
        // captures the same instance for voucher messages.
        final Vocabulary vocabulary = Vocabulary.getFromPreferences(mActivity);

        int drawableID = -1;
        String title = null;
        Action action = mItems.get(position);

        switch (action) {
            case SEARCH:
                drawableID = R.drawable.icon_search;
                title = vocabulary.get("other_search");
                break;
            case PUSH:
                drawableID = R.drawable.icon_notification;
                title = vocabulary.get("push_list");
                break;
            case FEEDBACK:
                drawableID = R.drawable.icon_feedback;
                title = vocabulary.get("other_action_feedback");
                break;
            case INFO_POPUP:
                drawableID = R.drawable.icon_info;
                title = vocabulary.get("other_action_popup");
                break;
            case SHARE:
                break;
            case ABOUT:
                drawableID = R.drawable.icon_info;
                title = vocabulary.get("other_about_dialog");
                // ABOUT repeats the separator setup and shows it only when it is not the first
                // row, matching getView.
                holder.separator.setBackgroundColor(color);

                if (position != 0)
                    holder.separator.setVisibility(View.VISIBLE);
                break;
            case LOYALTY_CARD:
                drawableID = R.drawable.icon_loyalty_card;
                title = vocabulary.get("other_loyalty_card");
                break;
            case VOUCHER:
                drawableID = R.drawable.icon_voucher;
                title = vocabulary.get("other_voucher");
                break;
            case LOGIN:
                drawableID = R.drawable.icon_login;
                title = vocabulary.get("other_login");
                break;
            case LOGOUT:
                drawableID = R.drawable.icon_logout;
                title = vocabulary.get("other_logout");
                break;
            case SETTINGS:
                drawableID = R.drawable.icon_settings;
                title = vocabulary.get("other_settings");
                break;
            default:
                break;
        }


        // The listener is replaced on every bind, so a recycled row dispatches its current
        // position.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemClickAction(position, vocabulary);
            }
        });


        // The icon and the text share the schema's primary font color.
        holder.icon.setImageResource(drawableID);
        holder.icon.setColorFilter(color);
        holder.text.setTextColor(color);
        holder.text.setText(title);


    }

    /**
     * Looks up the four child views of item_actionbar_menu once for each inflated row.
     */
    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.container = (ViewGroup) v.findViewById(R.id.container);
        holder.separator = v.findViewById(R.id.separator);
        holder.icon = (ImageView) v.findViewById(R.id.icon);
        holder.text = (TextView) v.findViewById(R.id.text);

        return holder;
    }

    private static class ViewHolder {
        ViewGroup container;
        View separator;
        ImageView icon;
        TextView text;

    }
}
