/*
 * Shows a paged list of measurements for the date in dateText, optionally narrowed by a keyword,
 * and opens a patient detail screen when a row is tapped. initView binds the views, installs the
 * refresh header and footer, and writes today's date into dateText in yyyy-MM-dd form. initData
 * relies on those bound views: it wires the listeners, builds the adapter and asks for page 1.
 * Every query goes through refreshMeasures, which hands the date text, page and keyword to the
 * presenter. The presenter answers through showMeasures or onPageError, and these callbacks read
 * and change the shared fields page, keyword and response.
 */
package com.cyvara.mz.measure;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.decoration.ListDividerDecoration;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.util.KeyboardUtils;
import app.util.PickerDialogs;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;
import app.permission.DateUtils;
import app.mz.measure.MzMeasurePresenter;
import app.mz.measure.MzMeasurePresenterImpl;
import app.mz.measure.MzMeasureView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoMzMeasure;
import com.cyvara.mz.R;
import com.cyvara.network.dto.PageResponse;

@Route(path = "/mz/measure")
public class MzPatientMeasureActivity extends BaseActivity<MzMeasurePresenter> implements MzMeasureView{

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseRecyclerAdapter<VoMzMeasure> adapter;

    /**
     * One-based number of the page last requested. Each new query sets it to 1 before calling
     * refreshMeasures, load-more increments it first, and onPageError steps it back after a failed
     * later page.
     */
    public int page = 1;
    /**
     * Filter sent with every query. It changes only when a search is submitted from the keyboard,
     * so text that is typed but not submitted, or cleared with clearButton, does not change the
     * results.
     */
    public String keyword = "";
    /**
     * Paging data from the last answer. It is null until the first answer arrives, and load-more
     * treats that case as a failed load.
     */
    public PageResponse<VoMzMeasure> response;

    /**
     * The shown text is the query date itself: refreshMeasures reads it back for every request,
     * and the arrow buttons parse and rewrite it with the yyyy-MM-dd pattern.
     */
    public AppCompatTextView dateText;
    public AppCompatImageView forwardButton;
    public AppCompatImageView backwardButton;

    public AppCompatEditText searchInput;
    public AppCompatImageView clearButton;

    @Override
    public void initData() {
        // Pull-to-refresh is switched off in initView; if this fires anyway, it restarts from page
        // 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                refreshMeasures();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Nothing has loaded yet, so there is no page count to compare against, and the
                // load is ended as failed.
                if (response == null) {
                    refreshLayout.finishLoadMore(false);
                } else if (page < response.getTotalPage()) {
                    page++;
                    refreshMeasures();
                } else {
                    MzPatientMeasureActivity.this.refreshLayout.finishRefreshWithNoMoreData();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the keyboard's done action, or once when the enter key goes down.
                if (KeyboardUtils.isDoneOrEnterDown(actionId, event)) {

                    // The keyword is captured only here, together with a reset to page 1, so each
                    // search starts a fresh list.
                    keyword = searchInput.getText().toString();
                    page = 1;
                    refreshMeasures();

                    // Dropping focus also hides the cursor and clearButton through the focus
                    // listener below.
                    searchInput.clearFocus();

                    KeyboardUtils.hideKeyboard(MzPatientMeasureActivity.this);
                }
                // Returns true for every editor action, so the default action handling never runs
                // for this field.
                return true;
            }
        });
        // clearButton shows only while the field has focus and holds text, and it hides whenever
        // focus leaves.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchInput.setCursorVisible(true);
                    if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchInput.setCursorVisible(false);
                    clearButton.setVisibility(View.GONE);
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
                // Keeps clearButton in step with the text while typing: it shows for non-empty
                // text and hides once the field is emptied.
                if (searchInput.isFocusable() && !TextUtils.isEmpty(searchInput.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empties the field, and the afterTextChanged check then hides clearButton;
                // keyword and the list stay as they were last searched.
                searchInput.setText("");
            }
        });

        // 点击向后
        backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifts the shown date by an offset of 1 (the forward button below uses -1), then
                // reloads from page 1 for the new date.
                dateText.setText(
                        DateUtils.shiftDate(
                                dateText.getText().toString(),
                                "yyyy-MM-dd",
                                1)
                );
                page = 1;
                refreshMeasures();
            }
        });
        // 点击向前
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateText.setText(
                        DateUtils.shiftDate(
                                dateText.getText().toString(),
                                "yyyy-MM-dd", -1)
                );
                page = 1;
                refreshMeasures();
            }
        });
        // 点击日期
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date currently shown; a selection replaces the date text
                // and reloads from page 1.
                PickerDialogs.showDatePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int index, String item) {
                        dateText.setText(item);
                        page = 1;
                        refreshMeasures();
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), dateText.getText().toString());
            }
        });

        // Each row shows phone, name, time type and value, and the value text takes the item's own
        // colour.
        adapter = new BaseRecyclerAdapter<VoMzMeasure>(R.layout.mz_item_measure) {
            @Override
            public void convert(BaseViewHolder holder, VoMzMeasure item, int position) {
                holder.setText2(R.id.tvPhone, item.getPhone());
                holder.setText2(R.id.tvName, item.getName());
                holder.setText2(R.id.tvTimeType, item.getTimeType());
                holder.setText2(R.id.tvValue, item.getValue());
                holder.setTextColor2(R.id.tvValue, item.getColor());
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VoMzMeasure>() {
            @Override
            public void onItemClick(View view, VoMzMeasure item, int position) {
                // Passes the row's user id and its today flag to the patient detail route.
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/mz/patientDetail")
                        .withString("mPatientId", item.getUserId())
                        .withBoolean("mIsToday", item.isToday())
                        .navigation();
            }
        });
        recyclerView.setAdapter(adapter);

        // First load uses today's date, page 1 and an empty keyword.
        refreshMeasures();
    }

    /**
     * Single entry point for queries. Callers must set page, and keyword where needed, before
     * calling, because all three values are read at call time.
     */
    public final void refreshMeasures() {
        presenter.getMeasures(dateText.getText().toString(), page, keyword);
    }

    @Override
    public void showMeasures(PageResponse<VoMzMeasure> data) {
        response = data;
        // Page 1 replaces the whole list, or clears it when the answer is empty or null;
        // setNoMoreData(false) then reopens load-more after an earlier end of paging.
        if (page == 1) {
            if (response.getLists() != null && !response.getLists().isEmpty()) {
                adapter.setItems(response.getLists());
            } else {
                adapter.clear2();
            }
            refreshLayout.finishRefresh(true);
            refreshLayout.setNoMoreData(false);
        } else {
            if (response.getLists() != null && !response.getLists().isEmpty()) {
                // Later pages are appended. An empty page appends nothing but still ends the
                // load-more animation.
                adapter.addAll(response.getLists());
            }
            refreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initTitleBar(view);
        dateText = findViewById(R.id.tvDate);
        forwardButton = findViewById(R.id.ivForward);
        backwardButton = findViewById(R.id.ivBackward);
        searchInput = view.findViewById(R.id.et);
        clearButton = findViewById(R.id.ivDeleteKeyword);
        refreshLayout = view.findViewById(R.id.smartLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Only load-more stays enabled, and it does not trigger while the list is too short to
        // fill the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Sets the starting query date, which the first request in initData reads back.
        dateText.setText(DateUtils.formatNow("yyyy-MM-dd"));
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.mz_activity_measure;
    }

    @Override
    public MzMeasurePresenter createPresenter() {
        return new MzMeasurePresenterImpl(this);
    }

    @Override
    public void handleEvent(EventMessage message) {
        super.handleEvent(message);
        // Event codes 6 and 7 both reload the current date and keyword from page 1; any other code
        // gets only the base handling.
        if (6 == message.getCode() || 7 == message.getCode()) {
            page = 1;
            refreshMeasures();
        }
    }

    @Override
    public void onPageError() {
        // Worked example: if loading page 3 fails, page goes back to 2, so the next load-more asks
        // for page 3 again; a failed page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        // Both finish calls are made because the failed request may have come from either a
        // refresh or a load-more.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }
}
