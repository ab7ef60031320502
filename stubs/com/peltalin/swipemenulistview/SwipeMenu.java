/*
 * Stand-in for the swipe menu list library the app was written against (not served from a
 * registry): a ListView whose rows slide left on a swipe to show a row of menu items.
 */
package com.peltalin.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
