package cz.nordevio.adamviewer.listener;

import cz.nordevio.adamviewer.model.Tab;

/**
 * Opens the tab that a grid tile links to.
 */
public interface RecyclerViewTabShowListener {
    void onTabSelected(Tab tab);
}
