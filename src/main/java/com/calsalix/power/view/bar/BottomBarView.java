package com.calsalix.power.view.bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, each an icon over its title.
 */
public class BottomBarView extends LinearLayout {
    private static final int COLOR_NORMAL = Color.GRAY;
    private static final int COLOR_SELECT = 0xFF2E7D32;

    public interface OnItemClickListener {
        void onItemClick(int index, BottomBarBean bean, View view);
    }

    private BottomBarBean[] mBeans = new BottomBarBean[0];

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Lays out one item per bean, in order; a tap on an item calls the listener with its index.
     */
    public void initData(OnItemClickListener listener, BottomBarBean... beans) {
        mBeans = beans;
        removeAllViews();
        for (int i = 0; i < beans.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            item.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            TextView title = new TextView(getContext());
            title.setText(beans[i].mTitle);
            item.addView(title);
            int index = i;
            item.setOnClickListener(view -> listener.onItemClick(index, beans[index], view));
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refreshSelect(-1);
    }

    /**
     * Shows the selected icon and colour on the item at index and the normal ones on the rest.
     */
    public void refreshSelect(int index) {
        for (int i = 0; i < mBeans.length; i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            boolean select = i == index;
            item.setSelected(select);
            ((ImageView) item.getChildAt(0)).setImageResource(select ? mBeans[i].mSelectIcon : mBeans[i].mNormalIcon);
            ((TextView) item.getChildAt(1)).setTextColor(select ? COLOR_SELECT : COLOR_NORMAL);
        }
    }
}
