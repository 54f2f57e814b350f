/*
 * Shows one medication's comment, name, dose with its unit, and measure time. It has no presenter
 * and loads nothing, so initData is empty and all the work happens in initView after injection
 * fills mDrug.
 */
package com.cyvara.dorsavo.detail.medication;

import app.base.BasePresenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.network.dto.Drug;
import com.cyvara.dorsavo.R;

@Route(path = "/dorsavo/drugDetail")
public class DrugDetailActivity extends BaseActivity {

    /**
     * 用药信息的数据
     */
    @Autowired // 使用serializationService反序列化,名称要一致
    public Drug mDrug;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_drug_detail;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Must run before any read of mDrug below, because this field is filled only by this
        // injection.
        ARouter.getInstance().inject(this);

        initTitleBar(rootView);
        setTitle2(getString(R.string.outDrugDetail));

        LinearLayout llComment = rootView.findViewById(R.id.llComment);
        AppCompatTextView tvComment = rootView.findViewById(R.id.tvComment);
        AppCompatTextView tvDrugName = rootView.findViewById(R.id.tvDrugName);
        AppCompatTextView tvDose = rootView.findViewById(R.id.tvDose);
        AppCompatTextView tvTime = rootView.findViewById(R.id.tvTime);

        //是否有备注
        if (TextUtils.isEmpty(mDrug.getComment())) {
            // An empty or null comment hides the whole comment row instead of showing a blank one.
            llComment.setVisibility(View.GONE);
        } else {
            llComment.setVisibility(View.VISIBLE);
            tvComment.setText(mDrug.getComment());
        }

        // 填充数据
        tvTime.setText(mDrug.getMeasureTime());
        tvDrugName.setText(mDrug.getName());
        // The dose is followed directly by its unit with no separator, so 5 and "mg" show as
        // "5mg".
        tvDose.setText(mDrug.getDose() + mDrug.getDoseUnit());
    }
}
