package com.calsalix.power.view.bar;

/**
 * One tab of BottomBarView: its title and its icons when normal and when selected.
 */
public class BottomBarBean {
    final String mTitle;
    final int mNormalIcon;
    final int mSelectIcon;

    public BottomBarBean(String title, int normalIcon, int selectIcon) {
        mTitle = title;
        mNormalIcon = normalIcon;
        mSelectIcon = selectIcon;
    }
}
