/*
 * Shows a two-page patient list with tabs and a shared search box, plus an add button that depends
 * on a permission check. initView finds the views, builds the two PatientListFragment pages and
 * hides the add button. initData must run after it: it wires the pager adapter, the tabs and the
 * search listeners, then asks the presenter to check function id 2040101. Submitting a search
 * reloads only the page on screen. showStatus later shows the add button, which opens the
 * add-patient route, when that check passes.
 */
package com.cyvara.dorsavo;

import app.base.BasePresenter;
import app.ui.base.MvpFragment;
import app.util.KeyboardUtils;
import app.dorsavo.patient.PatientListFragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.cyvara.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊患者列表
 */
@Route(path = "/dorsavo/patient")
public class DorsavoPatientActivity extends BaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public AppCompatEditText searchInput;
    public AppCompatImageView deleteKeywordIcon;
    public AppCompatImageView addIcon;
    public String[] tabTitles;
    /**
     * Holds the pages in tab order. The adapter reads from it, and instantiateItem replaces
     * entries with the fragments the pager actually shows, so the later cast and reload call reach
     * the live page.
     */
    public List<MvpFragment> fragments;

    /**
     * Returns the raw, untrimmed text of the search box, so an empty box gives an empty string.
     */
    public String getSearchKeyword() {
        return searchInput.getText().toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dorsavo_patient;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar(view);
        // getPageTitle looks up titles by page index, so this array needs at least as many entries
        // as there are fragments.
        tabTitles = getResources().getStringArray(R.array.outPatientTab);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        searchInput = view.findViewById(R.id.etSearch);
        deleteKeywordIcon = view.findViewById(R.id.ivDeleteKeyword);
        addIcon = view.findViewById(R.id.ivAdd);

        fragments = new ArrayList<>();
        // Page 0 is built with true and page 1 with false, and the pager and the tab titles use
        // this order.
        fragments.add(PatientListFragment.newInstance(true));
        fragments.add(PatientListFragment.newInstance(false));

        // Stays hidden until showStatus reports that the check for this screen's function id
        // passed.
        addIcon.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // With this behavior only the page on screen is moved to the resumed state, while the
        // other pages stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After recreation the pager hands back the restored fragment; keep the list in step.
                Object item = super.instantiateItem(container, position);
                fragments.set(position, (MvpFragment) item);
                return item;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // Creates one tab per adapter page, labelled by getPageTitle, and keeps the tab and page
        // selection in step.
        tabLayout.setupWithViewPager(viewPager);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reloads on the keyboard's done action, or once when the enter key goes down, and
                // true is always returned, so the keyboard never handles the action itself.
                if (KeyboardUtils.isDoneOrEnterDown(actionId, event)) {
                    // Only the fragment on screen reloads; the other page keeps its old results.
                    int index = viewPager.getCurrentItem();
                    ((PatientListFragment) fragments.get(index)).reload();
                    // Clearing focus makes the focus listener hide the cursor and the delete icon.
                    searchInput.clearFocus();
                    KeyboardUtils.hideKeyboard(DorsavoPatientActivity.this);
                }
                return true;
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete icon is shown only while the box has focus and holds text, and the
                // cursor is visible only while it has focus.
                if (hasFocus) {
                    searchInput.setCursorVisible(true);
                    if (!TextUtils.isEmpty(searchInput.getText().toString()))
                        deleteKeywordIcon.setVisibility(View.VISIBLE);
                } else {
                    searchInput.setCursorVisible(false);
                    deleteKeywordIcon.setVisibility(View.GONE);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the empty text set by the delete icon, which hides
                // the icon again.
                if (searchInput.isFocusable() && !TextUtils.isEmpty(searchInput.getText().toString()))
                    deleteKeywordIcon.setVisibility(View.VISIBLE);
                else
                    deleteKeywordIcon.setVisibility(View.GONE);
            }
        });

        deleteKeywordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the icon; the list is not
                // reloaded until the next search action.
                searchInput.setText("");
            }
        });

        // The answer comes back through showStatus with the same function id.
        presenter.checkPermission("2040101");
    }

    @Override
    public void showStatus(boolean status, String functionId) {
        super.showStatus(status, functionId);
        // Other function ids get only the base handling; the add button's visibility and click
        // route are set only for this id.
        if (functionId.equals("2040101")) {
            if (status) {
                addIcon.setVisibility(View.VISIBLE);
                addIcon.setOnClickListener((View clickView) ->
                        ARouter.getInstance().build("/dorsavo/addPatient").navigation());
            } else {
                addIcon.setVisibility(View.GONE);
            }
        }
    }
}
