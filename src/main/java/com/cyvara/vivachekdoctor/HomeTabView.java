/*
 * Builds one bottom-navigation tab: a vertical, centered layout with an icon above a title,
 * inflated from a layout resource. The constructor reads the title and icon from XML attributes
 * and bindViews pushes them into the inflated views; setTabItem later replaces title, icon and
 * background in code.
 */
package com.cyvara.vivachekdoctor;

import app.util.ScreenUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvara.nova.cn.R;

/**
 * 主界面底部导航功能栏
 */
public class HomeTabView extends LinearLayoutCompat {

    public AppCompatImageView iconView;
    public AppCompatTextView titleView;

    public String title;
    public int iconRes;


    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.item_home_tab, this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Attributes are read by index: index 1 is the title and index 0 the icon resource, where
        // 0 means none was given; recycling comes only after both reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.cyvara.vivachekdoctor.R.styleable.HomeTabView);
        title = typedArray.getString(1);
        iconRes = typedArray.getResourceId(0, 0);
        setPadding(0, (int) ScreenUtil.dp2px(15.0F), 0, (int) ScreenUtil.dp2px(15.0F));
        typedArray.recycle();

        // Must run after inflation, since it looks up the icon and title views among the children.
        bindViews();
    }

    public final void bindViews() {
        titleView = findViewById(R.id.tvTitle);
        iconView = findViewById(R.id.ivIcon);
        titleView.setText(title);
        // With no icon attribute the icon view keeps whatever the layout set.
        if (0 != iconRes) {
            iconView.setImageResource(iconRes);
        }
    }

    /**
     * @param title      标题
     * @param resId      图标资源
     * @param resetResId 重置背景资源
     */
    public void setTabItem(String title, @DrawableRes int resId, int resetResId) {
        titleView.setText(title);
        iconView.setImageResource(resId);
        setBackgroundResource(resetResId);
    }

}
