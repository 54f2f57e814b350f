/*
 * Stacks a header row of column titles above a pull-to-refresh RecyclerView and scrolls the header
 * and the list's item views sideways together. All three constructors reach initViews, which
 * builds a vertical LinearLayoutCompat holding the inflated fragment_sticky header and the
 * activity_recyclerview list, so every view field is set before any other method runs. A
 * horizontal drag past touchSlop is taken from the children in onInterceptTouchEvent. onTouchEvent
 * then moves rightTitleLayout and each view in scrollViews to the same clamped x offset. The clamp
 * uses calculateHeaderWidth, whose result stays cached in headerWidth until initHeader clears it
 * along with the offsets.
 */
package com.cyvara.common.view;

import app.adapter.BaseRecyclerAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cyvara.common.R;

import java.util.ArrayList;
import java.util.List;

public class HRecyclerView extends RelativeLayout {

    public RecyclerView recyclerView;
    public SmartRefreshLayout smartLayout;

    public MyLinearLayoutCompat rightTitleLayout;
    public LinearLayoutCompat mainLayout;
    public AppCompatTextView badNumView;

    /**
     * Set on each down event in onInterceptTouchEvent. scrollX is the offset applied during a
     * drag, and lastScrollX is the offset kept at the last release, which the next drag starts
     * from.
     */
    public float touchDownX = 0;
    public int scrollX = 0;
    public int lastScrollX = 0;

    /**
     * Views scrolled in step with the header; setAdapter assigns the list returned by the
     * adapter's getItemViews.
     */
    public ArrayList<View> scrollViews = new ArrayList<>();
    public List<String> headerListData;
    /**
     * Held as Object; it is attached and called only when it is a BaseRecyclerAdapter.
     */
    public Object adapter;

    /**
     * Total header width in pixels as cached by calculateHeaderWidth; 0 means not yet computed.
     */
    public int headerWidth = 0;

    /**
     * Pixels of horizontal travel from the down position before the drag is taken from the
     * children.
     */
    public int touchSlop = 50;

    public HRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public final View createRecyclerView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_recyclerview, null);

        recyclerView = view.findViewById(R.id.recyclerview);
        smartLayout = view.findViewById(R.id.smartLayout);

        //为RecyclerView添加分割线
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_line));
        recyclerView.addItemDecoration(divider);

        return view;
    }

    public final void initViews() {
        mainLayout = new LinearLayoutCompat(getContext());
        mainLayout.setOrientation(LinearLayoutCompat.VERTICAL);
        mainLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_line));
        mainLayout.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_BEGINNING | LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);

        // Inflated against mainLayout without attaching, so the XML layout params are kept; it is
        // added first so the header sits above the list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sticky, mainLayout, false);
        rightTitleLayout = view.findViewById(R.id.right);
        badNumView = view.findViewById(R.id.tvBadNum);
        badNumView.setVisibility(GONE);

        mainLayout.addView(view);
        mainLayout.addView(createRecyclerView());
        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final int calculateHeaderWidth() {
        // With no header data it returns 0 without caching anything, so the width is worked out
        // again on a later call once titles exist.
        if(headerWidth == 0) {
            if (headerListData == null || headerListData.size() == 0) {
                return headerWidth;
            }
            int titleWidth;
            View view = rightTitleLayout.getChildAt(0);
            // The width of one title comes from the first child and is multiplied by the header
            // count: a measured width of 100 with 10 px padding on each side gives 120, and 5
            // headers give 600.
            titleWidth = view.getMeasuredWidth() + view.getPaddingStart() + view.getPaddingEnd();
            // A title that has not been laid out reports 0; in that case titleWidth ends up as the
            // d80 dimension resource.
            if(titleWidth == 0) {//未显示或者未布局的情况，先测量一次宽度
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int w = view.getMeasuredWidth();
                titleWidth = getResources().getDimensionPixelOffset(R.dimen.d80);
            }
            headerWidth = titleWidth * headerListData.size();
        }

        return headerWidth;
    }

    /**
     * 新的表头：清除缓存的表头宽度，表头回到最左侧
     */
    public void initHeader() {
        // Clearing headerWidth makes calculateHeaderWidth recompute for new titles; resetting both
        // offsets makes the next drag start from 0.
        headerWidth = 0;
        scrollX = 0;
        lastScrollX = 0;
        rightTitleLayout.scrollTo(0, 0);
    }

    public void showBadNum() {
        badNumView.setVisibility(VISIBLE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public MyLinearLayoutCompat getRightTitleLayout() {
        return rightTitleLayout;
    }

    public SmartRefreshLayout getSmartLayout() {
        return smartLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();

                // Only horizontal distance counts: a down at x=200 and a move to x=260 is 60 px,
                // over the 50 px slop, so later events go to onTouchEvent.
                return (int) Math.abs(x - touchDownX) > touchSlop;
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                // Moves within 30 px of the down position leave the offset unchanged.
                if((int) Math.abs(moveX - touchDownX) > 30) {
                    // Dragging left raises the offset: with lastScrollX 100, a down at 300 and the
                    // finger at 250 give 300 − 250 + 100 = 150.
                    scrollX = (int) (touchDownX - moveX + lastScrollX);
                    if (scrollX < 0) {
                        scrollX = 0;
                    } else {
                        rightTitleLayout.getWidth();
                        // Caps the offset so the header's right end does not pass the layout's
                        // edge: a 600 px header in a 400 px layout allows at most 200, and a
                        // header narrower than the layout gives max(0, negative) = 0.
                        if (scrollX + mainLayout.getWidth() > calculateHeaderWidth()) {
                            scrollX = Math.max(0, calculateHeaderWidth() - mainLayout.getWidth());
                        }
                    }
                    rightTitleLayout.scrollTo(scrollX, 0);
                    if (scrollViews != null) {
                        for (int i = 0; i < scrollViews.size(); i++) {
                            scrollViews.get(i).scrollTo(scrollX, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
                // The release offset becomes the base for the next drag and is passed to the
                // adapter's setSelectedIndex.
                lastScrollX = scrollX;
                if(adapter != null && adapter instanceof BaseRecyclerAdapter) {
                    ((BaseRecyclerAdapter)adapter).setSelectedIndex(lastScrollX);
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    public void setAdapter(Object adapter) {
        this.adapter = adapter;
        // A null adapter or one that is not a BaseRecyclerAdapter is stored but not attached, and
        // scrollViews keeps its previous list.
        if(adapter != null) {
            if(adapter instanceof BaseRecyclerAdapter) {
                recyclerView.setAdapter((RecyclerView.Adapter) adapter);
                scrollViews = ((BaseRecyclerAdapter) this.adapter).getItemViews();
            }
        }
    }

    public void setHeaderListData(List<String> listData) {
        this.headerListData = listData;
        // A non-empty list shows the title row's parent and reuses the existing children in order.
        // New AppCompatTextViews are created only for positions past the current child count, with
        // d70 width, d36 height and 16 sp text. A null or empty list hides that parent.
        if (listData != null && !listData.isEmpty()) {
            ((ViewGroup)rightTitleLayout.getParent()).setVisibility(VISIBLE);
            int count = rightTitleLayout.getChildCount();
            // With fewer titles than children, the children past listData.size() keep their
            // earlier text and visibility.
            if(listData.size() < count) {
                for(int i = 0; i < listData.size(); i++) {
                    AppCompatTextView textView = (AppCompatTextView) rightTitleLayout.getChildAt(i);
                    textView.setText(listData.get(i));
                    textView.setVisibility(VISIBLE);
                }
            } else {
                int height = getResources().getDimensionPixelOffset(R.dimen.d36);
                for(int i = 0; i < listData.size(); i++) {
                    if(i < count) {
                        AppCompatTextView textView = (AppCompatTextView) rightTitleLayout.getChildAt(i);
                        textView.setText(listData.get(i));
                        textView.setVisibility(VISIBLE);
                    } else {
                        AppCompatTextView textView = new AppCompatTextView(getContext());
                        textView.setWidth(getResources().getDimensionPixelOffset(R.dimen.d70));
                        textView.setHeight(height);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.title));
                        textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.d5),
                                getResources().getDimensionPixelOffset(R.dimen.d5),
                                getResources().getDimensionPixelOffset(R.dimen.d5),
                                getResources().getDimensionPixelOffset(R.dimen.d5));
                        textView.setText(listData.get(i));
                        rightTitleLayout.addView(textView);
                    }
                }
            }
        } else {
            ((ViewGroup)rightTitleLayout.getParent()).setVisibility(GONE);
        }
    }

    public void setLeftTitle(String title) {
        // tvTitle is looked up inside the same parent as the title row.
        AppCompatTextView tvTitle = ((ViewGroup) rightTitleLayout.getParent()).findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }
}
