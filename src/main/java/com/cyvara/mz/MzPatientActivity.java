/*
 * Shows a searchable patient list split across two tabs, each holding a PatientListFragment: one
 * built with newInstance(true) and one with newInstance(false). initView loads the tab titles,
 * creates both fragments and binds them to a ViewPager and TabLayout. initData then wires the
 * search box. Pressing done or enter refreshes the fragment on the current tab. The clear icon
 * shows only while the box has focus and holds text. getSearchText returns the current query as a
 * plain string.
 */
package com.cyvara.mz;

import app.base.BasePresenter;
import app.mz.patientlist.PatientListFragment;
import app.ui.base.MvpFragment;
import app.util.KeyboardUtils;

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
import com.google.android.material.tabs.TabLayout;
import com.cyvara.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mz/patient")
public class MzPatientActivity extends BaseActivity {

    public ViewPager viewPager;

    /**
     * Index matches pager position, so 0 is the true variant and 1 the false variant;
     * instantiateItem may swap in a restored instance, so code that needs the live page reads it
     * from this list rather than keeping its own reference.
     */
    public List<MvpFragment> fragments;

    /**
     * Indexed by pager position in getPageTitle, so the array needs at least as many entries as
     * fragments or the lookup throws.
     */
    public String[] tabTitles;
    public TabLayout tabLayout;
    public AppCompatEditText searchEditText;
    public AppCompatImageView deleteIcon;

    @Override
    public int getLayoutId() {
        return R.layout.mz_activity_patient;
    }

    @Override
    public BasePresenter createPresenter() {
        // The activity has no presenter of its own; list work happens inside the fragments.
        return null;
    }

    public String getSearchText(){
        return searchEditText.getText().toString();
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        initTitleBar(rootView);

        // Loaded before the adapter is set because setupWithViewPager reads page titles through
        // getPageTitle.
        tabTitles = getResources().getStringArray(R.array.mzPatientTab);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        searchEditText = (AppCompatEditText) rootView.findViewById(R.id.etSearch);
        deleteIcon = rootView.findViewById(R.id.ivDeleteKeyword);

        fragments = new ArrayList<>();
        fragments.add(PatientListFragment.newInstance(true));
        fragments.add(PatientListFragment.newInstance(false));

        // The adapter hands out the prebuilt instances, and when the fragment manager restores a
        // page instead, the list takes the restored instance so it matches the pager.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                MvpFragment fragment = (MvpFragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            @NonNull
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });

        // Runs after setAdapter so the tabs take their count and titles from the adapter just
        // installed.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every editor action, so the action is consumed even when it is
                // neither done nor enter.
                if(KeyboardUtils.isDoneOrEnterDown(actionId, event)){
                    // The cast holds because both entries added in initView are
                    // PatientListFragment instances.
                    PatientListFragment fragment = (PatientListFragment)fragments.get(viewPager.getCurrentItem());
                    fragment.refresh();
                    // Clearing focus fires the focus listener below, which hides the cursor and
                    // the clear icon.
                    searchEditText.clearFocus();
                    KeyboardUtils.hideKeyboard(MzPatientActivity.this);
                }
                return true;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchEditText.setCursorVisible(true);
                    // On gaining focus the icon appears only if text is already present; an empty
                    // box keeps it hidden.
                    if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                        deleteIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchEditText.setCursorVisible(false);
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reapplies the same focus-and-non-empty rule on every edit, so deleting the last
                // character hides the icon.
                if (searchEditText.hasFocus() && !TextUtils.isEmpty(searchEditText.getText().toString())) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, which hides the icon; the list
                // itself is not refreshed until the next done or enter.
                searchEditText.setText("");
            }
        });
    }
}
