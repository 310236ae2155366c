/*
 * Builds Apache DefaultHttpClient instances with a pooled connection manager, three timeouts, the
 * content charset from ConfigProperties.ENCODING, and a route planner that asks the JVM's default
 * ProxySelector. The two public methods both call build and differ only in whether an https scheme
 * is registered. That scheme uses the nested SslSocketFactory, which turns on host name checking
 * and completes the TLS handshake as soon as a socket is connected or layered.
 */
package com.solrano.forum.special.http;

import com.solrano.forum.special.config.ConfigProperties;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 创建HttpClient：cm 取连接超时，ct 连接超时，st 读超时（毫秒）；代理取系统设置（http.proxyHost 等）
 */
public class HttpClientHelper {

	public static DefaultHttpClient buildHttpClient(int cm, int ct, int st) {
		return build(false, cm, ct, st);
	}

	public static DefaultHttpClient buildHttpsClient(int cm, int ct, int st) {
		return build(true, cm, ct, st);
	}

	private static DefaultHttpClient build(boolean https, int cm, int ct, int st) {
		SchemeRegistry registry = new SchemeRegistry();
		// Only http on port 80 is registered by default, so a client from buildHttpClient has no
		// scheme for https URLs.
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		if (https) {
			registry.register(new Scheme("https", 443, new SslSocketFactory()));
		}
		HttpParams params = new BasicHttpParams();
		// cm limits the wait for a free pooled connection, ct limits the TCP connect, and st
		// limits each socket read.
		HttpClientParams.setConnectionManagerTimeout(params, cm);
		HttpConnectionParams.setConnectionTimeout(params, ct);
		HttpConnectionParams.setSoTimeout(params, st);
		HttpProtocolParams.setContentCharset(params, ConfigProperties.ENCODING);
		DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager(registry), params);
		client.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
		return client;
	}

	/** https：系统默认的SSL设置（信任库、主机名校验） */
	private static class SslSocketFactory implements SchemeLayeredSocketFactory {
		/**
		 * Taken from SSLSocketFactory.getDefault(), so the platform's default trust store and key
		 * managers apply.
		 */
		private final javax.net.ssl.SSLSocketFactory ssl = (javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory
				.getDefault();

		private Socket verify(Socket socket) throws IOException {
			SSLSocket s = (SSLSocket) socket;
			SSLParameters p = s.getSSLParameters();
			// Setting the endpoint identification algorithm to HTTPS makes the handshake check the
			// server certificate against the host name. startHandshake runs the handshake now, so
			// a failure shows up as an IOException from the connect call rather than on the first
			// read.
			p.setEndpointIdentificationAlgorithm("HTTPS");
			s.setSSLParameters(p);
			s.startHandshake();
			return s;
		}

		@Override
		public Socket createSocket(HttpParams params) throws IOException {
			return ssl.createSocket();
		}

		@Override
		public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local,
				HttpParams params) throws IOException {
			// A socket from createSocket is reused, otherwise a new unconnected one is made. It is
			// then bound, connected with the connection timeout and given the read timeout from
			// params before verify runs.
			Socket s = sock != null ? sock : ssl.createSocket();
			if (local != null) {
				s.bind(local);
			}
			s.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
			s.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			return verify(s);
		}

		@Override
		public boolean isSecure(Socket sock) {
			return sock instanceof SSLSocket;
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params)
				throws IOException {
			// Wraps an already connected socket, such as a proxy tunnel, in TLS for the target
			// host. autoClose true means closing the TLS socket also closes the socket underneath.
			return verify(ssl.createSocket(socket, target, port, true));
		}
	}
}
