/*
 * Sums and deletes the files under the internal and external cache directories, recursing into
 * subfolders. getTotalCacheSize turns the byte total into a unit string through getFormatSize.
 */
package com.business.android.westportshopping.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存: the size of the app's cache folders, and cleaning them.
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		// getExternalCacheDir can return null when external storage is unavailable, and
		// getFolderSize counts a null directory as 0.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			size += files[i].isDirectory() ? getFolderSize(files[i]) : files[i].length();
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				deleteContents(files[i]);
			}
			// Subfolders are emptied first because File.delete removes a directory only when it is
			// empty. The two cache roots themselves are never deleted, only their contents.
			files[i].delete();
		}
	}

	/** e.g. 0K, 12.5KB, 1.2MB */
	private static String getFormatSize(double size) {
		String[] units = {"KB", "MB", "GB", "TB"};
		// Bytes are turned into KB first, so anything under 1024 bytes shows as 0K. For example,
		// 1536 bytes gives 1.5, which prints as 1.50KB.
		double value = size / 1024;
		if (value < 1) {
			return "0K";
		}
		int i = 0;
		// Divides by 1024 per step, stopping at TB. For example, 3,145,728 bytes is 3072 KB, and
		// one step gives 3.00MB.
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}
}
