/*
 * Detail screen for one message passed in by the router. initView injects the message, then shows
 * its type title, reformatted creation time and content, and makes the body open a patient page
 * for some notify types. initData then asks the presenter to select the message by its id. All
 * three presenter callbacks are left empty here.
 */
package com.cyvara.message.list;

import app.message.MessageTypeMapper;
import app.message.list.MessageSelectPresenter;
import app.message.list.MessageSelectPresenterImpl;
import app.message.list.MessageSelectView;
import app.permission.DateUtils;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.db.po.PoMessage;
import com.cyvara.message.R;

import java.util.List;

/**
 * 消息详情页
 */
@Route(path = "/message/detail")
public class MessageDetailActivity extends BaseActivity<MessageSelectPresenter> implements MessageSelectView {

    @Autowired
    public PoMessage mMessage;

    @Override
    public void initData() {
        // Relies on initView having injected mMessage; if the extra is missing, mMessage is null
        // and this call throws.
        mPresenter.selectMessage(mMessage.getId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public MessageSelectPresenter createPresenter() {
        return new MessageSelectPresenterImpl(this);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        // Injection must come first, because every line below reads mMessage.
        ARouter.getInstance().inject(this);
        initTitleBar(contentView);

        setTitle(MessageTypeMapper.getMessageTypeTitleRes(mMessage.getNotifyType()));
        ((AppCompatTextView)findViewById(R.id.tvTitle)).setText(MessageTypeMapper.getMessageTypeTitleRes(mMessage.getNotifyType()));
        ((AppCompatTextView)findViewById(R.id.tvDate)).setText(DateUtils.convertDateFormat(mMessage.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm"));
        ((AppCompatTextView)findViewById(R.id.tvContent)).setText(mMessage.getContent());

        findViewById(R.id.clContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notify types 2 and 6 open the patient page, and they pass along the
                // message's patient id; taps on messages of any other type do nothing.
                if (mMessage.getNotifyType() == 2 || mMessage.getNotifyType() == 6) {
                    ARouter.getInstance().build("/belravan/patientDetail")
                            .withString("mPatientId", mMessage.getPatientId())
                            .navigation();
                }
            }
        });
    }

    @Override
    public void showMessagePage(List<PoMessage> message) {

    }

    @Override
    public void onMessagesRead(List<Integer> messageIdList) {

    }

    @Override
    public void onMessagesDeleted(List<Integer> messageIdList) {

    }
}
