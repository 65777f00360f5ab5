/*
 * Applies bsdiff patches through the native "bspatch" library. loadLibrary must succeed before
 * applyPatch will run, because a successful load sets the libLoaded flag. applyPatch checks that
 * flag and both input files, passes absolute paths to nativePatch, and turns any nonzero return
 * into a BsDiffException.
 */
package com.lorrenia.bsdiff

import android.content.Context
import android.util.Log
import nativeloader.AlbumImageLoadUtil
import java.io.File

/**
 * bsdiff差分包合并工具类
 */
object PatchUtils {

	/**
	 * Set only after a load succeeds, and never cleared; applyPatch refuses to run while it is
	 * false.
	 */
	private var libLoaded: Boolean = false

	/**
	 * 需要先进行初始化
	 */
	fun loadLibrary(context: Context, loader: AlbumImageLoadUtil? = null) {
		// Calls made after a successful load do nothing. A failed load leaves the flag false, so a
		// later call tries again.
		if (libLoaded) return
		try {
			if (loader != null) {
				loader.loadLibrary("bspatch")
			} else {
				System.loadLibrary("bspatch")
			}
			libLoaded = true
		} catch (e: Error) {
			// The Error is logged and swallowed, so the caller only finds out when applyPatch
			// throws "initialize not called or failed".
			Log.e("PatchUtils", "load bspatch lib error", e)
		}
	}

	/**
	 * 合并文件
	 * @param newFile 新文件输出位置
	 * @param oldFile 原文件路径
	 * @param patchFile 差分包文件路径
	 * @throws BsDiffException 合并失败时抛出异常
	 */
	@Throws(BsDiffException::class)
	fun applyPatch(newFile: File, oldFile: File, patchFile: File) {
		if (!libLoaded) {
			throw BsDiffException("initialize not called or failed")
		}
		// newFile is not checked, because it is the output location and need not exist yet.
		if (!oldFile.exists()) {
			throw  BsDiffException("old file not exists, path: ${oldFile.path}")
		}
		if (!patchFile.exists()) {
			throw  BsDiffException("patch file not exists, path: ${patchFile.path}")
		}
		val oldFilePath = oldFile.absolutePath
		val patchFilePath = patchFile.absolutePath
		val newFilePath = newFile.absolutePath
		val result = nativePatch(newFilePath, oldFilePath, patchFilePath)
		// Zero means success; any other code, such as 1, becomes "patch failed result: 1".
		if (result != 0) {
			throw  BsDiffException("patch failed result: $result")
		}
	}

	private external fun nativePatch(newFile: String, oldFile: String, patch: String): Int
}
