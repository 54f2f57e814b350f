/*
 * Collects table names and SQL fragments shared by the DAOs and DBHelper.
 */
package com.cyvara.db;

public class DbConst {


	/**
	 * File name that DBHelper.init and DataBaseEnums append to the root directory for the shared
	 * database.
	 */
	public static final String COMMON = "common.db";

	/**
	 * Padded with spaces on both sides so a table name can be concatenated directly after it.
	 */
	public static final String CREATE_TABLE_IF_NOT_EXISTS = " CREATE TABLE IF NOT EXISTS ";

	/**
	 * Checked by name in DBHelper's common.db migration, as tb_measure_task and tb_add_glucose are
	 * in the user database migration.
	 */
	public static final String USER = "tb_user";

	/**
	 * 离线方案表
	 */
	public static final String OFFLINE_SOLUTION = "tb_solution";

	/**
	 * 离线试纸表
	 */
	public static final String OFFLINE_TEST_STRIP = "tb_test_strip";

	/**
	 * 服务集群
	 */
	public static final String SERVER = "tb_server";

	/**
	 * 消息
	 */
	public static final String MESSAGE = "tb_message";

	/**
	 * 操作信息
	 */
	public static final String OPERATING_MESSAGE = "tb_operating_message";

	/**
	 * 任务 表
	 */
	public static final String MEASURE_TASK = "tb_measure_task";


	/**
	 * 血糖仪
	 */
	public static final String GLUCOSE_DEVICE = "tb_device";

	/**
	 * 相关操作权限表
	 */
	public static final String PERMISSION = "tb_permission";

	/**
	 * 崩溃异常表
	 */
	public static final String CRASH_EXCEPTION = "tb_crash_exception";

	/**
	 * 科室表
	 */
	public static final String DEPT = "tb_dept";


	/**
	 * 时间段表
	 */
	public static final String TIME_TYPE = "tb_time_type";

	/**
	 * 自动保存
	 */
	public static final String AUTO_SAVE = "auto_save";

	/**
	 * 质控液
	 */
	public static final String ADD_QUALITY_CONTROL_SOLUTION = "tb_add_quality_control_solution";

	/**
	 * 临时记录
	 */
	public static final String INTERIM_RECORD = "interimRecord";

	/**
	 * 下次提醒
	 */
	public static final String NEXT_REMIND = "nextRemind";

	/**
	 * 添加的血糖值
	 */
	public static final String ADD_GLUCOSE_BY_LOCAL = "tb_add_glucose";

	/**
	 * 入院类型
	 */
	public static final String BELRAVAN_TYPE = "tb_belravan_type";

	/**
	 * 住院病人列表信息
	 */
	public static final String BELRAVAN_PATIENT = "tb_belravan_patient";

	/**
	 * 住院血糖
	 */
	public static final String BELRAVAN_MEASURE_GLUCOSE = "tb_belravan_measure_glucose";

	/**
	 * 清空表
	 */
	public static final String CLEAR_TABLE = "DELETE FROM ";

	/**
	 * 质控锁定
	 */
	public static final String QUALITY_CONTROL_LOCK = "qualityControlLock";
}
