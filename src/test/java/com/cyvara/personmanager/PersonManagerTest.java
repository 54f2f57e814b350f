/*
 * Exercises the staff manager, mostly as admin. It adds a member through the form's wheel and
 * select dialogs, finds them by department and edits them from the detail screen. As nurse3,
 * holding only code 20502, it checks that the add button is hidden, the detail is read-only and
 * the list pages load on demand. pick and check drive the option wheel and the select dialogs by
 * their shown text and confirm them, failing if an option is absent. names renders the list's
 * names in order so that waits can compare them. Assertions read both the screens and the staff
 * table in server.Main.
 */
package com.cyvara.personmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.WheelPickerDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.view.WheelOptionsPicker;
import com.cyvara.network.dto.PersonManagerPerson;
import com.cyvara.personmanager.add_person.AddPersonActivity;
import com.cyvara.personmanager.detail.PersonDetailActivity;
import com.cyvara.testing.AppRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Staff manager as an account holding 20502 runs it. */
@RunWith(RobolectricTestRunner.class)
public class PersonManagerTest {

    @Rule
    public AppRule app = new AppRule("admin");

    @Test
    public void addFindByDeptAndEdit() {
        ARouter.getInstance().build("/person/manager").navigation();
        PersonManagerActivity list = AppRule.next(PersonManagerActivity.class);
        // The list loads asynchronously, so the test waits for at least one row.
        AppRule.waitFor(() -> list.recAdapter.getItemCount() > 0 ? true : null);
        // For admin, rightImageView, the "+", is visible.
        assertEquals(View.VISIBLE, list.rightImageView.getVisibility());

        // "+" opens the form; two roles, a department and a data-scope department
        list.rightImageView.performClick();
        AddPersonActivity add = AppRule.next(AddPersonActivity.class);
        AppRule.waitFor(() -> add.roleList != null && !add.deptNames.isEmpty() && add.personList != null ? true : null);
        add.accountEdit.setText("nurse9");
        add.nameEdit.setText("陈护士");
        add.deptLayout.performClick();
        pick(add, "心血管内科");
        add.saveButton.performClick();
        // Saving before any role is chosen is refused with a toast, even though the account, name
        // and department are set.
        assertEquals("请选择角色", ShadowToast.getTextOfLatestToast());
        add.roleLayout.performClick();
        // The two ticked roles are joined with ";" in roleText, as asserted below.
        check(add, "Role", "病区护士", "院外管理");
        add.dataPermissionLayout.performClick();
        check(add, "permission", "心血管内科");
        add.outDataPermissionLayout.performClick();
        check(add, "outPermission", "吴医生");
        assertEquals("病区护士;院外管理", add.roleText.getText().toString());
        add.saveButton.performClick();
        AppRule.waitFor(() -> add.isFinishing() ? true : null);
        JsonObject u = server.Main.store().find("staff", "hisId", "nurse9");
        assertEquals("陈护士", u.get("name").getAsString());
        assertEquals("d02", u.get("deptId").getAsString());
        // The two roles saved as role ids 2 and 4, the data-scope department as d02, and the
        // outside-scope person as u1008.
        assertEquals("[2,4]", u.get("roleIds").toString());
        assertEquals("[\"d02\"]", u.get("userDataAuth").toString());
        assertEquals("[\"u1008\"]", u.get("userDorsavoDataAuth").toString());

        // event 10 reloads the list; filtering by department finds the new member
        AppRule.waitFor(() -> names(list).contains("陈护士") ? true : null);
        list.deptText.performClick();
        pick(list, "心血管内科");
        // The department filter yields two names in this order, so the new member is row 1.
        AppRule.waitFor(() -> names(list).equals("[赵护士, 陈护士]") ? true : null);

        // a tap opens the detail, filled from getUserInfo, and saves the edit
        list.recyclerView.getChildAt(1).performClick();
        PersonDetailActivity detail = AppRule.next(PersonDetailActivity.class);
        // roles, departments and staff load apart; a tap before its list arrives only reloads it
        AppRule.waitFor(() -> detail.btnSave.getVisibility() == View.VISIBLE && detail.deptOptions != null
                && detail.roleOptions != null && detail.persons != null ? true : null);
        assertEquals("nurse9", detail.etAccount.getText().toString());
        assertEquals("心血管内科", detail.tvDept.getText().toString());
        assertEquals("病区护士;院外管理", detail.tvRole.getText().toString());
        assertEquals("心血管内科", detail.tvPermission.getText().toString());
        assertEquals("吴医生", detail.tvOutPermission.getText().toString());
        // the dialogs open with what is assigned ticked, so a tap unticks it
        detail.llRole.performClick();
        // The role is already ticked when the dialog opens, so this tap unticks it and one role
        // remains.
        check(detail, "Role", "院外管理");
        assertEquals("病区护士", detail.tvRole.getText().toString());
        detail.llOutDataPermission.performClick();
        check(detail, "outPermission", "吴医生");
        // Unticking the only outside-scope person leaves the text empty, and an empty array is
        // saved.
        assertEquals("", detail.tvOutPermission.getText().toString());
        detail.etName.setText("陈主管");
        detail.btnSave.performClick();
        AppRule.waitFor(() -> detail.isFinishing() ? true : null);
        JsonObject edited = server.Main.store().find("staff", "hisId", "nurse9");
        assertEquals("陈主管", edited.get("name").getAsString());
        assertEquals("[2]", edited.get("roleIds").toString());
        assertEquals("[]", edited.get("userDorsavoDataAuth").toString());
        AppRule.waitFor(() -> names(list).contains("陈主管") ? true : null);
    }

    @Test
    public void codesGateAddAndEditAndPagesLoadOnDemand() {
        // nurse3 gets staff management (20502) alone: no "+", and the detail stays read-only
        JsonObject nurse = server.Main.store().find("staff", "hisId", "nurse3");
        // nurse3's permissions are replaced by 20502 alone, and 22 copies with distinct userId and
        // hisId are added to the staff table.
        nurse.add("permissions", new com.google.gson.Gson().toJsonTree(new String[]{"20502"}));
        for (int i = 0; i < 22; i++) {
            JsonObject u = nurse.deepCopy();
            u.addProperty("userId", "x" + i);
            u.addProperty("hisId", "x" + i);
            server.Main.store().table("staff").add(u);
        }
        // Logs in as nurse3 through UserInfoLoader so that the changed permissions apply before
        // the screen opens. Slot 1 of the result must be null.
        assertEquals(null, AppRule.run(new app.data.query.UserInfoLoader(),
                new app.data.query.UserInfoLoader.UserLoginParams("nurse3", "123456"))[1]);
        ARouter.getInstance().build("/person/manager").navigation();
        PersonManagerActivity list = AppRule.next(PersonManagerActivity.class);
        // The first page holds 20 rows, and the add button stays hidden for this account.
        AppRule.waitFor(() -> list.recAdapter.getItemCount() == 20 ? true : null);
        assertEquals(View.GONE, list.rightImageView.getVisibility());

        // 30 people in all: the second page comes on demand and is appended, also after a failed try
        AppRule.loadMoreAfterAFailure(list.refreshLayout);
        // With the 22 copies added, a total of 30 means the table held 8 members before. The
        // second page sets pageIndex to 2.
        AppRule.waitFor(() -> list.recAdapter.getItemCount() == 30 ? true : null);
        assertEquals(2, list.pageIndex);

        View row = list.recyclerView.getChildAt(0);
        String hisId = ((android.widget.TextView) row.findViewById(R.id.tvHisId)).getText().toString();
        row.performClick();
        PersonDetailActivity detail = AppRule.next(PersonDetailActivity.class);
        // The wait lasts until the detail shows the account of the tapped row.
        AppRule.waitFor(() -> hisId.equals(detail.etAccount.getText().toString()) ? true : null);
        AppRule.waitFor(() -> true);
        assertEquals(View.GONE, detail.btnSave.getVisibility());
        assertFalse(detail.etName.isEnabled());
    }

    static String names(PersonManagerActivity list) {
        StringBuilder b = new StringBuilder();
        for (PersonManagerPerson p : list.recAdapter.getItems()) {
            // A separator goes only between names, so two members render as "[A, B]".
            b.append(b.length() == 0 ? "" : ", ").append(p.getName());
        }
        return "[" + b + "]";
    }

    /** Turns the open option wheel to the value and confirms. */
    public static void pick(FragmentActivity activity, String value) {
        // The wheel dialog is looked up by the tag "optionsPickerDialog".
        WheelPickerDialog dialog = AppRule.waitFor(() -> (WheelPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("optionsPickerDialog"));
        AppRule.waitFor(() -> dialog.getView());
        ViewGroup root = (ViewGroup) dialog.getView();
        // The picker is the last child of the dialog's root view.
        WheelOptionsPicker picker = (WheelOptionsPicker) root.getChildAt(root.getChildCount() - 1);
        List<String> options = picker.wheels.get(0).options;
        // If the value is missing, the failure message lists the options.
        assertTrue(options + "", options.contains(value));
        // Turns the first wheel to the value's index, then confirms with rightView.
        picker.wheels.get(0).setItemIndex(options.indexOf(value));
        dialog.rightView.performClick();
        AppRule.waitFor(() -> true);
    }

    /** Ticks the named boxes of a select dialog and confirms. */
    static void check(FragmentActivity activity, String tag, String... names) {
        DialogFragment dialog = AppRule.waitFor(() -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag));
        View root = AppRule.waitFor(() -> dialog.getView());
        RecyclerView rv = root.findViewById(R.id.recyclerview);
        // Measuring and laying out the list creates its rows. Each child is then read as a
        // CheckBox.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        for (String name : names) {
            boolean found = false;
            for (int i = 0; i < rv.getChildCount(); i++) {
                android.widget.CheckBox box = (android.widget.CheckBox) rv.getChildAt(i);
                // Every box whose text matches is clicked, so a repeated name toggles each of its
                // boxes.
                if (box.getText().toString().equals(name)) {
                    box.performClick();
                    found = true;
                }
            }
            assertTrue(name, found);
        }
        root.findViewById(R.id.tvConfirm).performClick();
        AppRule.waitFor(() -> true);
        // Once confirmed, the dialog must no longer be both added and visible.
        assertFalse(dialog.isAdded() && dialog.isVisible());
    }
}
