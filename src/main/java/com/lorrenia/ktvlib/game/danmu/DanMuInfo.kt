/*
 * Holds one danmu entry's text, label, bitmap, lane, position, motion and timing fields. recycle
 * resets every field, flags the instance as pooled and pushes it onto a shared singly linked pool
 * capped at 50 nodes, with the list guarded by one lock. Parceling writes one constant int, and
 * the creator reads it back and returns a blank instance, so no field survives a parcel round
 * trip.
 */
package com.lorrenia.ktvlib.game.danmu

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * 单条弹幕信息，实现了 [Parcelable]。
 *
 * 用完的实例通过 [recycle] 放入对象池（companion object 内的单向链表 sPool/poolSize，
 * 上限 POOL_MAX_SIZE 个），对象池的访问在 POOL_LOCK 上同步。
 */
class DanMuInfo internal constructor() : Parcelable {

    /**
     * Only this class writes isFinished and isVisible, and reset sets both back to false.
     */
    var isFinished = false
        private set

    var isVisible = false
        private set

    /**
     * The internal fields below can be written from anywhere in the module; reset returns each to
     * zero, empty or null.
     */
    internal var lane = 0
    internal var width = 0f
    internal var scale = 0f
    internal var text: String = ""
        private set
    internal var label: String = ""
        private set
    internal var bitmap: Bitmap? = null
    internal var timestamp = 0L
        private set
    internal var lifeTime = 0L
    internal var posX = 0f
    internal var posY = 0f
    internal var alpha = 0f
    internal var speed = 0f
    internal var trackWidth = 0f
    internal var bounds: RectF? = null
    internal var clipRect: RectF? = null
    internal var startTime = 0L
    internal var endTime = 0L

    // ─── 对象池相关字段（不参与 Parcelable）─────────────────────────────────────

    /**
     * 对象池状态标志，用于检测重复归还。
     *   0 = 正常使用中
     *   FLAG_IN_POOL = 已归还（reset 中设置）
     */
    private var mPoolState: Int = 0

    /**
     * 链表指针：本对象处于对象池中时指向池中的下一个节点。
     */
    private var mNextInPool: DanMuInfo? = null

    // ─── Public API ──────────────────────────────────────────────────────────

    /**
     * 将本弹幕对象归还给对象池（待复用）；已归还过的对象不会重复处理。
     */
    fun recycle() {
        // 若对象已在池中（mPoolState == FLAG_IS_POOLED），则这次归还属于重复操作，直接丢弃
        if (isPooled()) return

        // 重置所有字段到初始状态，标记为已归还并挂入对象池
        reset()
    }

    /**
     * Infix and binds tighter than ==, so this is (state and 1) == 1: state 1 gives true, state 0
     * gives false.
     */
    private fun isPooled() =
        mPoolState and FLAG_IN_POOL == FLAG_IN_POOL

    /**
     * Nothing in this class clears mPoolState, so after the first reset every later recycle call
     * returns at once.
     */
    private fun reset() {
        timestamp = 0L
        text = ""
        width = 0f
        posX = 0f
        posY = 0f
        scale = 0f
        alpha = 0f
        speed = 0f
        trackWidth = 0f
        bounds = null
        clipRect = null
        startTime = 0L
        endTime = 0L
        lifeTime = 0L
        lane = 0
        isVisible = false
        isFinished = false
        label = ""
        bitmap = null
        // The flag is set before the size check, so an object recycled while the pool is full is
        // still marked pooled but is not linked in.
        mPoolState = IS_POOLED
        // 池未满时挂到链表头部
        synchronized(POOL_LOCK) {
            // At poolSize 49 the object is linked and the size becomes 50; at 50 the object is
            // left out.
            if (poolSize < POOL_MAX_SIZE) {
                // Pushing at the head makes the pool last-in first-out.
                mNextInPool = sPool
                sPool = this
                poolSize++
            }
        }
    }

    // ─── Parcelable（无实质跨进程数据，保留存根）───────────────────────────────

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DanMuInfo> = ParcelCreator()

        class ParcelCreator : Parcelable.Creator<DanMuInfo> {
            override fun createFromParcel(source: Parcel): DanMuInfo {
                // Consumes the single int written by writeToParcel so later reads stay aligned;
                // its value is ignored.
                source.readInt() // dummy
                return DanMuInfo()
            }

            override fun newArray(size: Int): Array<DanMuInfo?> = arrayOfNulls(size)
        }

        // ─── 对象池（单向链表，上限 POOL_MAX_SIZE 个）────────────────────────
        private var sPool: DanMuInfo? = null

        private var poolSize = 0
        private const val POOL_MAX_SIZE = 50
        private const val FLAG_IN_POOL = 1
        private val IS_POOLED = FLAG_IN_POOL
        /**
         * Living in the companion, this lock and the pool are shared by every instance.
         */
        private val POOL_LOCK = Any()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the constant 1 is written; none of the fields go into the parcel.
        dest.writeInt(1)
    }
}
