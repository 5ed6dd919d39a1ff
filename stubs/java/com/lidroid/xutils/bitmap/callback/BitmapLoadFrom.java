// Stands in for xUtils 2 (com.lidroid.xutils.bitmap.callback.BitmapLoadFrom): where a loaded image came from.
package com.lidroid.xutils.bitmap.callback;

/**
 * Only URI here; xUtils also has MEMORY_CACHE and DISK_CACHE.
 */
public enum BitmapLoadFrom {
	/** fetched from its URL (this stand-in keeps no cache) */
	URI
}
