package app.base.core.router.navigation;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.belravan.task.real_time_meausre_task.RealTimeMeasureTaskActivity;
import com.cyvara.network.dto.MeasureTask;
import com.cyvara.testing.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own start (App.onCreate) loads the routes: a screen opens by path with its extras injected. */
@RunWith(RobolectricTestRunner.class)
public class RouteNavigatorTest {

    /** the screen's loads go to the stand-in; the rule closes the screen after the test */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void opensScreenByPathWithStringAndObjectExtras() {
        MeasureTask task = new MeasureTask();
        task.id = 7;
        task.name = "张三";
        ARouter.getInstance().build("/belravan/mesureTask/realTime")
                .withString("mMeasureTimeType", "早餐后")
                .withObject("mMeasureTask", task)
                .navigation();

        RealTimeMeasureTaskActivity screen = AppRule.next(RealTimeMeasureTaskActivity.class);
        assertEquals("早餐后", screen.mMeasureTimeType);
        assertEquals(7, screen.mMeasureTask.id);
        assertEquals("张三", screen.mMeasureTask.name);
    }
}
