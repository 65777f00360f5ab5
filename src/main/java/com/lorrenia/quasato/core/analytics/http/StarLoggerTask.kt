/*
 * Buffers analytics events in a queue and uploads them, grouped by user id, from one coroutine
 * loop on a single-thread dispatcher. enqueueEvent adds a (uid, event, reportNow) entry and starts
 * the loop when no upload job is running. The loop stores each event, then reads the whole store,
 * groups it by each event's uid and picks the groups to send. Picked groups are turned into report
 * events and sent in batches through requestUpload, which deletes the sent ids from the store only
 * when the upload succeeds. A failure records lastFailTime, and upload passes are then skipped for
 * 10 seconds while new events are still stored.
 */
package com.lorrenia.quasato.core.analytics.http

import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.analytics.bean.StarLoggerEvent
import com.lorrenia.quasato.core.analytics.trigger.UploadTrigger
import com.lorrenia.quasato.core.analytics.util.ObjectTypeAdapterRewrite
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import executor.ThreadPoolHelper
import config.AnalyticsConfig
import storage.StarLoggerEventStore
import java.util.concurrent.LinkedBlockingQueue

class StarLoggerTask constructor(
    private val starLoggerProvider: StarLoggerEventStore,
    private val mStarLoggerBaseParamsProvider: BaseParamsProvider
) {

    /**
     * One worker thread runs every pass of the loop, including requestUpload, so the loop's reads
     * and writes of lastFailTime never run in parallel with each other.
     */
    private val dispatcher = ThreadPoolHelper.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * SupervisorJob keeps the scope usable after a launched loop fails, so a later enqueueEvent
     * can launch a new loop.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    private val gson: Gson = GsonBuilder()
            .registerTypeAdapter(object : TypeToken<ArrayMap<String, Any?>>() {}.type, ObjectTypeAdapterRewrite())
            .disableHtmlEscaping()
            .create()
    /**
     * Each entry holds the caller's uid, an optional event and the reportNow flag; an entry with a
     * null event only triggers an upload pass.
     */
    private val eventQueue = LinkedBlockingQueue<Triple<String, StarLoggerEvent?, Boolean>>()
    private var uploadJob: Job? = null
    /**
     * Zero means the last upload did not fail, and the pause check is then skipped.
     */
    private var lastFailTime: Long = 0

    fun enqueueEvent(
        loggerUid: String = "",
        starLoggerEvent: StarLoggerEvent? = null,
        reportNow: Boolean
    ) {
    // Any exception from add or launch is swallowed, so enqueueing never throws to the caller.
    kotlin.runCatching {
        eventQueue.add(Triple(loggerUid, starLoggerEvent, reportNow))
        // The loop ends once the queue is empty, so a finished or never-started job must be
        // relaunched here.
        if (uploadJob?.isActive == false || uploadJob == null) {
            startUploadLoop()
        }
        Unit
    }
    }

    /**
     * An empty uid, no event and reportNow true make the next pass select every stored group.
     */
    fun flush() {
        enqueueEvent(reportNow = true)
    }

    private suspend fun requestUpload(
        uid: String,
        reportEvents: MutableList<StarLoggerReport.ReportEvent>,
        mutableListLoggerId: MutableList<String>
    ) {
        // Returns without clearing anything when there is nothing to send.
        if (reportEvents.isEmpty() || mutableListLoggerId.isEmpty()) return
        val req = StarLoggerReport()
        req.req.user_id = uid
        req.req.events = reportEvents
        val success = uploadEvents(req)
        // On failure the events stay in the store and are sent again by a later pass.
        if (!success) {
            lastFailTime = System.currentTimeMillis()
        } else {
            lastFailTime = 0
            starLoggerProvider.removeAll(mutableListLoggerId)
        }
        // Both lists are cleared so the caller can keep filling the same lists for its next batch.
        reportEvents.clear()
        mutableListLoggerId.clear()
    }

    private fun startUploadLoop() {
        uploadJob = scope.launch {
            while (eventQueue.isNotEmpty()) {
                val task = eventQueue.poll() ?: continue
                val loggerUid = task.first
                val event = task.second
                val reportNow = task.third
                // The event is stored before the pause check, so events enqueued during the pause
                // are kept, not lost.
                event?.let { starLoggerProvider.put(it.id, it) }
                // 若上次上传失败，10S内禁止上传
                if (lastFailTime != 0L && (System.currentTimeMillis() - lastFailTime) < 10000) {
                    continue
                }
                val source = starLoggerProvider.all()
                val finalList = mutableMapOf<String, MutableList<StarLoggerEvent>>()
                //  Step1. 移除所有现有列表
                finalList.apply { clear() }
                //  Step2. 按UID将所有事件进行分类
                source.forEach { (_uid, event) ->
                    if (finalList[event.uid]?.isEmpty() == false) {
                        finalList[event.uid]?.add(event)
                    } else {
                        finalList[event.uid] = mutableListOf<StarLoggerEvent>().apply { add(event) }
                    }
                }
                val allEvent = mutableMapOf<String, MutableList<StarLoggerEvent>>()
                //  Step3. 按优先级规则筛选需要立即上传的数据
                val itr = finalList.iterator()
                while (itr.hasNext()) {
                    val (uid, list) = itr.next()
                    // Example with threshold 50, reportNow false and loggerUid "a": a group "b" of
                    // 3 events is sent because its uid differs, while group "a" is sent only once
                    // it holds at least 50 events.
                    val needUpload = reportNow || loggerUid != uid
                        || list.size >= AnalyticsConfig.instance.config.uploadThreshold() // 当前UID的数据达到一定数量才触发上传
                        || AnalyticsConfig.instance.config.alwaysUploadAll() // 配置中标明则始终上传所有数据
                    if (needUpload) {
                        allEvent[uid] = list
                        itr.remove()
                    }
                }
                //  Step4. 对筛选出的需要立即上传的数据进行拆分后上传
                if (allEvent.isNotEmpty()) {
                    // start and stop bracket all batch uploads of this pass.
                    UploadTrigger.instance.start()
                    for ((user_id, eventList) in allEvent) {
                        val data = mutableListOf<StarLoggerReport.ReportEvent>()
                        var needUpload = true
                        val nowTime = System.currentTimeMillis()
                        val removeEvent = mutableListOf<String>()
                        for (event in eventList) {
                            // 忽略过期事件
                            if ((nowTime - event.timestampMs) >= AnalyticsConfig.instance.config.eventExpireTime()) {
                                starLoggerProvider.remove(event.id)
                                continue
                            }
                            val jceData = StarLoggerReport.ReportEvent()
                            jceData.apply {
                                id = event.id
                                eventName = event.eventName
                                event.eventExtra?.let {
                                    try {
                                        extra = gson.fromJson<ArrayMap<String, Any>>(it, object : TypeToken<ArrayMap<String, Any>>() {}.type)
                                    } catch (e: Exception) {
                                        // If the extras fail to parse, extra stays unset and the
                                        // event is still sent.
                                        e.printStackTrace()
                                    }
                                }
                                timestampMs = event.timestampMs
                            }
                            data.add(jceData)
                            removeEvent.add(event.id)
                            needUpload = true
                            // Sends full batches of 1000. With 2500 valid events, two batches of
                            // 1000 go here and the last 500 go after the loop.
                            if (removeEvent.size == 1000) {
                                requestUpload(user_id, data, removeEvent)
                                needUpload = false
                            }
                        }
                        if (needUpload) {
                            requestUpload(user_id, data, removeEvent)
                        }
                    }
                    UploadTrigger.instance.stop()
                }
            }
        }
    }

    /**
     * Any exception thrown by upload is reported as false, which starts the 10 second pause.
     */
    private suspend fun uploadEvents(starLoggerRepository: StarLoggerRepository<*>): Boolean {
        return kotlin.runCatching {
            starLoggerRepository.upload(starLoggerRepository.req, mStarLoggerBaseParamsProvider.baseParams())
            true
        }.getOrElse {
            false
        }
    }
}
