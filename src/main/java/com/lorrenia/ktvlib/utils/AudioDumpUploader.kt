/*
 * Zips the current user's audio dump folder and uploads the zip to a URL obtained from the API,
 * then resets the folder. uploadIfPending is the entry point: it runs only when the folder has
 * content and no upload is in flight, fetches an upload URL for a name built from the user id and
 * UTC time, zips the folder and uploads it. When the upload emits or fails, UploadObserver clears
 * the in-flight flag and re-prepares the folder, which deletes the old dumps and recreates an
 * empty directory. isUploading is the one piece of state shared between these steps.
 */
package com.lorrenia.ktvlib.utils

import api.ApiServiceHolder
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.general.bean.UploadFileBean
import config.AppConfig
import disposable.Disposable
import app.prefs.AppPrefs
import reactive.Observable
import reactive.ObservableSource
import reactive.Observer
import response.ContestResponse
import rxutils.RxSchedulers
import schedulers.IoScheduler
import services.GoogleServices
import session.UserManager
import upload.FileUploader
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.TimeZone
import java.util.zip.ZipOutputStream

object AudioDumpUploader {

    /**
     * Set in uploadIfPending and cleared only in UploadObserver.onDone, so it blocks a second
     * upload from starting until the first reports back.
     */
    private var isUploading = false

    private fun startObserving() {
        // Subscribing with both handlers means preparation errors stop here and are not passed to
        // any default error handler.
        this.createPrepareObservable()
            .subscribe(
                { this.onPrepareResult(it) },
                { this.onPrepareError(it) })
    }

    private fun onPrepareResult(result: Boolean) {
        // The preparation result is not used.
    }

    private fun onPrepareError(throwable: Throwable) {
        // Preparation errors are ignored.
    }

    /**
     * Always deletes the user's dump folder. The zip is kept only when AppConfig.isEnabled() is
     * true and the launch step equals 1; in every other case it is deleted too.
     */
    private fun clearOldDumps() {
        FileUtils.delete(File(getDumpDirPath()))
        if (AppConfig.isEnabled()) {
            if (AppPrefs.getLaunchStep() != 1) {
                FileUtils.delete(File(getDumpZipPath()))
            }
        } else {
            FileUtils.delete(File(getDumpZipPath()))
        }
    }

    private fun getDumpRootPath(): String {
        return File(
            getFilesRootDir(),
            "audio_dump"
        ).absolutePath
    }

    private fun getDumpZipPath(): String {
        return File(getDumpRootPath(), "audio_dump.zip").absolutePath
    }

    private fun getFilesRootDir(): String {
        // Uses the internal files directory when the external one is unavailable and returns null.
        return App.getExternalFilesDir("")?.absolutePath ?: App.getFilesDir().absolutePath
    }

    private fun buildZipFileName(): String {
        val c: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val year = c[Calendar.YEAR]
        // The fields are not zero padded, so a time of 9:05 becomes hour 9 and minute 5, not 09
        // and 05.
        val month = c[Calendar.MONTH] + 1 // Note: zero based!
        val day = c[Calendar.DAY_OF_MONTH]
        val hour = c[Calendar.HOUR_OF_DAY]
        val minute = c[Calendar.MINUTE]
        return UserManager.getUserId() + "_" + "${year}_${month}_${day}_${hour}_$minute" + ".zip"
    }

    private fun fetchUploadUrl(fileName: String): Observable<UploadFileBean> {
        return ApiServiceHolder.apiService
            .getUploadLogUrl(GoogleServices.getClientId(), GoogleServices.getClientVersion(), fileName)
    }

    /**
     * Returns false when the folder is missing or list() returns null, which happens when the path
     * is not a directory or cannot be read.
     */
    private fun hasDumpFiles(): Boolean {
        val dumpDir = File(getDumpDirPath())
        return if (dumpDir.exists()) {
            val children = dumpDir.list()
            !(children == null || children.isEmpty())
        } else {
            false
        }
    }

    /**
     * The argument is ignored. mkdirs returns false if the directory could not be created, and
     * that value is discarded by onPrepareResult.
     */
    private fun prepareDirectory(result: Boolean): Boolean {
        clearOldDumps()
        return File(getDumpDirPath()).mkdirs()
    }

    /**
     * The zip is written synchronously, on the thread carrying the flatMap, before the upload
     * source is returned. Because the zip path is fixed, each run overwrites the previous zip.
     */
    private fun uploadZip(batch: UploadFileBean): ObservableSource<ContestResponse> {
        val dumpZipPath = getDumpZipPath()
        zipDirectory(
            dumpZipPath,
            getDumpDirPath()
        )
        return FileUploader.uploadFile(batch.upload_url, dumpZipPath)
    }

    private fun zipDirectory(zipFilePath: String, sourceDir: String): Boolean {
        try {
            val f = File(zipFilePath)
            // The old zip is removed first, so entries from an earlier run never mix with the new
            // ones.
            if (f.exists()) {
                f.delete()
            }
            f.createNewFile()
            val zos = ZipOutputStream(BufferedOutputStream(FileOutputStream(f)))
            val srcFiles = File(sourceDir)
            FileUtils.addToZip(zos, srcFiles)
            zos.close()
            return true
        } catch (fne: FileNotFoundException) {
            fne.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached only after an exception, which is printed and not rethrown.
        return false
    }

    fun getDumpDirPath(): String {
        // Dumps for a null user id go to a folder named unknown.
        val userId = UserManager.getUserId() ?: "unknown"
        return File(
            getDumpRootPath(),
            userId
        ).absolutePath
    }

    /**
     * Nothing runs until something subscribes. On subscription it emits once, giving the result of
     * clearing and recreating the folder, on the threads chosen by applyNetworkSchedulers.
     */
    fun createPrepareObservable(): Observable<Boolean> {
        return Observable.just(true)
            .map(::prepareDirectory)
            .compose(RxSchedulers.applyNetworkSchedulers())
    }

    fun uploadIfPending() {
        // The empty check comes before the flag is touched, so a call with nothing to upload
        // leaves isUploading unchanged.
        if (!hasDumpFiles()) return
        if (isUploading) return
        isUploading = true
        fetchUploadUrl(buildZipFileName())
            .subscribeOn(IoScheduler.get())
            .flatMap(::uploadZip)
            .subscribe(UploadObserver())
    }

    /**
     * onNext and onError both end in onDone, while onComplete does nothing. A single emission or a
     * failure therefore triggers exactly one onDone.
     */
    abstract class UploadSubscriber : Observer<ContestResponse> {

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(contestResponse: ContestResponse) {
            onDone()
        }

        override fun onError(e: Throwable) {
            onDone()
        }

        override fun onComplete() {
        }

        abstract fun onDone()

    }

    /**
     * After an upload, re-preparing deletes the dumps that were just sent, so the next
     * uploadIfPending returns early until new dump files appear.
     */
    private class UploadObserver : UploadSubscriber() {
        override fun onDone() {
            isUploading = false
            startObserving()
        }
    }
}
