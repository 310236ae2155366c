/*
 * Configures the framework DBHelper with a name, a version and creation statements, and sends its
 * UpgradeDB hook straight to the parent's onUpgrade.
 */
package com.zenritro.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenritro.statistics.framework.db.DBHelper;

import java.util.List;

/**
 * 数据库帮助类
 */
public class MyDBHelper extends DBHelper
{
    public MyDBHelper(String dbName, int dbVersion, List<String> databaseCreate, Context context)
    {
        super(dbName, dbVersion, databaseCreate, context);
        
    }
    
    @Override
    protected void UpgradeDB(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        super.onUpgrade(db, oldVersion, newVersion);
    }
    
}
