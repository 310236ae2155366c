/*
 * An InputStream filter whose skip keeps going until n bytes are passed or the stream ends.
 */
package com.solrano.lexungallery.downdloadutil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络流 skip 可能少跳字节，BitmapFactory 解码时会出错；这里跳满为止（到流尾时跳过一个字节）
 */
public class GalleryFlushedInputStream extends FilterInputStream {

	public GalleryFlushedInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(long n) throws IOException {
		long totalBytesSkipped = 0L;
		while (totalBytesSkipped < n) {
			long bytesSkipped = in.skip(n - totalBytesSkipped);
			// When the wrapped stream skips nothing, one byte is read: -1 ends the loop, otherwise
			// that byte counts as skipped. For n = 100, skips of 60 then 0 read one byte to reach
			// 61, then 39 more are requested.
			if (bytesSkipped == 0L) {
				int b = read();
				if (b < 0) {
					break; // 到了流尾
				} else {
					bytesSkipped = 1;
				}
			}
			totalBytesSkipped += bytesSkipped;
		}
		return totalBytesSkipped;
	}
}
