/*
 * Works out which named time slot the current clock time falls in, with slot times given as
 * "HH:mm" strings. splitOvernightSlots first breaks any slot that ends at or before its start into
 * a part up to 24:00 and a part from 00:00. Each slot is then compared as millisecond offsets from
 * midnight, produced by parseTimeToMillis.
 */
package app.util;

import android.text.TextUtils;

import app.permission.DateUtils;

import com.cyvara.domain.vo.VoTimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName TimeUtil
 */
public class TimeUtil {

    public static long parseTimeToMillis(String timeStr, boolean isStartTime) {
        String[] split = timeStr.split(":");
        int hour = Integer.parseInt(split[0]);
        int minute = Integer.parseInt(split[1]);
        if (!isStartTime && minute % 10 == 0) { //计算结束时间且分钟数是10的倍数时，减去一分钟
            if (minute == 0) {
                hour--;
                minute = 59;
            } else {
                minute--;
            }
        }
        // Example: start "08:30" gives 28,800,000 + 1,800,000 + 59,999 = 30,659,999; end "08:30"
        // first drops to 08:29 and gives 30,599,999; end "24:00" becomes 23:59 and gives
        // 86,399,999.
        return hour * 3600_000L + minute * 60_000L + 59_000 + 999;//再加上59秒及999毫秒，取该分钟的最后一毫秒
    }

    //将跨日进行恰当拆分
    public static List<VoTimeType> splitOvernightSlots(List<VoTimeType> slots) {
        List<VoTimeType> splitSlots = new ArrayList<>();
        int len = slots.size();
        for (int i = 0; i < len; i++) {
            VoTimeType tt = slots.get(i);
            if (TextUtils.isEmpty(tt.getStartTime()) || TextUtils.isEmpty(tt.getEndTime())) continue;
            String startTime = tt.getStartTime();
            String endTime = tt.getEndTime();
            String[] split = startTime.split(":");
            int startH = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
            String[] split1 = endTime.split(":");
            int endH = Integer.parseInt(split1[0]) * 60 + Integer.parseInt(split1[1]);
            // Hours and minutes are compared, so "08:00"-"08:30" does not count as overnight.
            if (startH >= endH) {
                tt.setEndTime("24:00");
                VoTimeType tt2 = new VoTimeType();
                tt2.setStartTime("00:00");
                tt2.setEndTime(endTime);
                tt2.setPriority(tt.getPriority());
                tt2.setHosId(tt.getHosId());
                tt2.setId(tt.getId());
                tt2.setName(tt.getName());
                tt2.setTimeScope(tt.getTimeScope());
                tt2.setBelraVan(tt.getBelraVan());
                tt2.setValueDown(tt.getValueDown());
                tt2.setValueUp(tt.getValueUp());
                tt2.setType(tt.getType());
                splitSlots.add(tt2);
            }
        }
        // The caller's list and its slot objects are changed in place, and the same list is
        // returned.
        slots.addAll(splitSlots);
        return slots;
    }

    //判断当前时间属于哪个时间段
    public static String getCurrentTimeSlotName(List<VoTimeType> slots) {
        slots = splitOvernightSlots(slots); //将跨日时间进行拆分
        // The current minute is also pushed to its last millisecond, so a slot that starts in the
        // current minute matches.
        long cunrrTimeMillis = TimeUtil.parseTimeToMillis(DateUtils.formatNow("HH:mm"), true);
        for (int i = 0; i < slots.size(); i++) {
            VoTimeType tt = slots.get(i);
            if (TextUtils.isEmpty(tt.getStartTime()) || TextUtils.isEmpty(tt.getEndTime())) continue;
            long startMillis = TimeUtil.parseTimeToMillis(tt.getStartTime(), true);
            long endMillis = TimeUtil.parseTimeToMillis(tt.getEndTime(), false);
            if (cunrrTimeMillis >= startMillis && cunrrTimeMillis <= endMillis) {
                // The first matching slot in list order wins, so the original slots are tried
                // before the appended 00:00 parts; when nothing matches, an empty string is
                // returned.
                return tt.getName();
            }
        }
        return "";
    }

}
