/*
 * Resolves which SQLite file holds the current user's data. The root directory defaults to
 * cacheDir/cyvaraDoctor when DBHelper.init has not set it, and the root and its common.db are
 * created if absent. The current user comes from the user DAO, which DBHelper binds to common.db.
 * With a user, the result is root/<userId>/<userId>.db, created on demand; without one, it is the
 * path of common.db.
 */
package com.cyvara.db;

import android.text.TextUtils;

import app.common.AppContext;

import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;

import java.io.File;
import java.io.IOException;

public class DataBaseEnums {

    /**
     * Root directory only, without a file name; an empty string means unset.
     */
    public static String mSqliteDatabasePath="";

    public synchronized static String getDatabasePath() {
        DBHelper.getInstance();
        if(TextUtils.isEmpty(mSqliteDatabasePath)){
            mSqliteDatabasePath = AppContext.getApp().getCacheDir().getAbsolutePath()+"/cyvaraDoctor";
        }

        File rootFile = new File(mSqliteDatabasePath + "/");
        if(!(rootFile.exists() && rootFile.isDirectory())){
            rootFile.mkdirs();
        }

        File commDBFile = new File(mSqliteDatabasePath + "/"+DbConst.COMMON);
        if (!commDBFile.exists()) {
            try {
                commDBFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // May open common.db first, since the user DAO is bound to it.
        DBHelper dBHelper = DBHelper.getInstance();
        UserDao daoHelper = dBHelper.getDataHelper(UserDao.class, PoUser.class);
        // 查找当前登录用户，有则使用该用户目录下的数据库
        PoUser mUser = daoHelper.getCurrentUser();
        if (mUser != null) {
            File userRootFile = new File(mSqliteDatabasePath);
            String userDatabasePath = "";
            // Both branches build the same path: root /r and user id 42 give /r/42/42.db.
            if(!userRootFile.exists()){
                userRootFile.mkdirs();
                userDatabasePath = userRootFile.getAbsolutePath()+"/"+ mUser.getUserId();
                File userRootFiles = new File(userDatabasePath);
                if(!(userRootFiles.exists() && userRootFiles.isDirectory())){
                    userRootFiles.mkdirs();
                }
                userDatabasePath = userRootFiles.getAbsolutePath()+"/"+ mUser.getUserId()+".db";
            }else{
                userDatabasePath = userRootFile.getAbsolutePath()+"/"+ mUser.getUserId();
                File userRootFiles = new File(userDatabasePath);
                if(!(userRootFiles.exists() && userRootFiles.isDirectory())){
                    userRootFiles.mkdirs();
                }
                userDatabasePath = userRootFiles.getAbsolutePath()+"/"+ mUser.getUserId()+".db";
            }
            if (!TextUtils.isEmpty(userDatabasePath)) {
                File userDBFile = new File(userDatabasePath);
                if (!(userDBFile.exists() && userDBFile.isFile())) {
                    try {
                        userDBFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                // 返回该文件的绝对路径
                return userDBFile.getAbsolutePath();
            }
        }

        // 如果没有登录的用户，默认返回公共库
        return commDBFile.getAbsolutePath();
    }

    /**
     * Called by DBHelper.init; later getDatabasePath calls build paths under this root.
     */
    public static void setSqliteDatabasePath(String databasePath) {
        mSqliteDatabasePath=databasePath;
    }

}
