/* Part of the stand-in server (see StubServer): reads a multipart/form-data body into fields and files. */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private Multipart() {
	}

	static void parse(StubServer.Request request, String contentType) {
		int at = contentType.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = request.body;
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headStart = start + boundary.length + 2;
			int next = indexOf(body, boundary, headStart);
			if (next < 0 || headStart >= body.length) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher name = NAME.matcher(head);
			Matcher file = FILENAME.matcher(head);
			if (name.find()) {
				if (file.find()) {
					request.files.put(name.group(1), data);
					request.params.put(name.group(1) + ".filename", file.group(1));
				} else {
					// Text fields are always decoded as UTF-8 here, ignoring any charset the
					// part's own Content-Type header names, although multipart/form-data lets each
					// part declare one.
					request.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
