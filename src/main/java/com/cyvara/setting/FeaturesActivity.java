/*
 * Shows a web page in a WebView for the features, about and privacy entries. initView first
 * injects the mUrl and mIsPrivacy extras, then picks the title and the final URL and configures
 * the WebView. initData loads the chosen URL, so it depends on initView having set both mUrl and
 * webView.
 */
package com.cyvara.setting;

import com.alibaba.android.arouter.launcher.ARouter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.SimpleBaseActivity;

@Route(path = "/setting/features")
public class FeaturesActivity extends SimpleBaseActivity {

    @Autowired
    public String mUrl;
    @Autowired
    public boolean mIsPrivacy;

    public WebView webView;

    @Override
    public void initData() {

        // Only http and https addresses are loaded; anything else leaves the page blank.
        if (URLUtil.isNetworkUrl(mUrl)) {
            webView.loadUrl(mUrl);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_features;
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // Injection has to come first, because the branch below reads both injected fields.
        ARouter.getInstance().inject(this);
        initTitleBar(rootView);

        // The privacy flag wins over any passed URL. Otherwise a non-empty URL keeps the features
        // title, and an empty one, which is what the about entry sends, falls back to the fixed
        // about page.
        if (mIsPrivacy) {
            setTitle2(getString(R.string.settingPrivacy));
            mUrl = "http://portal.example:80/production/files/html/pages/privacy_policy.html";
        } else {
            int titleId;
            if (!TextUtils.isEmpty(mUrl)) {
                titleId = R.string.settingFeatures;
            } else {
                mUrl = "http://portal.example:80/production/files/html/pages/about.html";
                titleId = R.string.aboutUs;
            }

            setTitle2(getString(titleId));
        }

        webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
    }
}
