/*
 * Carries a two-dimensional string table of initial rows together with the target database name
 * and version as one serializable value.
 */
package com.zenritro.statistics.bean;

import java.io.Serializable;

/**
 * 用来初始化数据,添加到一个新创建的数据库里面
 */
public class InitDataBean implements Serializable
{
    
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 初始化数据
     */
    public String[][] datas;
    
    /**
     * 数据库名字
     */
    public String dbName;
    
    /**
     * 数据库版本
     */
    public int dbVersion;
    
    public InitDataBean(String[][] datas, String dbName, int dbVersion)
    {
        super();
        this.datas = datas;
        this.dbName = dbName;
        this.dbVersion = dbVersion;
    }
    
}
