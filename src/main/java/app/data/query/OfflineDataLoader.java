/*
 * Gathers three kinds of locally stored data and uploads them in one call. The first is every
 * offline glucose entry, the second is measure tasks with isClose set to 1, and the third is
 * reminders flagged isLocal whose reminder time is still in the future. When all three are empty,
 * no upload happens and a fixed message is emitted.
 */
package app.data.query;

import app.common.BaseUseCase;
import app.permission.DateUtils;
import app.net.NullUtils;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.AddGlucoseDao;
import com.cyvara.db.dao.MeasureTaskDao;
import com.cyvara.db.dao.NextRemindDao;
import com.cyvara.db.po.PoAddGlucose;
import com.cyvara.db.po.PoMeasureTask;
import com.cyvara.db.po.PoNextRemind;

import java.util.ArrayList;
import java.util.List;

public class OfflineDataLoader extends BaseUseCase<String, BaseUseCase.RequestParams> {

    @Override
    public io.reactivex.Observable<String> load(RequestParams params) {
        // 离线录入血糖记录
        AddGlucoseDao glucoseDao = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class);
        // A null filter is passed here, unlike the two queries below, which each set one field on
        // a probe object.
        List<PoAddGlucose> glucoseList = glucoseDao.query(null);
        // 未提交的测量任务
        MeasureTaskDao measureTaskDao = DBHelper.getInstance().getDataHelper(MeasureTaskDao.class, PoMeasureTask.class);
        PoMeasureTask task = new PoMeasureTask();
        task.setIsClose(1);
        List<PoMeasureTask> taskList = measureTaskDao.query(task);
        // 离线设置未来提醒
        NextRemindDao nextRemindDao = DBHelper.getInstance().getDataHelper(NextRemindDao.class, PoNextRemind.class);
        PoNextRemind remind = new PoNextRemind();
        remind.setIsLocal(1);
        List<PoNextRemind> remindList_al = nextRemindDao.query(remind);
        List<PoNextRemind> remindList = new ArrayList<>();
        if (!NullUtils.isEmpty(remindList_al)) {
            for (PoNextRemind re : remindList_al) {
                // The reminder time string is parsed with the pattern yyyy-MM-dd HH:mm:ss into
                // epoch milliseconds for comparison with the current clock.
                long parseTime = DateUtils.parseMillis(re.getReminderTime(), "yyyy-MM-dd HH:mm:ss");
                // Keeps only local reminders still ahead of now; a reminder due at 10:00 is
                // dropped when the clock reads 10:05.
                if (re.getIsLocal() == 1 && parseTime > System.currentTimeMillis())
                    remindList.add(re);
            }
        }

        // The network is skipped only when all three lists are empty; if any one has items, all
        // three are sent, including the empty ones.
        if (glucoseList.isEmpty() && taskList.isEmpty() && remindList.isEmpty())
            return io.reactivex.Observable.just("empty offline");
        else
            return DataRepository.uploadOfflineData(glucoseList, taskList, remindList);
    }
}
