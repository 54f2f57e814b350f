package app.core.common.time;

import app.permission.DateUtils;

/**
 * 时间工具，即 {@link DateUtils}
 */
public class DateTimeUtils extends DateUtils {
}
