/*
 * Callback for setting one menu item's enabled state, chosen by menuId.
 */
package com.peltalin.ncipilotlog;

public interface setEnableMenuItem {
    public void setEnabledItem(boolean state, int menuId);
}
