/*
 * Shows one tab's menu as a list screen with a logo header, an optional rotating banner and, for
 * article menus, a search box. onViewCreated calls setup, which uses the MobileApps data cached in
 * App or requests it through AdamClient; either way the data reaches onJsonDownload, which
 * rebuilds the screen. Rebuilding runs setupSearch, setupHeader and setupMenuItems in that order.
 * Every step reads the inherited tab and mobileApp fields. A tab of type "loyalty_program" takes
 * its menu from getLoyaltyProgram() instead of getMenu(), and also fetches vouchers, which may
 * open the single loyalty card. Tapping a row resolves the item's tab id in mobileApp and asks
 * MainActivity to show that tab.
 */
package cz.nordevio.adamviewer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.activity.MainActivity;
import cz.nordevio.adamviewer.adapter.NavigationArticleMenuAdapter;
import cz.nordevio.adamviewer.adapter.NavigationListMenuAdapter;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.base.BaseFragment;
import cz.nordevio.adamviewer.listener.OnJsonResponseListener;
import cz.nordevio.adamviewer.model.Menu;
import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.Tab;
import cz.nordevio.adamviewer.model.UniImage;
import cz.nordevio.adamviewer.model.Vocabulary;
import cz.nordevio.adamviewer.model.Voucher;
import cz.nordevio.adamviewer.network.AdamClient;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class NavigationListMenuFragment extends BaseFragment {

    public final static String TAG = NavigationListMenuFragment.class.getSimpleName();

    private final static String POSITION_KEY = "position";
    private static final String PAGE_SEARCH_HINT_KEY = "page_search_hint";
    /**
     * Static, so every instance in the process shares it: after one fragment has opened the single
     * loyalty card, no instance opens it again while the process lives.
     */
    private static boolean mCardShown = false;
    @InjectView(R.id.list)
    private ListView list;
    @InjectView(R.id.banner)
    private ImageView banner;
    @InjectView(R.id.banner_container)
    private LinearLayout bannerContainer;
    @InjectView(R.id.swipeContainer)
    private SwipeRefreshLayout swipeContainer;
    @InjectView(R.id.search)
    private ViewGroup search;
    @InjectView(R.id.search_edit_text)
    private EditText searchEditText;
    @InjectView(R.id.close)
    private ImageButton closeSearch;
    /**
     * Replaced by each setupMenuItems call. The click listener and the search watcher read it, and
     * the watcher casts it to NavigationArticleMenuAdapter.
     */
    private ListAdapter mAdapter;
    /**
     * Kept across refreshes so that setupHeader can remove the old header before adding it again,
     * leaving one header row.
     */
    private View mHeader;
    /**
     * Held so that setupSearch can unregister the previous watcher before it registers a new one.
     */
    private TextWatcher mSearchWatcher;

    public static NavigationListMenuFragment newInstance(int position) {
        NavigationListMenuFragment f = new NavigationListMenuFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_KEY, position);
        f.setArguments(args);

        return f;
    }

    public static NavigationListMenuFragment newInstanceById(int tabID) {
        NavigationListMenuFragment f = new NavigationListMenuFragment();
        Bundle args = new Bundle();
        // Stored under the literal key "tabId", not POSITION_KEY, so this factory and newInstance
        // fill different argument entries.
        args.putInt("tabId", tabID);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes are ignored; the fragment manager
        // attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_navigation_list_menu, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setup();

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull fetches all app data again. The response re-enters onJsonDownload, which
                // rebuilds the list and stops the spinner.
                AdamClient.getInstance().getMobileAppsData(NavigationListMenuFragment.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onJsonDownload(MobileApps mobileApps) {
        super.onJsonDownload(mobileApps);
        // The download can finish after the fragment lost its activity or before a tab was
        // resolved; every setup step needs both.
        if (tab != null && getActivity() != null) {
            if (tab.getType().getName().toString().contentEquals("loyalty_program")) {
                loadVouchers();
            }
            setupBannerTimer(tab, bannerContainer, banner);

            setupList();
        }

        // Runs even when the rebuild was skipped, so the spinner always stops once a response
        // arrives.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onErrorDownload(String error) {
        super.onErrorDownload(error);
    }

    /**
     * Cached data is applied at once, with no network round trip. Otherwise this fragment is
     * passed as the listener, and the result arrives later in onJsonDownload.
     */
    private void setup() {
        MobileApps mobileApps = App.getInstance().getMobileApps();
        if (mobileApps != null) {
            onJsonDownload(mobileApps);
        } else {
            AdamClient client = AdamClient.getInstance();
            client.getMobileAppsData(this);
        }
    }

    /**
     * The header is added before setupMenuItems sets the adapter. ListView on Android versions
     * before KitKat accepts header views only before an adapter is set.
     */
    private void setupList() {
        setupSearch();
        setupHeader();
        setupMenuItems();
    }

    private void setupHeader() {
        // The first call inflates the header. Later calls detach the existing one, so repeated
        // refreshes do not stack headers.
        if (mHeader == null) {
            mHeader = getActivity().getLayoutInflater().inflate(R.layout.item_list_navigation_menu_header, null);
            mHeader.setClickable(false);
        } else {
            list.removeHeaderView(mHeader);
        }

        ImageView logo = (ImageView) mHeader.findViewById(R.id.logo);

        Menu menu;
        if (tab.getType().getName().toString().contentEquals("loyalty_program")) {
            menu = tab.getLoyaltyProgram();
        } else {
            menu = tab.getMenu();
        }

        UniImage image = menu.getImage();

        if (image != null) {
            String url = image.getUrl();
            Picasso.with(getActivity()).load(url).into(logo);
        } else {
            // Without a menu image, the logo is hidden and the header still keeps at least the
            // action bar's height.
            logo.setVisibility(View.GONE);
            if (this.getActivity() != null) {
                int minHeight = (int) getResources().getDimension(R.dimen.action_bar_height);
                mHeader.setMinimumHeight(minHeight);
            } else {
                mHeader = null;
            }
        }

        // The header is added as not selectable with no data, yet it still counts in click
        // positions; onItemClick corrects for that.
        list.addHeaderView(mHeader, null, false);
    }

    private void loadVouchers() {
        OnJsonResponseListener<List<Voucher>> voucherResponseListener = new OnJsonResponseListener<List<Voucher>>() {

            @Override
            public void onResponse(List<Voucher> response) {
                // Vouchers are stored app-wide before showCard runs, so the card screen opened
                // next can read them from App.
                App.getInstance().setVouchers(response);
                onVoucherLoad();
            }

            // A failed request leaves App's vouchers unchanged and shows no card.
            @Override
            public void onVolleyError(VolleyError error) {
            }
        };

        AdamClient.getInstance().getVouchers(voucherResponseListener);
    }

    public void setupMenuItems() {
        Menu menu;
        if (tab.getType().getName().toString().contentEquals("loyalty_program")) {
            menu = tab.getLoyaltyProgram();
        } else {
            menu = tab.getMenu();
        }

        List<Menu.Item> items = menu.getItems();

        // LIST and ARTICLE menus get their own adapters; any other display keeps the previous
        // mAdapter, which is null on the first call.
        if (menu.getDisplay() == Menu.Display.LIST) {
            mAdapter = new NavigationListMenuAdapter(getActivity().getApplicationContext(), getActivity(), items);
        } else if (menu.getDisplay() == Menu.Display.ARTICLE) {
            // Only the article adapter receives mobileApp and a custom divider height.
            mAdapter = new NavigationArticleMenuAdapter(getActivity().getApplicationContext(), getActivity(), items, mobileApp);
            int height = (int) getActivity().getResources().getDimension(R.dimen.article_menu_item_divider_height);
            list.setDividerHeight(height);
        }

        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0) {
                    // the list position includes the header row
                    int headers = list.getHeaderViewsCount();
                    // Example: with one header and three items, tapping the first item gives
                    // position 1, which becomes index 0. Only one row is subtracted, whatever the
                    // header count.
                    if (headers > 0) {
                        position--;
                    }

                    Menu menu;
                    if (tab.getType().getName().toString().contentEquals("loyalty_program")) {
                        menu = tab.getLoyaltyProgram();
                    } else {
                        menu = tab.getMenu();
                    }

                    // Items link to other tabs by id; an id that mobileApp does not know leaves
                    // the screen unchanged. A filtered article list is read from its adapter.
                    List<Menu.Item> items = mAdapter instanceof NavigationArticleMenuAdapter
                            ? ((NavigationArticleMenuAdapter) mAdapter).getData() : menu.getItems();
                    // The tapped row's index is taken from the same list the adapter shows, so a
                    // filtered view still maps to the right item.
                    int tabID = items.get(position).getTab();
                    Tab nextTab = mobileApp.getTab(tabID);
                    if (nextTab != null) {
                        ((MainActivity) getActivity()).showFragment(nextTab);
                    }
                }
            }
        });
    }

    private void onVoucherLoad() {
        showCard(tab);
    }

    private void showCard(Tab tab) {
        // The card opens only when the loyalty program has exactly one item, the process has not
        // shown it yet, and the fragment is still attached. It shows that item's tab, passing true
        // to showFragmentByIdWithPop.
        if (tab.getLoyaltyProgram().getItems().size() == 1 && !mCardShown && getActivity() != null) {
            ((MainActivity) getActivity()).showFragmentByIdWithPop(tab.getLoyaltyProgram().getItems().get(0).getTab(), true);
            mCardShown = true;
        }

    }

    private void setupSearch() {
        Menu menu;
        if (tab.getType().getName().toString().contentEquals("loyalty_program")) {
            menu = tab.getLoyaltyProgram();
        } else {
            menu = tab.getMenu();
        }

        final List<Menu.Item> items = menu.getItems();

        // Search is wired only for ARTICLE menus; for other displays the box gets no hint, watcher
        // or close handler.
        if (menu.getDisplay() == Menu.Display.ARTICLE) {
            searchEditText.setHint(Vocabulary.getFromPreferences(getActivity()).get(PAGE_SEARCH_HINT_KEY));
            // A refresh replaces the watcher, so only the newest items are filtered.
            searchEditText.removeTextChangedListener(mSearchWatcher);
            mSearchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Matching is a case-insensitive substring test on name or description. An
                    // empty query matches every item, because contains("") is true.
                    String filter = charSequence.toString().toLowerCase();
                    List<Menu.Item> filteredItems = new ArrayList<>();
                    for (int j = 0; j < items.size(); j++) {
                        Menu.Item item = items.get(j);
                        String title = item.getName().toLowerCase();
                        String description = item.getDescription().toLowerCase();
                        if (title.contains(filter) || description.contains(filter)) {
                            filteredItems.add(item);
                        }
                    }
                    int count = filteredItems.size();
                    // When nothing matches, the full list is shown instead of an empty one.
                    // Example: a query of "xyz" that no item contains restores all items.
                    if (count > 0) {

                        ((NavigationArticleMenuAdapter) mAdapter).setData(filteredItems);
                    } else {
                        ((NavigationArticleMenuAdapter) mAdapter).setData(items);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            searchEditText.addTextChangedListener(mSearchWatcher);
            closeSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing hides the box and clears the text, which makes the watcher show all
                    // items. setupMenuItems then builds a fresh adapter from the menu.
                    showSearch();
                    setupMenuItems();
                }
            });
        }
    }

    public void showSearch() {
        // Toggles visibility: opening keeps the current text, and closing first clears the query.
        if (search.getVisibility() == View.GONE) {
            search.setVisibility(View.VISIBLE);
        } else {
            searchEditText.setText("");
            search.setVisibility(View.GONE);
        }
    }

    public ViewGroup getSearch() {
        return search;
    }

    public ListView getList() {
        return list;
    }
}
