/*
 * Stress-tests SMLog from a developer screen: buttons write one log line, write 10000 lines on the
 * main thread, queue 10000 writes on a five-thread pool whose threads are named by
 * NamedThreadFactory, or call upload 1000 or 5000 times in a loop. Each batch sits inside an
 * android.os.Trace section so its duration shows up in a system trace.
 */
package com.lorrenia.quasato.test.develop

import android.os.Bundle
import android.os.Trace
import android.view.View
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.ActivitySmLogProfileBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import smlog.SMLog

class SMLogProfileActivity : BaseActivity<ActivitySmLogProfileBinding>() {

    override fun pageId(): String = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.btnSingleInsert.setOnClickListener(this::logSingleEvent)
        binding.btnMainThreadTest.setOnClickListener(this::logBatchMainThread)
        binding.btnMultiThreadTest.setOnClickListener(this::logBatchMultiThread)
        binding.btnMainThreadUpload.setOnClickListener(this::uploadMainThread)
        binding.btnMultiThreadUpload.setOnClickListener(this::uploadMultiThread)
    }

    override fun getLayout(): ActivitySmLogProfileBinding {
        return ActivitySmLogProfileBinding.inflate(layoutInflater)
    }

    private fun logSingleEvent(view: View) {
        SMLog.Companion.i("test", "\u4e3b\u7ebf\u7a0b\u5355\u6761\u63d2\u5165" + System.currentTimeMillis())
    }

    /**
     * 在主线程不停的写入日志
     */
    private fun logBatchMainThread(view: View) {
        Trace.beginSection("mainThreadTest")
        repeat(10000) {
            SMLog.Companion.i("test", "\u4e3b\u7ebf\u7a0b\u505asmlog.i\u538b\u529b\u6d4b\u8bd5")
        }
        Trace.endSection()
    }

    /**
     * 在多线程不停的写入日志
     */
    private fun logBatchMultiThread(view: View) {
        // Only the queuing of the 10000 tasks falls inside this trace section; the log writes run
        // later on the pool threads and are not measured here.
        Trace.beginSection("multiThreadTest")
        repeat(10000) {
            executor.execute(::logFromWorkerThread)
        }
        Trace.endSection()
    }

    /**
     * 多线程通过线程池操作日志
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(5, NamedThreadFactory())

    /**
     * The worker thread's name goes into the message, so entries show which pool thread wrote
     * them.
     */
    private fun logFromWorkerThread() {
        SMLog.Companion.i(
            "test",
            Thread.currentThread().name + "\u505asmlog.i\u538b\u529b\u6d4b\u8bd5"
        )
    }

    private fun uploadMainThread(view: View) {
        Trace.beginSection("mainThreadUploadTest")
        // Each call passes 0 and the current time in whole seconds, recomputed on every iteration.
        repeat(1000) {
            SMLog.Companion.upload(0, System.currentTimeMillis() / 1000)
        }
        Trace.endSection()
    }
    private fun uploadMultiThread(view: View) {
        Trace.beginSection("multiThreadUploadTest")
        repeat(5000) {
            SMLog.Companion.upload(0, System.currentTimeMillis() / 1000)
        }
        Trace.endSection()
    }

    /**
     * Names each new thread with a fixed prefix followed by a counter that starts at 1 and rises
     * by one for each thread created.
     */
    class NamedThreadFactory : ThreadFactory {
        private var count = 1
        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r, "\u65e5\u5fd7\u7ebf\u7a0b$count")
            count++
            return thread
        }

    }
}
