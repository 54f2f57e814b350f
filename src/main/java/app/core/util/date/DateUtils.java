package app.core.util.date;

/**
 * 日期工具，即 {@link app.date.DateUtils}
 */
public class DateUtils extends app.date.DateUtils {
}
