/*
 * Small helpers for showing byte sizes, computing the next page number, and stripping a file
 * extension.
 */
package com.garnorio.ccpay.utils;

import java.util.List;

public class CommonHelper {
	public static String formatSize(long size) {
		// 500 gives "500B", 1536 gives "1.5KB" and 1048576 gives "1.0MB".
		if ((size >= 0) && (size < 1024)) {
			return String.format("%.0fB", Float.valueOf(String.valueOf(size)));
		}

		if ((size >= 1024) && (size < 1048576)) {
			return String.format("%.1fKB",
					Float.valueOf(size * 1.0F / 1024.0F));
		}

		return String.format("%.1fMB",
				Float.valueOf(size * 1.0F / 1024.0F / 1024.0F));
	}

	public static int getPage(List<?> list, int pageSize) {
		// For example, 25 loaded items at page size 10 gives 3. A page size of 0 throws
		// ArithmeticException.
		return 1 + list.size() / pageSize;
	}

	public static String removeSuffix(String fileName) {
		String result;
		if (fileName == null) {
			result = null;
		} else {
			// Only the last dot is cut, so "a.tar.gz" becomes "a.tar"; a name without a dot comes
			// back unchanged.
			int dotIndex = fileName.lastIndexOf('.');
			if (dotIndex != -1)
				fileName = fileName.substring(0, dotIndex);
			result = fileName;
		}
		return result;
	}
}
