/*
 * Screen for entering a guidance note for the patient shown by the hosting
 * OutPatientDetailActivity. The save button validates the trimmed text, reads the patient's
 * out-user id from the activity and hands both to the presenter; on success it shows a toast and
 * asks the activity to restore its selection.
 */
package app.dorsavo.tabs.guide;

import app.ui.base.MvpFragment;
import app.util.ViewStyleUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

public class AddGuideFragment extends MvpFragment<GuidePresenter> implements GuideView {

    public AppCompatEditText guideInput;
    public AppCompatButton saveButton;
    public OutPatientDetailActivity detailActivity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_guide;
    }

    @Override
    public GuidePresenter createPresenter() {
        return new AddGuidePresenter(this);
    }

    public static AddGuideFragment newInstance() {
        return new AddGuideFragment();
    }

    @Override
    public void setupView(View root, Bundle savedInstanceState) {
        // The cast assumes the fragment is hosted by OutPatientDetailActivity; any other host
        // throws ClassCastException here.
        detailActivity = (OutPatientDetailActivity) getActivity();
        guideInput = root.findViewById(R.id.etGuide);
        saveButton = root.findViewById(R.id.btnSave);
        ViewStyleUtil.setBackgroundWithTint(saveButton, R.drawable.shape_rectangle_radius_primary, R.color.colorPrimary);
    }

    @Override
    public void initView() {
        saveButton.setOnClickListener(view -> {
            String guide = guideInput.getText().toString().trim();
            // Whitespace-only input trims to empty and is rejected with a toast, so no request is
            // sent.
            if (TextUtils.isEmpty(guide)) {
                showToast("请输入指导信息");
                return;
            }
            // 添加指导信息
            String outUserId = detailActivity.getPatientInfo().getOutUserId();
            presenter.addGuide(outUserId, guide);
        });
    }

    @Override
    public void onGuideAdded() {
        showToast("添加成功");
        detailActivity.restoreSelection();
    }
}
