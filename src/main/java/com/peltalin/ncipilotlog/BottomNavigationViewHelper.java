/*
 * Turns off the shifting style of a bottom navigation bar through reflection. It takes the bar's
 * first child as the menu view, sets its private mShiftingMode field to false, and then marks each
 * item as not shifting. If the field is missing or can't be accessed, the exception is swallowed
 * and the items are left as they were.
 */
package com.peltalin.ncipilotlog;

import android.annotation.SuppressLint;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

class BottomNavigationViewHelper {
    @SuppressLint("RestrictedApi")
    static void removeShiftMode(BottomNavigationView view) {
        // Cast assumes the first child is the menu view; any other type throws ClassCastException,
        // which the catches below do not handle.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Access is switched back off once the single write is done.
            shiftingMode.setAccessible(false);

            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);

                itemView.setShifting(false);
                // Each item's checked state is reapplied from its menu data after its mode
                // changes.
                itemView.setChecked(itemView.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }



    }
}
