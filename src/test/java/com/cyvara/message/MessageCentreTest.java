/*
 * Checks how push messages reach admin's device and how the message centre, list and detail
 * screens show them. setUp starts the push client and waits for its running flag. tearDown stops
 * the client and clears its static player after each test. The publish helper sends a message
 * through server.Main and blocks until a row with the returned id appears in the local MessageDao,
 * so every test sees stored messages before it opens a screen. rows reads the laid-out list and
 * store reads the server's message table, and each renders its data as a compact string for the
 * assertions to compare.
 */
package com.cyvara.message;

import static com.cyvara.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.event.EventMessage;
import app.event2.RxBus;
import app.push.MessagePushManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.db.DBHelper;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;
import com.cyvara.db.dao.MessageDao;
import com.cyvara.db.po.PoMessage;
import com.cyvara.message.list.MessageDetailActivity;
import com.cyvara.message.list.MessageListActivity;
import com.cyvara.testing.AppRule;
import com.cyvara.testing.Screens;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Push messages and the message centre as admin (u1001) sees them, with the push started as home starts it. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Rule
    public AppRule app = new AppRule("admin");

    /**
     * Set in setUp; publish polls it and the tests read stored rows through it.
     */
    private MessageDao dao;

    @Before
    public void setUp() {
        dao = DBHelper.getInstance().getDataHelper(MessageDao.class, PoMessage.class);
        MessagePushManager.startMq();
        // The ternary yields null until the running flag turns true, which keeps the wait going.
        AppRule.waitFor(() -> MessagePushManager.running ? true : null);
    }

    @After
    public void tearDown() {
        MessagePushManager.stopMq();
        MessagePushManager.player = null;
    }

    /** The stand-in publishes to admin's queue; waits until the app has stored the pushed message. */
    private int publish(int notifyType, String content, String createTime) throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("notifyType", notifyType);
        m.addProperty("content", content);
        m.addProperty("patientId", "p2001");
        // createTime is optional, and null leaves the field out. Tests pass explicit times to
        // order messages: "old task" dated 2020-01-02 ranks below "new task", which has no time.
        if (createTime != null) m.addProperty("createTime", createTime);
        // The server's reply carries the id that identifies the local copy of this message.
        int id = server.Main.publish("u1001", m).get("id").getAsInt();
        PoMessage where = new PoMessage();
        where.setId(id);
        // The query uses a PoMessage holding only the id, so an empty result means the app has not
        // stored this push yet.
        AppRule.waitFor(() -> dao.query(where).isEmpty() ? null : true);
        return id;
    }

    /** Lays the list out as a frame does and reads its rows: [tick] content, unread mark. */
    private static String rows(RecyclerView rv) {
        // RecyclerView creates its row views only during layout, so without this call
        // getChildCount would be 0.
        Screens.layout(rv, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            boolean ticked = ((CheckBox) row.findViewById(R.id.cbChecked)).isChecked();
            // A ticked row renders as "[x] " plus its content, a space and the unread-mark text;
            // an unticked row has no prefix.
            rows.add((ticked ? "[x] " : "") + text(row, R.id.tvContent) + " " + text(row, R.id.tvUnRead));
        }
        return rows.toString();
    }

    private static String store() {
        List<String> out = new ArrayList<>();
        // Each server message renders as content:isRead, for example "task a:1" once it has been
        // marked read.
        for (JsonObject m : server.Main.store().table("messages")) {
            out.add(m.get("content").getAsString() + ":" + m.get("isRead").getAsInt());
        }
        return out.toString();
    }

    @Test
    public void pushedMessageIsStoredAnnouncedAndStillArrivesAfterRestart() throws Exception {
        List<Integer> events = new ArrayList<>();
        // Collects the code of every EventMessage on the bus. The subscription is disposed as soon
        // as the first event is seen.
        Disposable bus = RxBus.getInstance().observe(EventMessage.class).subscribe(e -> events.add(e.getCode()));
        int id = publish(2, "ward round", null);
        // event 4 follows the ack
        AppRule.waitFor(() -> events.isEmpty() ? null : true);
        bus.dispose();
        PoMessage where = new PoMessage();
        where.setId(id);
        // A message that has only been pushed is stored unread, with isRead 0.
        assertEquals(0, (int) dao.query(where).get(0).getIsRead());
        assertEquals("[4]", events.toString());
        // Arrival also starts the push manager's player and vibrates for 300 ms.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MessagePushManager.player).getState());
        assertEquals(300, shadowOf((Vibrator) app.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // server config saved (event 3): home stops and starts the push
        Object before = MessagePushManager.connection;
        MessagePushManager.stopMq();
        MessagePushManager.startMq();
        // Waiting for a connection object different from the saved one proves that the restart
        // opened a new connection.
        AppRule.waitFor(() -> MessagePushManager.running && MessagePushManager.connection != before ? true : null);
        // publish returns only after the app stores the message, so reaching this line shows
        // pushes still arrive after the restart.
        publish(6, "high glucose", null);
    }

    @Test
    public void centreShowsEachCategoryLatestMessageTimeAndCount() throws Exception {
        // Two type-2 messages give the task row a count of 2 and show the newer content. The
        // type-0 notice goes to the system row, and the type-5 message leaves the Dorsavo row in
        // its empty state.
        publish(2, "old task", "2020-01-02 08:00:00");
        publish(2, "new task", null);
        publish(6, "high glucose", null);
        publish(0, "notice", "2020-01-03 09:00:00");
        publish(5, "other type", null);

        ARouter.getInstance().build("/message/home").navigation();
        MessageTypeActivity centre = AppRule.next(MessageTypeActivity.class);
        // The centre loads asynchronously, so the test waits for the task content to be filled.
        AppRule.waitFor(() -> text(centre, R.id.tvTaskContent).isEmpty() ? null : true);

        assertEquals("2 new task", text(centre, R.id.tvTaskPoint) + " " + text(centre, R.id.tvTaskContent));
        assertEquals("1 high glucose", text(centre, R.id.tvBelravanPoint) + " " + text(centre, R.id.tvBelravanContent));
        // An empty category shows "-" as its count, the no-message text and an empty time.
        assertEquals("- 暂无消息 ", text(centre, R.id.tvDorsavoPoint) + " " + text(centre, R.id.tvOutContent)
                + " " + text(centre, R.id.tvOutTime));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.point).getVisibility());
        // The system time shows month and day, taken from 2020-01-03 09:00:00.
        assertEquals("notice 01月03日", text(centre, R.id.tvSystemContent) + " " + text(centre, R.id.tvSystemTime));
    }

    @Test
    public void listSelectAllMarksReadThenDeletesWhatStaysTicked() throws Exception {
        publish(2, "task a", "2020-01-02 08:00:00");
        publish(2, "task b", "2020-01-02 09:00:00");
        publish(6, "high glucose", null);
        ARouter.getInstance().build("/message/home").navigation();
        // Tapping the task row opens the list for that category.
        AppRule.next(MessageTypeActivity.class).findViewById(R.id.clTask).performClick();
        MessageListActivity list = AppRule.next(MessageListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        AppRule.waitFor(() -> rv.getAdapter().getItemCount() > 0 ? true : null);
        // The newest message comes first: task b (09:00) sits above task a (08:00), and the type-6
        // message does not appear.
        assertEquals("[task b 未读, task a 未读]", rows(rv));

        // tvRight enters edit mode, and cbAll then ticks every row.
        list.findViewById(R.id.tvRight).performClick();
        list.findViewById(R.id.cbAll).performClick();
        assertEquals("[[x] task b 未读, [x] task a 未读]", rows(rv));
        list.findViewById(R.id.tvMarkRead).performClick();
        // The edit bar hides once the mark-read request finishes, which is when the list is safe
        // to read again.
        AppRule.waitFor(() -> list.findViewById(R.id.clEdit).getVisibility() == View.GONE ? true : null);
        assertEquals("[task b -, task a -]", rows(rv));
        // The server keeps publish order. Both tasks are now 1, and the glucose message in the
        // other category stays 0.
        assertEquals("[task a:1, task b:1, high glucose:0]", store());

        // select all, then untick one: select-all clears and only the ticked row goes
        list.findViewById(R.id.tvRight).performClick();
        list.findViewById(R.id.cbAll).performClick();
        // Lays the list out so that child 0 exists before it is tapped.
        rows(rv);
        // In edit mode, a tap toggles the row's tick. Unticking task b leaves only task a ticked,
        // so the delete removes task a alone.
        rv.getChildAt(0).performClick();
        assertFalse(((CheckBox) list.findViewById(R.id.cbAll)).isChecked());
        list.findViewById(R.id.tvDelete).performClick();
        AppRule.waitFor(() -> list.findViewById(R.id.clEdit).getVisibility() == View.GONE ? true : null);
        assertEquals("[task b -]", rows(rv));
        assertEquals("[task b:1, high glucose:0]", store());
    }

    @Test
    public void taskMessageOpensItsPatient() throws Exception {
        publish(2, "ward round", "2020-01-02 08:00:00");
        // Navigates straight to the list with mType 2, skipping the centre.
        ARouter.getInstance().build("/message/list").withInt("mType", 2).navigation();
        MessageListActivity list = AppRule.next(MessageListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        AppRule.waitFor(() -> rv.getAdapter().getItemCount() > 0 ? true : null);
        rows(rv);
        rv.getChildAt(0).performClick();

        MessageDetailActivity detail = AppRule.next(MessageDetailActivity.class);
        // The date shows as MM/dd HH:mm, taken from 2020-01-02 08:00:00.
        assertEquals("任务消息 01/02 08:00 ward round", text(detail, R.id.tvTitle) + " "
                + text(detail, R.id.tvDate) + " " + text(detail, R.id.tvContent));
        // opening it marks it read
        AppRule.waitFor(() -> store().equals("[ward round:1]") ? true : null);
        // The content area opens the patient the message names, here p2001 as publish set it.
        detail.findViewById(R.id.clContent).performClick();
        assertEquals("p2001", AppRule.next(PatientDetailActivity.class).mPatientId);
    }
}
