/*
 * Message list for the single message type given by the "mType" extra. initView injects the type,
 * sets a title for types 0, 2, 6 and 11, and looks up the views. initData then wires the edit
 * toggle, the bulk mark-read and delete buttons, and the adapter. Each onResume reloads the list
 * through the presenter. The presenter callbacks update the adapter's items in place and then
 * leave edit mode.
 */
package com.cyvara.message.list;

import app.ui.base.adapter.BaseRecyclerAdapter;
import app.util.ViewStyleUtil;
import app.message.list.MessageListAdapter;
import app.message.list.MessageSelectPresenter;
import app.message.list.MessageSelectPresenterImpl;
import app.message.list.MessageSelectView;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.db.po.PoMessage;
import com.cyvara.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页
 */
@Route(path = "/message/list")
public class MessageListActivity extends BaseActivity<MessageSelectPresenter> implements MessageSelectView {

    public AppCompatCheckBox cbAll;
    public ConstraintLayout mClEdit;
    public AppCompatTextView mTvMarkRead;
    public AppCompatTextView mTvDelete;
    public RecyclerView rvMessages;
    public MessageListAdapter mAdapter;
    @Autowired
    public int mType = -1;

    @Override
    public void initData() {
        // The title-bar text doubles as the mode flag: "edit" enters select mode and "cancel"
        // leaves it, while any other text is ignored.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightTextView.getText().toString().equals(getString(R.string.edit))) {
                    setEditMode(true);
                    rightTextView.setText(getString(R.string.cancel));
                } else if (rightTextView.getText().toString().equals(getString(R.string.cancel))) {
                    setEditMode(false);
                    rightTextView.setText(getString(R.string.edit));
                }
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> ids = mAdapter.getSelectedIds();
                // An empty selection sends no request and leaves edit mode on; the mark-read
                // button below follows the same rule.
                if (ids.isEmpty()) {
                    return;
                }
                mPresenter.deleteMessages(ids);
            }
        });
        mTvMarkRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> ids = mAdapter.getSelectedIds();
                if (ids.isEmpty()) {
                    return;
                }
                mPresenter.markMessagesRead(ids);
            }
        });

        mAdapter = new MessageListAdapter(this);
        // Hands the adapter the select-all checkbox; cbAll is looked up in initView, which must
        // already have run.
        mAdapter.setSelectAllBox(cbAll);
        rvMessages.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<PoMessage>() {
            @Override
            public void onItemClick(View itemView, PoMessage message, int position) {
                // withObject serializes the message through the router so the detail page can
                // restore its autowired mMessage field.
                ARouter.getInstance().build("/message/detail")
                        .withObject("mMessage", message)
                        .navigation();
            }
        });
    }

    /**
     * true turns on the adapter's select mode, labels the title-bar button "cancel" and shows the
     * edit bar; false reverses all three.
     */
    public final void setEditMode(boolean value) {
        mAdapter.setSelectMode(value);
        rightTextView.setText(getString(R.string.edit));
        if (value) {
            rightTextView.setText(getString(R.string.cancel));
            mClEdit.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setText(getString(R.string.edit));
            mClEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public MessageSelectPresenter createPresenter() {
        return new MessageSelectPresenterImpl(this);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        initTitleBar(contentView);

        // A missing type closes the screen, but finish does not return, so the view lookups below
        // still run.
        if (mType == -1) {
            finish();
        }
        // Any type other than 0, 2, 6 or 11 gets no title.
        if (mType == 0) {
            setTitle2(getString(R.string.messageSystem));
        } else if (mType == 2) {
            setTitle2(getString(R.string.messageTask));
        } else if (mType == 6) {
            setTitle2(getString(R.string.messageBelravanWarning));
        } else if (mType == 11) {
            setTitle2(getString(R.string.messageDorsavoWarning));
        }
        rightTextView.setText(getString(R.string.edit));
        // The edit button stays hidden until showMessagePage receives a non-empty list.
        rightTextView.setVisibility(View.GONE);

        mTvMarkRead = contentView.findViewById(R.id.tvMarkRead);
        mTvDelete = contentView.findViewById(R.id.tvDelete);
        ViewStyleUtil.setBackgroundWithTint(mTvMarkRead, R.drawable.shape_solid_radius3_white, R.color.colorPrimary);
        ViewStyleUtil.setBackgroundWithTint(mTvDelete, R.drawable.shape_solid_radius3_white, R.color.red500);
        ViewStyleUtil.setCornerRadius(mTvMarkRead, R.dimen.d15);
        ViewStyleUtil.setCornerRadius(mTvDelete, R.dimen.d15);

        mClEdit = contentView.findViewById(R.id.clEdit);
        cbAll = contentView.findViewById(R.id.cbAll);
        rvMessages = contentView.findViewById(R.id.recyclerview);
    }

    @Override
    public void showMessagePage(List<PoMessage> body) {
        // An empty page does not hide the button again, so it stays visible once any earlier page
        // had items.
        if (!body.isEmpty()) {
            rightTextView.setVisibility(View.VISIBLE);
        }
        mAdapter.setItems(body);
    }

    @Override
    public void onMessagesRead(List<Integer> messageIdList) {
        // Each item is compared against every id with equals, so boxed ids match by value rather
        // than by reference.
        for (PoMessage item : mAdapter.getItems()) {
            for (Integer id : messageIdList) {
                if (item.getId().equals(id)) {
                    item.setIsRead(1);
                }
            }
        }
        // A full refresh redraws the read state, and the screen then leaves edit mode.
        mAdapter.notifyDataSetChanged();
        setEditMode(false);
    }

    @Override
    public void onMessagesDeleted(List<Integer> messageIdList) {
        // Matches are collected first and removed after the loop, because removing from the list
        // while iterating it would throw ConcurrentModificationException.
        List<PoMessage> index = new ArrayList<>();
        for (PoMessage item : mAdapter.getItems()) {
            for (Integer id : messageIdList) {
                if (item.getId().equals(id)) {
                    index.add(item);
                }
            }
        }
        // Removes the matches from the list that getItems returns, and the notify below redraws
        // the rows.
        mAdapter.getItems().removeAll(index);
        mAdapter.notifyDataSetChanged();
        setEditMode(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the list on every resume, so returning from the detail page fetches it again.
        mPresenter.loadMessagePage(mType);
    }
}
