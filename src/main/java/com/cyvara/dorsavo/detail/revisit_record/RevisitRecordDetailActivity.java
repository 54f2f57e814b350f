/*
 * Shows one revisit record's time, type name and content under a titled bar on the screen reached
 * at its ARouter path. The record arrives as a navigation extra, and no presenter or data loading
 * is involved.
 */
package com.cyvara.dorsavo.detail.revisit_record;

import app.base.BasePresenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoRevisitRecord;
import com.cyvara.dorsavo.R;

@Route(path = "/dorsavo/revisitDetail")
public class RevisitRecordDetailActivity extends BaseActivity {

    /**
     * Stays null until ARouter injects the extra passed under the key mRevisitRecord.
     */
    @Autowired(name = "mRevisitRecord")
    public VoRevisitRecord revisitRecord;


    @Override
    public int getLayoutId() {
        return R.layout.out_activity_revisit_record_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Injection must come before the record's getters are read below, or revisitRecord is
        // still null and those calls throw.
        ARouter.getInstance().inject(this);
        initTitleBar(view);
        setTitleText(getString(R.string.revisitTitle));
        // The casts require these layout views to be AppCompatTextView.
        TextView tvRevisitTime = (AppCompatTextView) view.findViewById(R.id.tvRevisitTime);
        TextView tvRevisitType = (AppCompatTextView) view.findViewById(R.id.tvRevisitType);
        TextView tvRevisitContent = (AppCompatTextView) view.findViewById(R.id.tvRevisitContent);
        tvRevisitTime.setText(revisitRecord.getReTime());
        tvRevisitType.setText(revisitRecord.getTypeName());
        tvRevisitContent.setText(revisitRecord.getContent());
    }

    @Override
    public void initData() {

    }

}
