/*
 * Creates files along with their parent folders and writes strings to them as UTF-8. The result of
 * createFile can go straight to saveStringToFile, which returns false for the null that createFile
 * gives on failure.
 */
package com.zenritro.statistics.java.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class IoUtils
{
    /** 创建文件（连同所在的文件夹），失败时返回 null */
    public static File createFile(String path)
    {
        File file = new File(path);
        try
        {
            if (file.getParentFile() != null)
            {
                file.getParentFile().mkdirs();
            }
            // An existing file is returned untouched; any old contents are only replaced when
            // saveStringToFile opens it.
            if (!file.exists())
            {
                file.createNewFile();
            }
            return file;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /** 文字以 UTF-8 写入文件 */
    public static boolean saveStringToFile(File file, String content)
    {
        if (file == null)
        {
            return false;
        }
        try
        {
            // FileOutputStream truncates existing content, so this overwrites rather than appends;
            // closing in finally releases the handle even when the write throws.
            OutputStream out = new FileOutputStream(file);
            try
            {
                out.write(content.getBytes("UTF-8"));
            }
            finally
            {
                out.close();
            }
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
