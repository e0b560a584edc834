/*
 * Holds one tab's data for the tab-layout library, which reads the title and both icon resource
 * ids through the CustomTabEntity getters; these return the public fields as they stand when
 * called.
 */
package com.im.hiss.ui.customviews;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 底部/顶部标签的一项：标题，选中与未选中时的图标（0 表示没有图标）。
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
