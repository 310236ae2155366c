/*
 * Describes one statistics record: identifiers for the software, category and page, a click count,
 * a usage time, the phone's unique identifier and the app's version name and code. Four
 * constructors fill different subsets (every field, none, only softid and imei, or only the
 * category and page fields for lookups) and leave the rest null or zero. StatisticsDBManager
 * stores only the category, page, clicks and usetime fields, so softid, imei and the version
 * fields stay in memory.
 */
package com.zenritro.statistics.bean;

/**
 * 统计模块的BEAN
 */
public class StatisticsCommitBean
{
    // 软件名称Id
    private String softid;
    
    // 点击次数
    private int clicks;
    
    // 使用时间
    private long usetime;
    
    // 分类id
    private String classid;
    
    // 分类名称
    private String classname;
    
    // 页面名称id
    private String pageid;
    
    // 页面名称名称
    private String pagename;
    
    // 手机唯一标识
    private String imei;
    
    // 版本名称
    private String versionName;
    
    // 版本号
    private String versionCode;
    

    /**
     * @param softid 软件名称id
     * @param clicks 点击次数
     * @param usetime 使用时间
     * @param classid 分类id
     * @param classname 分类名称
     * @param pageid 页面id
     * @param pagename 页面名称
     * @param imei:手机唯一标识
     * @param versionName:版本名称
     * @param versionCode:版本号
     */
    public StatisticsCommitBean(String softid, int clicks, long usetime, String classid, String classname,
        String pageid, String pagename, String imei, String versionName, String versionCode)
    {
        super();
        this.softid = softid;
        this.clicks = clicks;
        this.usetime = usetime;
        this.classid = classid;
        this.classname = classname;
        this.pageid = pageid;
        this.pagename = pagename;
        this.imei = imei;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }
    
    /**
     * Every field keeps its default (null strings, zero clicks and usetime); the query methods of
     * StatisticsDBManager build beans this way and fill them through the setters.
     */
    public StatisticsCommitBean()
    {
        super();
    }
    
    /**
     * 初始化id
     * @param softid 软件名称
     * @param imei,手机唯一标识
     */
    public StatisticsCommitBean(String softid, String imei)
    {
        // The page and category fields stay null here, so this bean cannot act as a key for
        // pageid-based updates until setPageid is called.
        this.softid = softid;
        this.imei = imei;
    }
    
    /**
     * 初始化查询bean 方便直接查询
     * @param classid
     * @param classname
     * @param pageid
     * @param pagename
     */
    public StatisticsCommitBean(String classid, String classname, String pageid, String pagename)
    {
        // softid and imei stay null; pageid is the value StatisticsDBManager matches on in update,
        // queryOrCreate and clearData.
        this.classid = classid;
        this.classname = classname;
        this.pageid = pageid;
        this.pagename = pagename;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public String getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode(String versionCode)
    {
        this.versionCode = versionCode;
    }

    public String getSoftid()
    {
        return softid;
    }
    
    public void setSoftid(String softid)
    {
        this.softid = softid;
    }
    
    public int getClicks()
    {
        return clicks;
    }
    
    public void setClicks(int clicks)
    {
        // StatisticsDBManager.updateContent replaces this with the sum of the incoming and stored
        // counts, so the caller's bean is changed in place.
        this.clicks = clicks;
    }
    
    public long getUsetime()
    {
        return usetime;
    }
    
    public void setUsetime(long usetime)
    {
        // Overwritten the same way as clicks when an update merges with a stored row.
        this.usetime = usetime;
    }
    
    public String getClassid()
    {
        return classid;
    }
    
    public void setClassid(String classid)
    {
        this.classid = classid;
    }
    
    public String getClassname()
    {
        return classname;
    }

    public void setClassname(String classname)
    {
        this.classname = classname;
    }
    
    public String getPageid()
    {
        return pageid;
    }
    
    public void setPageid(String pageid)
    {
        // Changing pageid changes which table rows updates, lookups and clears target, since all
        // of them filter on pageid=?.
        this.pageid = pageid;
    }
    
    public String getPagename()
    {
        return pagename;
    }
    
    public void setPagename(String pagename)
    {
        this.pagename = pagename;
    }
    
    public String getImei()
    {
        return imei;
    }
    
    public void setImei(String imei)
    {
        this.imei = imei;
    }
    
    @Override
    public String toString()
    {
        // Null string fields print as the text null, which keeps the method usable on partly
        // filled beans.
        return "StatisticsCommitBean [softid=" + softid + ", clicks=" + clicks + ", usetime=" + usetime + ", classid="
                + classid + ", classname=" + classname + ", pageid=" + pageid + ", pagename=" + pagename + ", imei="
                + imei + ", versionName=" + versionName + ", versionCode=" + versionCode +"]";
    }
}
