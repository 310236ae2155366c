package com.solrano.common.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.solrano.common.com.Phone;
import com.solrano.common.user.UserBean;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Http请求：get、post、上传文件。结果放在 mInStream，出错时 mErrorFlag 为 true，
 * mErrorType 为错误类型(1 无网络,2 网络异常,3 无法连接服务器,4 超时,5 访问出错,6 HTTP错误,7 读取流错误,8 提交数据失败)
 */
public class HttpUtil {

	static int ConnectTimeout = 30000, // 连接超时，毫秒
			ReadTimeout = 30000; // 读取超时，毫秒

	final static String BOUNDARY = UUID.randomUUID().toString();

	// 返回的数据流
	public InputStream mInStream = null;
	// 是否出错
	public boolean mErrorFlag = false;
	// 错误类型，0 为没有错误
	public int mErrorType = 0;
	// 错误信息
	public String mErrorMsg = "";
	// 是否有网络
	public boolean mHaveNet = true;
	// 网络类型
	public String mNetType = "";
	// 接入点类型
	public String mAPNType = "";
	// 服务器IP
	public String mIP = "";

	public interface OnPostedListener {
		void posted(long postedSize, long totalSize);
	}

	public static HttpUtil get(Context context, String url, String params) {
		return request(context, joinUrl(url, addUserParams(url, params)), null, null, null);
	}

	/**
	 * 参数用 DES 加密后以 param 提交
	 */
	public static HttpUtil get(Context context, String url, String params, String DESKey) {
		String param = "param=" + UrlEncode(desEncrypt(addUserParams(url, params), DESKey));
		return request(context, joinUrl(url, param), null, null, null);
	}

	public static HttpUtil post(Context context, String url, String params) {
		return request(context, url, addUserParams(url, params), null, null);
	}

	/**
	 * 上传文件，文件为 file0、file1...，参数放在链接上
	 */
	public static HttpUtil postFiles(Context context, String url, String params,
			String[] filePathArray, OnPostedListener postedListener) {
		return request(context, joinUrl(url, addUserParams(url, params)), null,
				filePathArray == null ? new String[0] : filePathArray, postedListener);
	}

	/**
	 * 分页等参数之后加上手机参数
	 */
	public static String getParams(String params) {
		StringBuilder sb = new StringBuilder(params == null ? "" : params);
		if (sb.length() > 0) {
			sb.append("&");
		}
		sb.append("imei=").append(UrlEncode(Phone.IMEI));
		sb.append("&phonename=").append(UrlEncode(Phone.Model));
		sb.append("&phonevs=").append(UrlEncode(Phone.VsSDK));
		sb.append("&phonevsno=").append(UrlEncode(Phone.VsRelease));
		return sb.toString();
	}

	/**
	 * 检查网络并打开连接；没有网络时返回 null，错误记在 http 上
	 */
	public static HttpURLConnection getHttpURLConnection(Context context,
			String url, HttpUtil http, boolean isPost) throws IOException {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				http.mHaveNet = false;
				http.setError(1, "没有网络链接");
				return null;
			}
			http.mNetType = info.getTypeName();
			http.mAPNType = info.getExtraInfo() == null ? http.mNetType : info.getExtraInfo();
		}
		URL u = new URL(asciiUrl(url));
		http.mIP = u.getHost();
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(ConnectTimeout);
		conn.setReadTimeout(ReadTimeout);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Accept-Language", "zh-CN");
		if (isPost) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
		} else {
			conn.setRequestMethod("GET");
		}
		return conn;
	}

	/** 链接里的非 ASCII 字符按 UTF-8 转义（Android 的网络栈发请求时也这样转） */
	private static String asciiUrl(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int cp = url.codePointAt(i);
			sb.append(cp < 0x80 ? String.valueOf((char) cp) : URLEncoder.encode(new String(Character.toChars(cp)), "UTF-8"));
		}
		return sb.toString();
	}

	private static HttpUtil request(Context context, String url, String form,
			String[] filePathArray, OnPostedListener postedListener) {
		HttpUtil http = new HttpUtil();
		HttpURLConnection conn;
		try {
			conn = getHttpURLConnection(context, url, http, form != null || filePathArray != null);
			if (conn == null) {
				return http;
			}
		} catch (IOException e) {
			http.setError(5, "访问出错");
			return http;
		}
		boolean posting = false;
		try {
			if (form != null || filePathArray != null) {
				DataOutputStream out;
				if (filePathArray != null) {
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
					conn.setChunkedStreamingMode(20 * 1024);
					out = new DataOutputStream(conn.getOutputStream());
					posting = true;
					uploadFiles(out, filePathArray, postedListener);
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					out = new DataOutputStream(conn.getOutputStream());
					posting = true;
					out.write(form.getBytes("UTF-8"));
				}
				out.flush();
				out.close();
				posting = false;
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				http.setError(6, "HTTP协议中错误信号");
				conn.disconnect();
				return http;
			}
			try {
				http.mInStream = conn.getInputStream();
			} catch (IOException e) {
				http.setError(7, "读取HTTP流错误");
			}
		} catch (UnknownHostException e) {
			http.setError(3, "无法连接目标服务器");
		} catch (ConnectException e) {
			http.setError(3, "无法连接目标服务器");
		} catch (SocketTimeoutException e) {
			http.setError(4, "网络异常");
		} catch (IOException e) {
			if (posting) {
				http.setError(8, "提交数据失败");
			} else {
				http.setError(2, "网络异常");
			}
		} catch (Exception e) {
			http.setError(5, "访问出错");
		}
		return http;
	}

	private void setError(int type, String msg) {
		mErrorFlag = true;
		mErrorType = type;
		mErrorMsg = msg;
	}

	private static void uploadFiles(DataOutputStream out, String[] filePathArray,
			OnPostedListener postedListener) throws IOException {
		long totalSize = 0;
		long postedSize = 0;
		for (String filePath : filePathArray) {
			totalSize += new File(filePath).length();
		}
		int fileIndex = 0;
		for (String filePath : filePathArray) {
			File file = new File(filePath);
			StringBuilder head = new StringBuilder();
			head.append("--").append(BOUNDARY).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"file").append(fileIndex++);
			head.append("\"; filename=\"").append(file.getName()).append("\"\r\n");
			head.append("Content-Type: application/octet-stream; charset=UTF-8\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			InputStream is = new FileInputStream(file);
			try {
				byte[] buffer = new byte[1024 * 4];
				int len;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					postedSize += len;
					if (postedListener != null) {
						postedListener.posted(postedSize, totalSize);
					}
				}
			} finally {
				is.close();
			}
			out.write("\r\n".getBytes());
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes());
	}

	/** 加上登录用户的 lxt */
	private static String addUserParams(String url, String params) {
		if (params == null) {
			params = "";
		}
		if (!TextUtils.isEmpty(UserBean.lxt) && !params.contains("lxt=") && !url.contains("lxt=")) {
			params += (params.length() > 0 ? "&" : "") + "lxt=" + UrlEncode(UserBean.lxt);
		}
		return params;
	}

	private static String joinUrl(String url, String params) {
		if (TextUtils.isEmpty(params)) {
			return url;
		}
		if (params.startsWith("&")) {
			params = params.substring(1);
		}
		return url + (url.indexOf('?') > -1 ? "&" : "?") + params;
	}

	private static String desEncrypt(String text, String key) {
		try {
			byte[] keyBytes = key.getBytes("UTF-8");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
					new IvParameterSpec(keyBytes, 0, 8));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalArgumentException("DES error: " + e);
		}
	}

	/**
	 * 编码提交
	 */
	public static String UrlEncode(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/**
	 * HTML 编码（&lt; &gt; &amp; &quot;）后按表单编码提交
	 */
	public static String HtmlEncode(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		String html = str.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
		return UrlEncode(html);
	}
}
