/*
 * Holds the process-wide database state: a common database file under a root directory, an
 * optional per-user database, and a cache of initialised DAOs keyed by DAO class simple name. init
 * or the first helper call opens the common database, runs small column migrations for stored
 * versions 151 and 152, then stamps the current version code. The user DAO is bound to the common
 * database, while other DAOs go to the file DataBaseEnums resolves for the logged-in user, a
 * lookup that itself queries the user DAO. The helper methods synchronize on this singleton, so
 * that nested call re-enters the same lock.
 */
package com.cyvara.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.common.AppContext;

import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DBHelper {

	public static final String TAG = "DBHelper";

	public static DBHelper getInstance() {
		return sInstance;
	}

	/**
	 * Shared by the common and user paths, so each DAO class name maps to one instance whichever
	 * database it was bound to.
	 */
	public Map<String, BaseDao> mMap = Collections
			.synchronizedMap(new HashMap<>());

	/**
	 * After init this holds the full path of common.db, not the root directory.
	 */
	public static String mSqliteDatabasePath;

	public static DBHelper sInstance = new DBHelper();

	public SQLiteDatabase userDatabase = null;// 当前用户的数据库
	public SQLiteDatabase mCommonDatabBase;// 用户通用表所存储的DB文件

	@SuppressWarnings("unchecked")
	public synchronized <T extends BaseDao<M>, M> T getCommonHelper(
			Class<T> daoClass, Class<M> entityClass) {
		T baseDao = null;
		// A fresh DAO is built when the common database is missing or the DAO is uncached. If the
		// database was just reopened, any cached DAO is replaced by one bound to the new handle.
		if (mCommonDatabBase == null
				|| mMap.get(daoClass.getSimpleName()) == null) {
			if (mCommonDatabBase == null) {
				openDatabase();
			}

			// Creation errors are only printed, and the method then returns null.
			try {
				// 反射生成一个对象
				baseDao = daoClass.newInstance();
				// 初始化
				baseDao.init(entityClass, mCommonDatabBase);

				mMap.put(daoClass.getSimpleName(), baseDao);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		} else {
			baseDao = (T) mMap.get(daoClass.getSimpleName());
		}

		return baseDao;
	}

	@SuppressWarnings("unchecked")
	public synchronized <T extends BaseDao<M>, M> T getDataHelper(
			Class<T> daoClass, Class<M> entityClass) {
		// The user DAO has to live in common.db because DataBaseEnums reads it to choose the user
		// database; sending it through getUserHelper would recurse into that same lookup.
		if (daoClass == UserDao.class && PoUser.class == entityClass) {

			T baseDao = null;
			if (mCommonDatabBase == null
					|| mMap.get(daoClass.getSimpleName()) == null) {
				if (mCommonDatabBase == null) {
					openDatabase();
				}

				try {
					// 反射生成一个对象
					baseDao = daoClass.newInstance();
					// 初始化
					baseDao.init(entityClass, mCommonDatabBase);

					mMap.put(daoClass.getSimpleName(), baseDao);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			} else {
				baseDao = (T) mMap.get(daoClass.getSimpleName());
			}

			return baseDao;
		}

		return getUserHelper(daoClass, entityClass);
	}

	@SuppressWarnings("unchecked")
	private synchronized <T extends BaseDao<M>, M> T getUserHelper(
			Class<T> daoClass, Class<M> entityClass) {
		// The user database is opened once and reused until it is cleared below. Resolving its
		// path opens common.db along the way.
		if (userDatabase == null) {
			// 用户数据库所在的文件名
			String fileUserDatabasePath = DataBaseEnums.getDatabasePath();

			userDatabase = SQLiteDatabase.openOrCreateDatabase(
					fileUserDatabasePath, null);

			// 数据库版本号
			int dbVersion = userDatabase.getVersion();
			// Stored versions 151 and 152 get the tb_measure_task and tb_add_glucose columns, each
			// only when its table exists. Any other version, including a new file's 0, goes
			// straight to the version stamp.
			if (dbVersion > 150 && dbVersion < 153) {
				boolean measureTask = checkTableExist(userDatabase,"tb_measure_task");
				boolean addGlucose = checkTableExist(userDatabase,"tb_add_glucose");
				if (measureTask) {
					userDatabase.execSQL("alter table tb_measure_task add column analysisTestNum INTEGER ");
					userDatabase.execSQL("alter table tb_measure_task add column analysisExecNum INTEGER ");
					userDatabase.execSQL("alter table tb_measure_task add column showType INTEGER ");
					userDatabase.execSQL("alter table tb_measure_task add column filterTimeType TEXT ");
					userDatabase.execSQL("alter table tb_measure_task add column reminderTime TEXT ");
					userDatabase.execSQL("alter table tb_measure_task add column orderId INTEGER ");
				}
				if (addGlucose){
					userDatabase.execSQL("alter table tb_add_glucose add column createTime LONG ");
				}
			}

			// Stamped on every open, so after a successful migration the range check above no
			// longer matches.
			userDatabase.setVersion(BuildConfig.VERSION_CODE);
		}

		T baseDao = null;
		// With no logged-in user both paths are common.db.
		boolean commonFile = userDatabase.getPath().equals(mCommonDatabBase.getPath());
		try {
			// 反射生成一个对象
			baseDao = daoClass.newInstance();

			// A cached DAO is returned, and the instance just created is discarded.
			if (userDatabase != null
					&& mMap.get(daoClass.getSimpleName()) != null) {
				return (T) mMap.get(daoClass.getSimpleName());
			} else {
				// 初始化
				baseDao.init(entityClass, commonFile ? mCommonDatabBase : userDatabase);
			}

			// On common.db the DAO is not cached and userDatabase is cleared, so the next call
			// resolves the path again.
			if (!commonFile) {
				mMap.put(daoClass.getSimpleName(), baseDao);
			} else {
				// 用户库与公共库为同一文件时不缓存，下次重新打开
				userDatabase.close();
				// The DAO was bound to mCommonDatabBase, so closing this second handle on the same
				// file leaves the DAO working.
				userDatabase = null;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		return baseDao;
	}
	/**
	 * Counts sqlite_master entries of type table with the given name; any failure or missing row
	 * yields false. The cursor is closed on every path by try-with-resources.
	 */
	private boolean checkTableExist(SQLiteDatabase db,String tableName) {
		try (Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =?", new String[]{tableName})) {

			if (cursor != null){
				if(cursor.moveToFirst()){
					int count = cursor.getInt(0);

					if (count > 0){
						return true;
					}else{
						return false;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private void openDatabase() {
		// 先判断是否存在DB文件
		if (TextUtils.isEmpty(mSqliteDatabasePath)) {
			// The default root is cacheDir/cyvaraDoctor. init() opens the database, so the block
			// below then finds it already open.
			init(AppContext.getApp().getCacheDir().getAbsolutePath()+"/cyvaraDoctor");
		}

		// createNewFile runs only when the path is not an existing regular file, and a failure is
		// only printed.
		File commDBFile = new File(mSqliteDatabasePath);
		if (!(commDBFile.exists() && commDBFile.isFile())) {
			try {
				commDBFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (mCommonDatabBase == null) {
			mCommonDatabBase = SQLiteDatabase.openOrCreateDatabase(
					mSqliteDatabasePath, null);

				// 数据库版本号
			int dbVersion = mCommonDatabBase.getVersion();
			// Only stored versions 151 and 152 add tb_user.analysisModel, and only when tb_user
			// exists.
			if (dbVersion > 150 && dbVersion < 153) {
				boolean user = checkTableExist(mCommonDatabBase, "tb_user");
				if (user) {
					mCommonDatabBase.execSQL("alter table tb_user add column analysisModel INTEGER ");
				}
			}
			mCommonDatabBase.setVersion(BuildConfig.VERSION_CODE);
		}
	}

	/**
	 * 初始化数据库根目录并打开公共库
	 */
	public void init(String rootPath) {
		// The root directory goes to DataBaseEnums before common.db is appended, so user database
		// paths are built under the same root.
		mSqliteDatabasePath = rootPath;
		File rootFile = new File(mSqliteDatabasePath);
		if (!(rootFile.exists() && rootFile.isDirectory())) {
			rootFile.mkdirs();
		}
		DataBaseEnums.setSqliteDatabasePath(mSqliteDatabasePath);
		mSqliteDatabasePath = mSqliteDatabasePath + "/" + DbConst.COMMON;

		openDatabase();
	}

}
