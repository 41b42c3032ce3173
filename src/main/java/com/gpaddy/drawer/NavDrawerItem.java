/*
 * Immutable value that NavDrawerListAdapter reads to build each drawer row, choosing the row's
 * look from the icon alone.
 */
package com.gpaddy.drawer;

/**
 * A drawer row: its title and icon; icon 0 makes it a section row.
 */
public class NavDrawerItem {
    private final String title;
    private final int icon;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
