/*
 * Builds a FileInfo comparator that always puts directories before files. Within each group it
 * orders by the method set through setSortMethog: name ignoring case, size ascending, date newest
 * first, or extension and then name. The comparator reads mSort at compare time, so changing the
 * method also changes comparators already handed out.
 */
package com.solrano.sendtopic.file;

import java.util.Comparator;

/**
 * 文件列表排序：目录在前，再按名字、大小、日期或类型
 */
public class FileSortHelper {

	public enum SortMethod {
		name, size, date, type
	}

	private SortMethod mSort = SortMethod.name;

	public void setSortMethog(SortMethod s) {
		mSort = s;
	}

	public Comparator<FileInfo> getComparator() {
		return new Comparator<FileInfo>() {
			@Override
			public int compare(FileInfo a, FileInfo b) {
				if (a.IsDir != b.IsDir) {
					return a.IsDir ? -1 : 1;
				}
				switch (mSort) {
				case size:
					return Long.compare(a.fileSize, b.fileSize);
				case date:
					return Long.compare(b.ModifiedDate, a.ModifiedDate);
				case type: {
					int r = ext(a.fileName).compareToIgnoreCase(ext(b.fileName));
					return r != 0 ? r : a.fileName.compareToIgnoreCase(b.fileName);
				}
				default:
					return a.fileName.compareToIgnoreCase(b.fileName);
				}
			}
		};
	}

	private static String ext(String name) {
		int pos = name.lastIndexOf('.');
		return pos < 0 ? "" : name.substring(pos + 1);
	}
}
