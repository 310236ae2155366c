/*
 * Compresses and decompresses data with GZIP for byte arrays, Base64 strings, files and streams.
 * Every path leads to the two stream methods compress(InputStream, OutputStream) and
 * decompress(InputStream, OutputStream), which copy in BUFFER-sized chunks and rethrow IOException
 * as RuntimeException. The byte-array and file methods wrap in-memory or file streams around them,
 * and the string methods add android.util.Base64 and the platform default charset. Most wrappers
 * catch and print exceptions, so failure shows up as a null or unchanged result, an empty string,
 * or a source file left in place.
 */
package com.solrano.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP压缩解压缩工具类
 */
public abstract class GzipUtils
{
    /**
     * 压缩文件扩展名
     */
    public static final String EXT = ".gz";
    
    /**
     * 读写缓冲区大小
     */
    public static final int BUFFER = 1024;
    
    /**
     * 将给定的二进制数据使用GZIP进行压缩
     * @param data 待压缩的二进制数据
     * @return 压缩的二进制数据
     */
    public static byte[] compress(byte[] data)
    {
    	// Stays null if compression throws, so callers get null rather than an exception; the
    	// RuntimeException from the stream method is caught below.
    	byte[] output = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
	        compress(bais, baos);
	        output = baos.toByteArray();
	        if (baos != null) {
				baos.flush();
				baos.close();
			}
	        if (bais != null) {
	        	bais.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return output;
    }
    
    /**
     * 将字符串进行GZIP压缩，并返回Base64编码的数据
     * @param data 待压缩的数据
     * @return Base64编码的数据，输入为空时返回空字符串
     */
    public static String compressToBase64String(String data){
		// Null and empty input both give an empty string without compressing;
		// decompressFromBase64String applies the same rule, so an empty string round-trips.
		if (data == null || data.length() == 0) {
			return "";
		}
		// getBytes uses the platform default charset, and decompressFromBase64String rebuilds the
		// text with the same default, so both ends need matching charsets.
		byte[] conten = GzipUtils.compress(data.getBytes());
		
		// Encoded with the DEFAULT flag, which the decoding methods below also pass.
		return android.util.Base64.encodeToString(conten, android.util.Base64.DEFAULT);
    }
    
    /**
     * GZIP压缩文件，并删除源文件
     * @param file 待压缩文件
     */
    public static void compress(File file)
    {
        try
        {
            // Deletion is on, so the source is removed once its .gz copy is complete.
            compress(file, true);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * GZIP压缩文件
     * @param file 待压缩文件
     * @param delete 是否删除源文件
     */
    public static void compress(File file, boolean delete)
    {
        boolean done = false;
        try
        {
            FileInputStream fis = new FileInputStream(file);
            // The output sits next to the source with EXT appended, e.g. /data/log.txt becomes
            // /data/log.txt.gz; an existing file of that name is overwritten.
            FileOutputStream fos = new FileOutputStream(file.getPath() + EXT);
            compress(fis, fos);
            // Set only after the stream copy returns, so an exception while opening or copying
            // leaves it false.
            done = true;
            if(fis != null){
            	fis.close();
            }
            if (fos != null) {
				fos.flush();
				fos.close();
			}
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        // Runs only when compression completed, so the source is kept if the ".gz" output
        // is missing or partial.
        if (delete && done)
        {
            file.delete();
        }
    }
    
    /**
     * GZIP压缩数据流
     * @param is 数据输入流
     * @param os 数据输出流
     */
    public static void compress(InputStream is, OutputStream os)
    {
    	try {
			GZIPOutputStream gos = new GZIPOutputStream(os);
	        
	        int count;
	        byte data[] = new byte[BUFFER];
	        // Copies in chunks of at most BUFFER bytes until read returns -1; a 2500-byte input is
	        // written as 1024, 1024 and 452 bytes.
	        while ((count = is.read(data, 0, BUFFER)) != -1)
	        {
	            gos.write(data, 0, count);
	        }
	        if (gos != null) {
	        	// finish writes the remaining deflated data and the GZIP trailer; close also
	        	// closes os, so the caller's output stream is closed when this returns.
	        	gos.finish();
	        	gos.flush();
				gos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown unchecked so the wrappers' catch blocks see the failure and compress(File,
			// boolean) leaves done false.
			throw new RuntimeException(e);
		}
    }
    
    /**
     * GZIP压缩指定文件，并删除源文件
     * @param path 待压缩文件路径
     */
    public static void compress(String path)
    {
        // Delegates with deletion on, so the file at path is removed after a successful compress.
        compress(path, true);
    }
    
    /**
     * GZIP压缩指定文件
     * @param path 待压缩文件路径
     * @param delete 是否删除源文件
     */
    public static void compress(String path, boolean delete)
    {
        try
        {
            // A null path makes new File throw, which is caught and printed below.
            File file = new File(path);
            compress(file, delete);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * 将给定的二进制数据使用GZIP进行解压缩
     * @param data 待解压缩的二进制数据
     * @return 解压缩的二进制数据
     */
    public static byte[] decompress(byte[] data)
    {
        // A null array throws in this constructor, outside the try, so that exception reaches the
        // caller.
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            decompress(bais, baos);
            // Reassigned only when decompression succeeds; if it throws, data still holds the
            // input and those bytes are returned unchanged.
            data = baos.toByteArray();
            if (baos != null) {
				baos.flush();
				baos.close();
			}
            if (bais != null) {
            	bais.close();
			}
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        return data;
    }
    
    /**
     * 将经过Base64编码并且压缩的数据进行解压缩
     * @param str 经过Base64编码并且压缩的数据
     * @return 解压缩后的数据，输入为空时返回空字符串
     */
    public static String decompressFromBase64String(String str){
    	if (str == null || str.length() == 0) {
			return "";
		}
    	// Decoded with the same DEFAULT flag used in compressToBase64String.
    	byte[] tmp = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    	byte[] conten = decompress(tmp);
    	// Uses the platform default charset, matching getBytes in compressToBase64String.
    	return new String(conten);
    }
    
    /**
     * 将经过Base64编码并且压缩的二进制流转换为字符串
     * @param inStream 经过Base64编码并且压缩的二进制流
     * @return 解压缩后的数据
     */
    public static String decompressFromBase64Stream(InputStream inStream){
    	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    	int count;
    	String value = "";
        byte data[] = new byte[BUFFER];
        try {
			// The whole stream is read into memory first because Base64 decoding here works on a
			// complete byte array; inStream itself is left open.
			while ((count = inStream.read(data, 0, BUFFER)) != -1)
			{
			    outStream.write(data, 0, count);
			}
			outStream.flush();
			outStream.close();
			byte[] tmp = android.util.Base64.decode(outStream.toByteArray(), android.util.Base64.DEFAULT);
			byte[] conten = decompress(tmp);
			value = new String(conten);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Stays the empty string when reading, decoding or conversion throws.
        return value;
    }
    
    /**
     * GZIP解压缩指定文件，并删除源文件
     * @param file 待解压缩文件
     */
    public static void decompress(File file)
    {
        // Delegates with deletion on, so the .gz file is removed after a complete decompression.
        decompress(file, true);
    }
    
    /**
     * GZIP解压缩指定文件
     * @param file 待解压缩文件
     * @param delete 是否删除源文件
     */
    public static void decompress(File file, boolean delete)
    {
        boolean done = false;
        try
        {
            FileInputStream fis = new FileInputStream(file);
            // The output name removes every occurrence of EXT from the path, e.g. /data/log.txt.gz
            // becomes /data/log.txt, and /data/a.gz.gz becomes /data/a.
            FileOutputStream fos = new FileOutputStream(file.getPath().replace(EXT, ""));
            decompress(fis, fos);
            // Set only after the stream copy returns; a corrupt or unreadable input leaves it
            // false.
            done = true;
            if(fis != null){
            	fis.close();
            }
            if (fos != null) {
				fos.flush();
				fos.close();
			}
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        // Runs only when decompression completed, so the .gz file is kept when no complete
        // output was written.
        if (delete && done)
        {
            file.delete();
        }
    }
    
    /**
     * GZIP解压缩数据流
     * @param is 数据输入流
     * @param os 数据输出流
     */
    public static void decompress(InputStream is, OutputStream os)
    {
        try {
			// The constructor reads and checks the GZIP header at once, so input that is not GZIP
			// fails here with an IOException.
			GZIPInputStream gis = new GZIPInputStream(is);
			
			int count;
			byte data[] = new byte[BUFFER];
			// Reads decompressed bytes up to BUFFER at a time and writes each chunk to os; a
			// truncated stream raises IOException, which is rethrown unchecked below.
			while ((count = gis.read(data, 0, BUFFER)) != -1)
			{
				os.write(data, 0, count);
			}
			if (gis != null) {
				// Closing gis also closes is; os is left open, and the wrappers close it
				// themselves.
				gis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
    }
    
    /**
     * GZIP解压缩指定文件，并删除源文件
     * @param path 待解压缩文件路径
     */
    public static void decompress(String path)
    {
        decompress(path, true);
    }
    
    /**
     * GZIP解压缩指定文件
     * @param path 待解压缩文件路径
     * @param delete 是否删除源文件
     */
    public static void decompress(String path, boolean delete)
    {
        try
        {
            // Any exception reaching this catch, such as one from new File on a null path, is
            // dropped without printing.
            File file = new File(path);
            decompress(file, delete);
        }
        catch (Exception e) {
		}
    }
    
    /**
     * Round-trips a sample JSON string through compressToBase64String and
     * decompressFromBase64String and prints both results, so the second printed line should equal
     * the input.
     */
    public static void main(String[] args) {
    	String s = "{\"errortype\":\"0\",\"page\":\"1\",\"pagesize\":\"10\",\"total\":\"1000\",\"myinfo\":{\"userid\":890724,\"nick\":\"DemoUser\",\"signname\":\"Sample signature\",\"img\":\"http://avatar.example/headimg/90X90/GG/head_18.png\",\"sex\":0,\"fricount\":1000},\"alist\":[{\"itemno\":43097205,\"userid\":890724,\"friuserid\":777777,\"typeid\":0,\"frinick\":\"Friend01\",\"memonick\":\"Memo01\",\"signname\":\"Signature 01\",\"img\":\"http://avatar.example/headimg/90X90/MM/head_34.png\"},{\"itemno\":42021712,\"userid\":890724,\"friuserid\":13333,\"typeid\":0,\"frinick\":\"Friend02\",\"memonick\":\"Memo02\",\"signname\":\"Signature 02\",\"img\":\"http://avatar.example/headimg/90X90/GG/head_16.png\"},{\"itemno\":41754437,\"userid\":890724,\"friuserid\":88688,\"typeid\":0,\"frinick\":\"Friend03\",\"memonick\":\"Memo03\",\"signname\":\"Signature 03\",\"img\":\"http://media2.example/d22/prev/20130710/3/75089742_0.jpg\"},{\"itemno\":39194688,\"userid\":890724,\"friuserid\":18088,\"typeid\":0,\"frinick\":\"Friend04\",\"memonick\":\"Memo04\",\"signname\":\"Signature 04\",\"img\":\"http://avatar.example/headimg/90X90/other/head_45.png\"},{\"itemno\":39194080,\"userid\":890724,\"friuserid\":88988,\"typeid\":0,\"frinick\":\"Friend05\",\"memonick\":\"Memo05\",\"signname\":\"Signature 05\",\"img\":\"http://avatar.example/headimg/90X90/other/head_180.png\"},{\"itemno\":39180559,\"userid\":890724,\"friuserid\":666666,\"typeid\":0,\"frinick\":\"Friend06\",\"memonick\":\"Memo06\",\"signname\":\"Signature 06\",\"img\":\"http://media12.example/12xe/prev/20130122/15/70820154_0.jpg\"},{\"itemno\":37855213,\"userid\":890724,\"friuserid\":33520,\"typeid\":0,\"frinick\":\"Friend07\",\"memonick\":\"Friend07\",\"signname\":\"Signature 07\",\"img\":\"http://avatar.example/headimg/90X90/other/head_44.png\"},{\"itemno\":33655176,\"userid\":890724,\"friuserid\":9866022,\"typeid\":0,\"frinick\":\"Friend08\",\"memonick\":\"Friend08\",\"signname\":\"Signature 08\",\"img\":\"http://avatar.example/headimg/90X90/other/head_37.png\"},{\"itemno\":33655052,\"userid\":890724,\"friuserid\":888999,\"typeid\":0,\"frinick\":\"Friend09\",\"memonick\":\"Memo09\",\"signname\":\"Signature 09\",\"img\":\"http://media10.example/10xi/prev/20120722/16/65525416_0.jpg\"},{\"itemno\":43097423,\"userid\":890724,\"friuserid\":15430,\"typeid\":0,\"frinick\":\"Friend10\",\"memonick\":\"Memo10\",\"signname\":\"\",\"img\":\"http://media11.example/11xe/prev/20120731/1/65769933_0.jpg\"}]}" ;
		String ss = GzipUtils.compressToBase64String(s);
		System.out.println(ss);
		String ss2 = GzipUtils.decompressFromBase64String(ss);
		System.out.println(ss2);
	}
    
}
