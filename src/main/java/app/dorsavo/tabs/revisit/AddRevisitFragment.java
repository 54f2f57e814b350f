/*
 * Screen for adding a follow-up visit record: the user picks a visit type from a wheel picker
 * filled from a string array resource and types the visit content. Saving converts the shown type
 * text to a one-based index, checks the content and sends both with the patient's out-user id to
 * the presenter. On success it shows a toast, asks the hosting activity to restore its selection
 * and posts an event on RxBus so other subscribers can react.
 */
package app.dorsavo.tabs.revisit;

import app.event2.RxBus;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.ui.base.MvpFragment;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class AddRevisitFragment extends MvpFragment<RevisitPresenter> implements RevisitView {
    public AppCompatTextView typeText;
    public LinearLayoutCompat typeLayout;
    public AppCompatEditText revisitInput;
    public AppCompatButton saveButton;
    public OutPatientDetailActivity detailActivity;
    /**
     * Type labels in resource order; their position defines the numeric type sent on save.
     */
    public ArrayList<String> types;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_revisit;
    }

    @Override
    public RevisitPresenter createPresenter() {
        return new AddRevisitPresenter(this);
    }

    public static AddRevisitFragment newInstance() {
        return new AddRevisitFragment();
    }

    @Override
    public void setupView(View root, Bundle savedInstanceState) {
        String[] typeArray = getResources().getStringArray(R.array.revisitType);
        types = new ArrayList<>();
        types.addAll(Arrays.asList(typeArray));
        detailActivity = (OutPatientDetailActivity) getActivity();
        revisitInput = root.findViewById(R.id.etRevisit);
        saveButton = root.findViewById(R.id.btnSave);
        typeText = root.findViewById(R.id.tvType);
        // Shows the first type by default; an empty revisitType array would make get(0) throw.
        typeText.setText(types.get(0));
        typeLayout = root.findViewById(R.id.llType);
        ViewStyleUtil.setBackgroundWithTint(saveButton, R.drawable.shape_rectangle_radius_primary, R.color.colorPrimary);
    }

    @Override
    public void initView() {
        typeLayout.setOnClickListener(view -> {
            // The picker is seeded with the currently shown text as the preselected item, and a
            // selection only updates typeText; the type is read back from that text at save time.
            PickerDialogs.showOptionsPicker(
                    getChildFragmentManager(),
                    new WheelPickerDialog.WheelSelectListener() {
                        @Override
                        public void onSelected(int position, String item) {
                            typeText.setText(item);
                        }
                    },
                    getString(R.string.cancel),
                    getString(R.string.confirm),
                    types,
                    typeText.getText().toString()
            );
        });

        // 保存回访信息
        saveButton.setOnClickListener(view -> {
            String selectedType = typeText.getText().toString();
            // indexOf returns a zero-based position, so adding 1 gives, for example, 2 for the
            // second label; text not in the list yields -1 + 1 = 0.
            int revisitType = types.indexOf(selectedType) + 1;
            String revisit = revisitInput.getText().toString().trim();
            if (TextUtils.isEmpty(revisit)) {
                showToast("请输入回访内容");
                return;
            }
            // 添加回访信息
            String outUserId = detailActivity.getPatientInfo().getOutUserId();
            presenter.addRevisit(revisitType, revisit, outUserId);
        });
    }

    @Override
    public void onRevisitAdded() {
        showToast("添加成功");
        detailActivity.restoreSelection();
        RxBus.getInstance().post(new EventMessage(14, ""));
    }
}
