/*
 * Performs HTTP requests over HttpURLConnection for GET, download, POST and multipart upload, and
 * returns an Http holder with the connection and the status code. Before connecting, each request
 * checks the active network and appends the shared device and channel query string plus the
 * network name to the URL. On a cmwap APN it connects to a fixed proxy address and sends the real
 * host in a header. The four-argument Request retries once when the first attempt yields zero or
 * below. Callers read the response from Conn and then call Disconnect.
 */
package com.solrano.common.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrano.common.app.LXApplication;
import com.solrano.common.com.Phone;
import com.solrano.common.config.LXGlobal;
import com.solrano.common.utils.ULog;
import com.solrano.common.utils.URegex;
import com.solrano.common.utils.UString;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class Http {
	/**
	 * These are shared by all requests. A request whose timeout is above 300000 ms overwrites both
	 * fields, and later requests keep that larger value.
	 */
	static int ConnectTimeout = 300000, // 连接超时，毫秒
			ReadTimeout = 300000; // 读取超时，毫秒

	/**
	 * Generated once when the class is loaded, and used both in the Content-Type header and as the
	 * delimiter of every multipart part.
	 */
	final static String BOUNDARY = UUID.randomUUID().toString();

	/**
	 * Fetched at class load from the application context, so LXApplication must already have a
	 * context when Http is first used.
	 */
	final static ConnectivityManager ConnManager = (ConnectivityManager) LXApplication
			.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

	/**
	 * Computed once at class load with each value URL-encoded, then appended to every request URL.
	 */
	final static String params = "imei="
			+ HttpUtility.UrlEncode(Phone.IMEI) + "&phonename="
			+ HttpUtility.UrlEncode(Phone.Model) + "&phonevs="
			+ HttpUtility.UrlEncode(Phone.VsSDK) + "&phonevsno="
			+ HttpUtility.UrlEncode(Phone.VsRelease) + "&channelkey="
			+ HttpUtility.UrlEncode(LXGlobal.ChannelKey) + "&keyvalue="
			+ HttpUtility.UrlEncode(LXGlobal.KeyValue);

	public HttpURLConnection Conn = null;
	/**
	 * 0 means no request was made because there was no active network, and -1 or -100 mean an
	 * exception was caught. Any other value is the HTTP status code.
	 */
	public int ReturnCode = 0;

	public static Http Get(String url) {
		return Request(url, "", "get");
	}

	public static Http Get(String url, int timeout) {
		return Request(url, "", "get", timeout);
	}

	public static Http Post(String url, String formString) {
		return Request(url, formString, "post");
	}

	public static Http Post(String url, String formString, int timeout) {
		return Request(url, formString, "post", timeout);
	}

	public static Http Upload(String url, String fromString,
			String[] filePathArray, OnPostedListener postedListener) {
		return Request(url, fromString, "upload", filePathArray, postedListener);
	}

	public static Http Request(String url, String formString, String method) {
		return Request(url, formString, method, 0);
	}

	/**
	 * A timeout of 0 leaves the shared timeouts unchanged. A second attempt is made when
	 * ReturnCode is 0 or negative, that is, with no network or after an exception.
	 */
	public static Http Request(String url, String formString, String method,
			int timeout) {
		Http http = Request(url, formString, method, null, null, timeout);
		if (http.ReturnCode <= 0) {
			http = Request(url, formString, method, null, null, timeout);
		}
		return http;
	}

	public static Http Request(String url, String formString, String method,
			String[] filePathArray, OnPostedListener postedListener) {
		return Request(url, formString, method, filePathArray, postedListener,
				0);
	}

	/**
	 * Returns true only when an active network exists and reports itself available.
	 */
	public static boolean IsAvailable() {
		NetworkInfo activeNetInfo = ConnManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	public static Http Request(String url, String formString, String method,
			String[] filePathArray, OnPostedListener postedListener, int timeout) {
		Http http = new Http();
		DataOutputStream outStream = null;
		try {
			NetworkInfo activeNetInfo = ConnManager.getActiveNetworkInfo();
			// Without an active network the holder comes back with a null Conn and ReturnCode 0.
			if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
				return http;
			}

			String NetType = activeNetInfo.getTypeName();
			String APNType = activeNetInfo.getExtraInfo();
			if (NetType == null)
				NetType = "";
			// The extra info falls back to the type name, so the network parameter below is never
			// null.
			if (APNType == null)
				APNType = NetType;

			if (url.indexOf('?') > -1) {
				url += "&";
			} else {
				url += "?";
			}
			url += params + "&network=" + HttpUtility.UrlEncode(APNType);
			ULog.d(url);

			if (timeout > 300000) {
				ConnectTimeout = timeout;
				ReadTimeout = timeout;
			}

			try {
				URL vURL = null;
				// CMWAP goes through the carrier proxy; the real host is sent in X-Online-Host
				if (APNType.equals("cmwap") || APNType.equals("CMWAP")) {
					String doMain = URegex.Match(url, "//[^/]+").replace("//",
							"");
					vURL = new URL(url.replace(doMain, "10.0.0.172"));
					http.Conn = (HttpURLConnection) vURL.openConnection();
					http.Conn.setRequestProperty("X-Online-Host", doMain);
				} else {
					vURL = new URL(url);
					http.Conn = (HttpURLConnection) vURL.openConnection();
				}
				http.Conn.setDoInput(true);
				http.Conn.setDoInput(true);
				http.Conn.setConnectTimeout(ConnectTimeout);
				http.Conn.setReadTimeout(ReadTimeout);
				http.Conn.setInstanceFollowRedirects(true);

				http.Conn.setRequestProperty("Charset", "UTF-8");
				http.Conn.setRequestProperty("Connection", "Keep-Alive");
				http.Conn
						.setRequestProperty(
								"Accept",
								"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				http.Conn.setRequestProperty("Accept-Language", "zh-CN");
				http.Conn
						.setRequestProperty(
								"User-Agent",
								"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");

				// Both "get" and "download" use GET. Any other method string, including "post" and
				// "upload", sends a POST body.
				if (method.equals("get")) {
					http.Conn.setRequestMethod("GET");
				} else if (method.equals("download"))
					http.Conn.setRequestMethod("GET");
				else {
					http.Conn.setRequestMethod("POST");
					http.Conn.setUseCaches(false);
					http.Conn.setDoOutput(true);
					if (method.equals("upload")) {
						http.Conn.setRequestProperty("Content-Type",
								"multipart/form-data;boundary=" + BOUNDARY);
						// Chunked mode streams the body in 20 KB chunks, so the file sizes need
						// not be known up front for a Content-Length.
						http.Conn.setChunkedStreamingMode(20 * 1024);
					}

					// Opening the output stream connects, so every request property must be set
					// before this point.
					outStream = new DataOutputStream(
							http.Conn.getOutputStream());

					// For uploads the file parts and the closing boundary are written first, and
					// formString, if any, follows after them.
					if (method.equals("upload")) {
						UploadFiles(http.Conn, filePathArray, postedListener,
								outStream);
					}

					if (!UString.IsNullOrEmpty(formString))
						outStream.writeBytes(formString);

					outStream.flush();
					outStream.close();
					// Clearing the reference keeps the finally block from closing the stream a
					// second time.
					outStream = null;
				}
				// Sends any pending request and blocks until the status line arrives, within
				// ReadTimeout.
				http.ReturnCode = http.Conn.getResponseCode();
			} catch (Exception e) {
				// -1 results only when the whole lowercased exception text equals "timeout" or
				// "time out". Any other text, such as one that starts with a class name, gives
				// -100.
				String msg = e.toString().toLowerCase();
				ULog.e("UHttp request by get error, msg " + msg);
				if (msg.equals("timeout") || msg.equals("time out"))
					http.ReturnCode = -1;
				else
					http.ReturnCode = -100;
			}
			return http;
		} finally {
			// Reached with a stream still open only when an exception interrupted the POST body.
			// Close errors are logged, not thrown.
			if (outStream != null) {
				try {
					outStream.flush();
					outStream.close();
				} catch (Exception er) {
					ULog.e("Http request DataOutputStream close error, msg "
							+ er.toString());
				}
			}
		}
	}

	public void Disconnect() {
		Disconnect(Conn);
	}

	/**
	 * Accepts a null connection and logs disconnect errors instead of throwing them.
	 */
	public static void Disconnect(HttpURLConnection conn) {
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception er) {
				ULog.e("Http CloseConn error, msg " + er.toString());
			}
		}
	}

	/**
	 * Writes each file as a multipart part headed by the boundary, then writes the closing
	 * delimiter. Any I/O failure is rethrown as a RuntimeException, which the caller's catch turns
	 * into ReturnCode -100.
	 */
	public static void UploadFiles(HttpURLConnection conn,
			String[] filePathArray, OnPostedListener postedListener,
			DataOutputStream outStream) {
		try {
			// 600 * 60 * 1000 = 36,000,000 ms, which is ten hours.
			conn.setReadTimeout(600 * 60 * 1000);

			if (filePathArray != null) {
				long totalSize = 0;
				long postedSize = 0;
				// The total is summed only when a listener exists, because it is used only for
				// progress callbacks.
				if (postedListener != null) {
					for (String filePath : filePathArray) {
						File file = new File(filePath);
						totalSize += file.length();
					}
				}
				int fileIndex = 0;
				for (String filePath : filePathArray) {
					File file = new File(filePath);
					StringBuilder fileExplain = new StringBuilder();
					fileExplain.append("--");
					fileExplain.append(BOUNDARY);
					fileExplain.append("\r\n");
					fileExplain
							.append("Content-Disposition: form-data; name=\"file");
					// Parts are named file0, file1 and so on, in array order.
					fileExplain.append(fileIndex++);
					fileExplain.append("\"; filename=\"");
					fileExplain.append(file.getName());
					fileExplain.append("\"");
					fileExplain.append("\r\n");
					fileExplain
							.append("Content-Type: application/octet-stream; charset=UTF-8");
					fileExplain.append("\r\n");
					fileExplain.append("\r\n");
					outStream.write(fileExplain.toString().getBytes());
					InputStream is = new FileInputStream(file);
					byte[] buffer = new byte[1024 * 4];
					int len = 0;
					// Example with full 4096-byte reads: files of 5000 and 3000 bytes give
					// totalSize 8000, and posted reports 4096, 5000 and 8000.
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
						outStream.flush();
						if (postedListener != null) {
							postedSize += len;
							postedListener.posted(postedSize, totalSize);
						}
					}
					is.close();
					outStream.write("\r\n".getBytes());
				}
				// The closing delimiter is the boundary followed by two dashes.
				byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
				outStream.write(end_data);
			}
		} catch (Exception e) {
			ULog.e("UHttp UploadFiles error, msg " + e.toString());
			throw new RuntimeException(e);
		}
	}
	
	public interface OnPostedListener {
		void posted(long postedSize, long totalSize);
	}

}
