package app.base.core.router.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.belravan.task.real_time_meausre_task.RealTimeMeasureTaskActivity;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.ServerDao;
import com.cyvara.db.po.PoServer;
import com.cyvara.network.dto.MeasureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own start (App.onCreate) loads the routes: a screen opens by path with its extras injected. */
@RunWith(RobolectricTestRunner.class)
public class RouteNavigatorTest {

    @Test
    public void opensScreenByPathWithStringAndObjectExtras() {
        DBHelper.getInstance().init(RuntimeEnvironment.getApplication().getCacheDir() + "/cyvaraDoctor");
        // the screen's loads go to this machine, where nothing answers
        DBHelper.getInstance().getCommonHelper(ServerDao.class, PoServer.class)
                .insert(new PoServer("127.0.0.1", 9, null, "127.0.0.1", 5672, null));
        MeasureTask task = new MeasureTask();
        task.id = 7;
        task.name = "张三";
        ARouter.getInstance().build("/belravan/mesureTask/realTime")
                .withString("mMeasureTimeType", "早餐后")
                .withObject("mMeasureTask", task)
                .navigation();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RealTimeMeasureTaskActivity.class.getName(), intent.getComponent().getClassName());
        RealTimeMeasureTaskActivity screen = Robolectric.buildActivity(RealTimeMeasureTaskActivity.class, intent).setup().get();
        assertEquals("早餐后", screen.mMeasureTimeType);
        assertEquals(7, screen.mMeasureTask.id);
        assertEquals("张三", screen.mMeasureTask.name);
    }
}
