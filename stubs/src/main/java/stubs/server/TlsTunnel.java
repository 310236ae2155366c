/*
 * Part of the stand-in server (see StubServer): the https side. The JVM's https.proxyHost/https.proxyPort
 * send each https request here as CONNECT host:443; this answers it, takes over the tunnel with TLS from the
 * key the build makes (target/stub-tls.jks, named by javax.net.ssl.trustStore, which the client trusts),
 * and relays the decrypted HTTP to the plain stand-in server, which routes it by its Host header.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class TlsTunnel {

	private TlsTunnel() {
	}

	/** Listens on https.proxyPort when it and the key store are set; plainPort is the stand-in server's. */
	static void start(int plainPort) {
		String port = System.getProperty("https.proxyPort");
		String store = System.getProperty("javax.net.ssl.trustStore");
		if (port == null || store == null) {
			return;
		}
		try {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			try (InputStream in = new FileInputStream(store)) {
				ks.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, password);
			SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
			tls.init(kmf.getKeyManagers(), null, null);
			// Robolectric puts Conscrypt first among the JVM's security providers when a test starts, and the
			// JDK's TLS classes then fail to set up; setting them up here, before any test, keeps the JDK's.
			tls.createSSLEngine();
			HttpsURLConnection.getDefaultSSLSocketFactory();
			ServerSocket server = new ServerSocket(Integer.parseInt(port), 64, InetAddress.getLoopbackAddress());
			Thread accept = new Thread(() -> {
				while (true) {
					try {
						Socket client = server.accept();
						daemon(() -> tunnel(client, tls, plainPort), "stub-tls").start();
					} catch (IOException e) {
						return;
					}
				}
			}, "stub-tls-accept");
			accept.setDaemon(true);
			accept.start();
		} catch (Exception e) {
			throw new IllegalStateException("https stand-in: " + e, e);
		}
	}

	private static void tunnel(Socket client, SSLContext tls, int plainPort) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			String head = readHead(in);
			String[] line = head.split("\r\n")[0].split(" ");
			if (line.length < 2 || !"CONNECT".equalsIgnoreCase(line[0])) {
				c.getOutputStream().write("HTTP/1.1 405 Only CONNECT\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				return;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			c.getOutputStream().flush();
			String host = line[1].replaceAll(":\\d+$", "");
			SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(c, host, c.getPort(), true);
			secure.setUseClientMode(false);
			secure.startHandshake();
			try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), plainPort)) {
				Thread up = daemon(() -> pipe(secure, plain), "stub-tls-up");
				up.start();
				pipe(plain, secure);
				up.join(1000);
			}
		} catch (Exception e) {
			// a client that goes away ends its tunnel
		}
	}

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int matched = 0;
		for (int b; matched < 4 && (b = in.read()) != -1;) {
			head.write(b);
			matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
		}
		return head.toString("ISO-8859-1");
	}

	private static void pipe(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				out.flush();
			}
			to.shutdownOutput();
		} catch (IOException | UnsupportedOperationException e) {
			// the other side closed
		}
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}
}
