package com.cyvara.message;

import app.message.MessagePresenter;
import app.message.MessagePresenterImpl;
import app.message.MessageView;
import app.permission.DateUtils;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.db.po.PoMessage;
import com.cyvara.domain.vo.VoMessage;

import java.util.List;

/**
 * 消息分类页面
 */
@Route(path = "/message/home")
public class MessageTypeActivity extends BaseActivity<MessagePresenter> implements MessageView {

    /**
     * 任务通知view
     */
    public AppCompatTextView tvTaskContent;
    /**
     * 住院警告view
     */
    public AppCompatTextView tvBelravanContent;
    /**
     * 院外警告view
     */
    public AppCompatTextView tvOutContent;
    /**
     * 系统通知view
     */
    public AppCompatTextView tvSystemContent;
    /**
     * 系统消息红点
     */
    public View mPoint;
    /**
     * 任务消息数量
     */
    public AppCompatTextView mTvTaskPoint;
    /**
     * 住院消息数量
     */
    public AppCompatTextView mTvBelravanPoint;
    /**
     * 院外消息数量
     */
    public AppCompatTextView mTvOutPoint;
    /**
     * 任务消息时间
     */
    public AppCompatTextView mTvTaskTime;
    /**
     * 住院消息时间
     */
    public AppCompatTextView mTvBelravanTime;
    /**
     * 院外消息时间
     */
    public AppCompatTextView mTvOutTime;
    /**
     * 系统消息时间
     */
    public AppCompatTextView mTvSystemTime;

    @Override
    public void initData() {
        // The mType codes 2, 6, 11 and 0 must match the titles MessageListActivity picks for each
        // code, and the type passed to bindSection in showMessage.
        findViewById(R.id.clTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/message/list")
                        .withInt("mType", 2)
                        .navigation();
            }
        });
        findViewById(R.id.clBelravan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/message/list")
                        .withInt("mType", 6)
                        .navigation();
            }
        });
        findViewById(R.id.clDorsavo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/message/list")
                        .withInt("mType", 11)
                        .navigation();
            }
        });
        findViewById(R.id.clSystem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/message/list")
                        .withInt("mType", 0)
                        .navigation();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_type;
    }

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenterImpl(this);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        initTitleBar(contentView);
        setTitle2(getString(R.string.message));

        tvTaskContent = contentView.findViewById(R.id.tvTaskContent);
        tvBelravanContent = contentView.findViewById(R.id.tvBelravanContent);
        tvOutContent = contentView.findViewById(R.id.tvOutContent);
        tvSystemContent = contentView.findViewById(R.id.tvSystemContent);
        mPoint = contentView.findViewById(R.id.point);
        mTvTaskPoint = contentView.findViewById(R.id.tvTaskPoint);
        mTvBelravanPoint = contentView.findViewById(R.id.tvBelravanPoint);
        mTvOutPoint = contentView.findViewById(R.id.tvDorsavoPoint);
        mTvTaskTime = contentView.findViewById(R.id.tvTaskTime);
        mTvBelravanTime = contentView.findViewById(R.id.tvBelravanTime);
        mTvOutTime = contentView.findViewById(R.id.tvOutTime);
        mTvSystemTime = contentView.findViewById(R.id.tvSystemTime);
    }

    @Override
    public void showMessage(VoMessage body) {
        // The system section passes mPoint, a plain dot view, while the other sections pass count
        // text views. bindSection relies on type 0 to tell these apart.
        bindSection(body.getTask(), tvTaskContent, mTvTaskTime, mTvTaskPoint, 2);
        bindSection(body.getBelravanWarning(), tvBelravanContent, mTvBelravanTime, mTvBelravanPoint, 6);
        bindSection(body.getDorsavoWarning(), tvOutContent, mTvOutTime, mTvOutPoint, 11);
        bindSection(body.getSystem(), tvSystemContent, mTvSystemTime, mPoint, 0);
    }

    /**
     * Fills one section from its message list, which must not be null. The dot or count is visible
     * only if at least one item has isRead == 0. An empty list shows the empty text and clears the
     * time. Otherwise the first item is previewed, so the list order decides which message
     * appears.
     */
    public final void bindSection(List<PoMessage> items,
                                  AppCompatTextView contentView, AppCompatTextView timeView,
                                  View pointView, int type) {
        boolean hasUnread = false;
        if (!items.isEmpty()) {
            for (PoMessage item : items) {
                if (item.getIsRead() == 0) {
                    hasUnread = true;
                    break;
                }
            }
        }
        // For an empty list hasUnread stays false, so the indicator is hidden.
        pointView.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        if (items.isEmpty()) {
            contentView.setText(getString(R.string.messageEmpty));
            timeView.setText("");
            return;
        }
        PoMessage poMessage = items.get(0);
        contentView.setText(poMessage.getContent());
        String reslut;
        // 当天的消息只显示时间，否则显示日期
        if (DateUtils.convertDateFormat(poMessage.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
                .equals(DateUtils.formatNow("yyyy-MM-dd"))) {
            // A message created today shows only hour and minute, e.g. 14:05. Older messages show
            // month and day.
            reslut = DateUtils.convertDateFormat(poMessage.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
        } else {
            reslut = DateUtils.convertDateFormat(poMessage.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM\u6708dd\u65e5");
        }
        timeView.setText(reslut);

        // Type 0's pointView is not a text view, so it must return before the cast below or it
        // would throw ClassCastException.
        if (type == 0) {
            return;
        }
        ((AppCompatTextView) pointView).setText(String.valueOf(items.size()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so reads and deletes made in the list page show up when
        // returning.
        mPresenter.loadMessages();
    }
}
