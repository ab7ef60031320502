/*
 * Stand-in for the swipe menu list library the app was written against (not served from a
 * registry): a ListView whose rows slide left on a swipe to show a row of menu items.
 */
package com.peltalin.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
