package cz.nordevio.adamviewer.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole app as the content server gives it: configuration, client, feedback and tabs.
 */
public class MobileApps {
    public static final String CONFIG_KEY = "config";
    public static final String CLIENT_KEY = "client";
    public static final String FEEDBACK_KEY = "feedback";
    public static final String TAB_KEY = "tab";

    private Config config;
    private Client client;
    private Feedback feedback;
    private List<Tab> tabList = new ArrayList<>();

    public static MobileApps parse(JSONObject jsonObject) {
        MobileApps mobileApps = new MobileApps();
        mobileApps.config = Config.parse(jsonObject.optJSONObject(CONFIG_KEY));
        if (jsonObject.has(CLIENT_KEY)) {
            mobileApps.client = Client.parse(jsonObject.optJSONObject(CLIENT_KEY));
        }
        if (jsonObject.has(FEEDBACK_KEY)) {
            mobileApps.feedback = new Feedback();
        }
        JSONArray tabs = jsonObject.optJSONArray(TAB_KEY);
        for (int i = 0; i < tabs.length(); i++) {
            mobileApps.tabList.add(Tab.parse(tabs.optJSONObject(i)));
        }
        return mobileApps;
    }

    public Config getConfig() {
        return config;
    }

    public Client getClient() {
        return client;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public List<Tab> getTabList() {
        return tabList;
    }

    /**
     * The tab with this id, or null when there is none.
     */
    public Tab getTab(int id) {
        for (Tab tab : tabList) {
            if (tab.getId() == id) {
                return tab;
            }
        }
        return null;
    }

    /**
     * The id of the tab whose menu is the main one, or -1 when no menu is.
     */
    public int getMainTabID() {
        for (Tab tab : tabList) {
            if (tab.getMenu() != null && tab.getMenu().isMain()) {
                return tab.getId();
            }
        }
        return -1;
    }
}
