/*
 * Lets a fragment ask its host activity to toggle bottom navigation.
 */
package com.peltalin.ncipilotlog;

public interface setEnableBottomNav {
    public void setEnabledNavBar(boolean state);
}
