/*
 * Immutable pairing of an icon resource id with a title, fixed at construction and exposed only
 * through getters.
 */
package me.hades.nicebottombar.base;

public class BottomItem {
    private final int iconRes;
    private final String title;

    public BottomItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
