/*
 * Keeps a fixed set of media players and hands them out to feed entries, so the entry being
 * watched plays while entries on either side are loaded ahead. Callers register entries with
 * prepare, optionally with a TextureView filed under the entry's group/index key. They start
 * playback with switchOn and drop entries with discard; each of these queues one shiftPlayerPool
 * pass on the main-looper handler. That pass walks the ordered entry list outward from the current
 * entry and fills the slots around currentIndex, reusing a player that already holds an entry
 * instead of reloading it. Decoder failures on the current player release the other players and
 * retry it a bounded number of times, and a later onPrepared resets that count.
 */
package com.lorrenia.quasato.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.LongSparseArray
import android.view.TextureView
import androidx.annotation.Keep
import callback.PlayerShifter
import com.google.android.exoplayer2.PlaybackException
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ext.swap
import com.lorrenia.quasato.player.exo.ExoMediaManager
import com.lorrenia.quasato.user.UserStore
import device.DeviceInfo
import mathutil.IntClamp
import device.DevicePerformance as DeviceLevel
import playback.seekPosition
import playback.startPosition
import pool.PlayerPoolBurdenEntity
import sorting.PlayerBurdenOrder
import java.lang.ref.WeakReference
import java.util.Comparator
import java.util.LinkedList
import kotlin.math.max

/**
 * Serves as the callback for its own handler messages and as an event listener on every pooled
 * player.
 */
class VirtualPlayerPool(context: Context) : Handler.Callback, MediaPlayer.PlayerEventListener,
    MediaPlayer.MediaEventListener {

    /**
     * Bound to the main looper with this object as callback, so shift passes and reposted calls
     * run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    /**
     * Slot array whose length is fixed at construction; currentIndex selects the slot that plays.
     */
    private val players: Array<MediaPlayerCore>
    /**
     * Entries registered by prepare, kept without duplicates and re-sorted with BurdenComparator
     * after each insert.
     */
    private val entries = LinkedList<MediaEntity>()
    /**
     * Maps an entry to the player that last loaded it; the shift keeps at most one entry per
     * player.
     */
    private val playerByEntry: MutableMap<MediaEntity, MediaPlayerCore> = hashMapOf()
    /**
     * Per-player count of decoder failures, cleared when that player reports onPrepared.
     */
    private val errorCounts = hashMapOf<MediaPlayer, Int>()

    /**
     * Slot of the playing player; changed only by switchPlayer.
     */
    private var currentIndex = 0
    private var currentEntry: MediaEntity? = null
    /**
     * Views keyed by the entry's position key and held weakly, so the pool does not keep a
     * discarded view alive.
     */
    private val textureViews = LongSparseArray<WeakReference<TextureView>>()

    init {
        // For example, a memory class of 3 gives a capacity of 2, so a device above MEDIUM gets 2
        // players instead of 4.
        val capacity = DeviceInfo.memoryClass() * 2 / 3

        // Pool size depends on the device level and is limited by the capacity
        players = Array(
            IntClamp.clamp(
                if (DeviceLevel.getLevel() < DeviceLevel.Level.MEDIUM) 1 else if (DeviceLevel.getLevel() != DeviceLevel.Level.MEDIUM) 4 else 2,
                1,
                max(1, capacity)
            )
        ) {
            // Each player reports to this pool, which is how onError and onPrepared see every
            // slot.
            val player = MediaPlayerCore(context)
            player.isMuted = false
            // Players are disabled while the user store's blocked flag is set.
            player.isEnabled = !UserStore.isBlockedFlag()
            player.addListener(this)
            player
        }
    }

    /**
     * When a current entry exists, the shift fills slots starting one step away from currentIndex
     * and leaves the playing slot untouched. Without one, it fills from currentIndex itself.
     */
    private fun shiftPlayerPool() {
        // For step i, the slot is currentIndex + direction*i, shifted one more step when isTake is
        // false, and the entry is entries[startIndex + direction*i]. The slot index wraps modulo
        // the pool size, and an entry index outside the list yields null.
        val shifter = PlayerShifter<Int, Int, Byte, Boolean, Unit> { startIndex, count, direction, isTake ->
            pool@ for (i in 0 until count) {
                val shift = direction * i + currentIndex + if (isTake) 0 else direction.toInt()

                val player = players[(shift + players.size) % players.size]
                val entry = entries.getOrNull(i * direction + startIndex)

                if (entry != null) {
                    val cached = playerByEntry[entry]
                    // A player elsewhere in the pool already holds this entry, so swap moves it
                    // into this slot and the rest of the step is skipped.
                    if (cached != null && cached != player && cached.matches(entry)) {
                        players.swap(cached, player)
                        continue@pool
                    }

                    // Loads without starting playback (false), at the entry's start position, with
                    // the matching stored view attached.
                    player.load(entry, false, position = startPosition(entry))
                    val textureView = textureViews[entry.burden.let {
                        if (it is PlayerPoolBurdenEntity) {
                            (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                        } else {
                            0L
                        }
                    }]?.get()
                    player.display = textureView
                    player.seekTo(seekPosition(entry))

                    // Drops every other entry still mapped to this player before mapping the new
                    // one, so no two entries claim the same player.
                    playerByEntry
                        .filterValues { it == player }
                        .keys
                        .forEach {
                            playerByEntry.remove(it)
                        }
                    playerByEntry[entry] = player
                } else {
                    // Slots with no entry to hold are unloaded and detached from any view.
                    player.load(null)
                    player.display = null
                }
            }
        }

        val entity = currentEntry
        var prevIndex = -1
        var prevCount = 0
        var nextIndex = 0
        var nextCount = 0
        var isTake = true

        if (entity != null) {
            // Position key: group in the upper bits, index in the lowest byte
            val entirePos = entity.burden.let {
                if (it is PlayerPoolBurdenEntity) {
                    (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                } else {
                    0L
                }
            }

            // Scans backward for the last entry whose key is below the current one; after
            // previous(), nextIndex() is that entry's index. prevIndex stays -1 when there is
            // none.
            val iterator = entries.listIterator(entries.size)
            while (iterator.hasPrevious()) {
                val item = iterator.previous()
                val pos = item.burden.let {
                    if (it is PlayerPoolBurdenEntity) {
                        (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                    } else {
                        0L
                    }
                }
                if (pos < entirePos) {
                    prevIndex = iterator.nextIndex()
                    break
                }
            }

            // First entry keyed above the current one, or entries.size when none is, which makes
            // every later lookup return null.
            nextIndex = entries.indexOfFirst {
                val pos = it.burden.let {
                    if (it is PlayerPoolBurdenEntity) {
                        (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                    } else {
                        0L
                    }
                }
                pos > entirePos
            }.takeIf { it >= 0 } ?: entries.size

            // About a third of the remaining slots go to earlier entries, capped at the number of
            // earlier entries. With 4 players, rint(3/3.0) = 1 goes back and 3 - 1 = 2 go forward.
            // With 2 players, rint(0.33) = 0 goes back and 1 goes forward.
            prevCount = Math.rint(players.lastIndex / 3.0).toInt().let {
                val count = prevIndex + 1
                if (count - it >= 0) it else count
            }
            nextCount = players.lastIndex - prevCount

            isTake = false
        } else {
            // With nothing playing, the pass loads from the first entry forward into as many slots
            // as there are players or entries, whichever is fewer.
            nextCount = players.size.coerceAtMost(entries.size)
        }

        shifter.shift(prevIndex, prevCount, -1, isTake)
        shifter.shift(nextIndex, nextCount, 1, isTake)

        if (DEBUG) {
            Log.d(
                "PlayerPool",
                "shiftPlayerPool, prevIndex: $prevIndex, prevCount: $prevCount, nextIndex: $nextIndex, nextCount: $nextCount"
            )
            players.forEachIndexed { index, player ->
                val log: (String?, String) -> Int = if (index == currentIndex) Log::d else Log::v
                log(
                    "PlayerPool",
                    "shiftPlayerPool, point: $index${
                        String.format(
                            "(%1\$08x),",
                            player.hashCode()
                        )
                    } isAlive: ${player.isAlive},\tunique: ${player.entity()?.unique}"
                )
            }
        }
    }

    private fun scheduleShift() {
        // Removing pending messages first merges several requests made in one main-loop turn into
        // a single shift.
        handler.removeMessages(SCHEDULE_SHIFT)
        handler.sendEmptyMessage(SCHEDULE_SHIFT)
    }

    private fun handlePlaybackError(player: MediaPlayer) {
        // The count grows on every failure of this player, whether or not it is current.
        val count = (errorCounts[player] ?: 0) + 1
        errorCounts[player] = count

        if (currentPlayer() == player) {
            // Keep only the failing current player and reload it, at most three times
            players.forEach {
                if (it != player) {
                    it.release()
                }
            }

            // Failures 1 to 3 reload the same source. From the fourth failure on, the other
            // players are still released, but this one is not reloaded.
            if (count <= 3) {
                val source = player.entity()
                if (source != null) {
                    player.load(source)
                }
            }
        }
    }

    /**
     * Moves currentIndex to the slot for the new entry, plays it there, pauses every other slot,
     * then schedules a shift to refill around it.
     */
    private fun switchPlayer(entity: MediaEntity) {
        var delta = -1
        val currentEntity = currentEntry
        currentEntry = entity
        // The first switch, or a switch to the same entry, just plays in the current slot.
        if (currentEntity == null || currentEntity == entity) {
            playSingle(entity)
            scheduleShift()
            return
        }

        // If the shift already loaded this entry into some slot, playback moves there without
        // reloading.
        val playerTaken = players.indexOf(playerByEntry[entity])
        if (playerTaken != -1) {
            currentIndex = playerTaken
        } else {
            val prevIndex = entries.indexOf(currentEntity)
            val nextIndex = entries.indexOf(entity)
            if (prevIndex == -1 || nextIndex == -1) {
                // When either entry is not registered, direction comes from comparing their
                // position keys: forward (+1) if the new key is larger, otherwise back (-1).
                val prevBurden = currentEntity.burden.let {
                    if (it is PlayerPoolBurdenEntity) {
                        (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                    } else {
                        0L
                    }
                }
                val nextBurden = entity.burden.let {
                    if (it is PlayerPoolBurdenEntity) {
                        (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                    } else {
                        0L
                    }
                }
                if (nextBurden > prevBurden) {
                    delta = 1
                }
            } else {
                // Kotlin's % keeps the sign. With 4 players, moving from list index 5 to 2 gives
                // -3, and from currentIndex 0 the next line gives (0 - 3 + 4) % 4 = 1. A gap that
                // is a multiple of the pool size leaves currentIndex unchanged.
                delta = (nextIndex - prevIndex) % players.size
            }
            currentIndex = (currentIndex + delta + players.size) % players.size
        }

        val textureView =
            textureViews[entity.burden.let {
                if (it is PlayerPoolBurdenEntity) {
                    (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                } else {
                    0L
                }
            }]?.get()
        players.forEachIndexed { index, player ->
            when (index) {
                currentIndex -> {
                    // The playing slot loads with playback on (true) and resumes even if the shift
                    // had already loaded this entry.
                    player.load(entity, true, position = startPosition(entity))
                    player.seekTo(seekPosition(entity))
                    player.display = textureView
                    player.resume()
                }

                else -> {
                    player.pause()
                    // Detaches the view from any other player that still shows it, so one view is
                    // not drawn by two players.
                    if (player.display == textureView) {
                        player.display = null
                    }
                }
            }
        }
        scheduleShift()
    }

    /**
     * Loads and resumes in whatever slot currentIndex points at; other slots are left as they are
     * and no shift is scheduled here.
     */
    private fun playSingle(entity: MediaEntity) {
        currentEntry = entity
        currentPlayer().load(entity, true, position = startPosition(entity))
        currentPlayer().display =
            textureViews[entity.burden.let {
                if (it is PlayerPoolBurdenEntity) {
                    (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                } else {
                    0L
                }
            }]?.get()
        currentPlayer().resume()
    }

    fun addListener(listener: MediaPlayer.PlayerEventListener) {
        // Registers on each pooled player, so the listener hears events from every slot.
        players.forEach { it.addListener(listener) }
    }

    @Keep
    fun finalize() {
        releaseAll()
    }

    fun addStateListener(listener: MediaPlayer.MediaStateListener) {
        players.forEach { player ->
            listener.onStateChanged(player, player.state)
            player.addStateListener(listener)
        }
    }

    fun removeListener(listener: MediaPlayer.PlayerEventListener) {
        players.forEach { it.removeListener(listener) }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Returning false for other message codes leaves them unhandled by this callback.
        return when (msg.what) {
            SCHEDULE_SHIFT -> {
                shiftPlayerPool()
                true
            }

            else -> false
        }
    }

    fun removeStateListener(listener: MediaPlayer.MediaStateListener) {
        players.forEach { it.removeStateListener(listener) }
    }

    fun discard(entry: MediaEntity) {
        // Off the main thread, the call is reposted to the main handler so that list, map and view
        // changes happen only there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { discard(entry) }
            return
        }

        if (DEBUG) {
            val pos = entry.burden.let {
                if (it is PlayerPoolBurdenEntity) {
                    (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                } else {
                    0L
                }
            }
            val unique = entry.unique
            Log.d("PlayerPool", "discard, pos: $pos, unique: $unique")
        }

        entries.remove(entry)
        playerByEntry.remove(entry)
        val id = entry.burden.let {
            if (it is PlayerPoolBurdenEntity) {
                (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
            } else {
                0L
            }
        }
        // Removes the view stored under this entry's position key, which another entry with the
        // same key would share.
        textureViews.remove(id)
        scheduleShift()
    }

    fun currentPlayer(): BaseMediaPlayer = players[currentIndex]

    /**
     * The current entry always resolves to the playing slot. Others resolve only through the map,
     * and only if that player still matches the entry. A null entry returns the playing slot when
     * no current entry is set, and null otherwise.
     */
    fun findPlayer(entry: MediaEntity?): MediaPlayer? {
        if (currentEntry == entry) {
            return players[currentIndex]
        } else {
            val player = entry?.let { playerByEntry[it] }
            return if (player != null && player.matches(entry)) player else null
        }
    }

    override fun onError(mp: MediaPlayer, ex: Throwable) {
        if (DEBUG) {
            Log.d("PlayerPool", "onError, url: ${mp.source?.uri}")
        }

        // Only decoder init and decoder query failures go to the retry path; all other errors are
        // ignored here.
        if (ex is PlaybackException) {
            when (ex.errorCode) {
                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> handlePlaybackError(mp)
            }
        }
    }

    fun pauseEntity(entry: MediaEntity) {
        if (DEBUG && entry.burden !is PlayerPoolBurdenEntity) {
            throw IllegalArgumentException("MediaEntity.burden must be PlayerPoolBurdenEntity")
        }
        // Does nothing when no pooled player holds the entry.
        findPlayer(entry)?.pause()
    }

    fun pauseAll() {
        players.forEach {
            it.pause()
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        // A successful prepare resets this player's failure count, so a later decoder failure
        // again gets up to three reloads.
        errorCounts.remove(mp)
    }

    fun switchOn(entry: MediaEntity) {
        if (DEBUG && entry.burden !is PlayerPoolBurdenEntity) {
            throw IllegalArgumentException("MediaEntity.burden must be PlayerPoolBurdenEntity")
        }
        if (DEBUG) {
            Log.d(
                "PlayerPool",
                String.format(
                    "switchPlayerOn%1\$d, pos: %2\$d, unique: %3\$s",
                    players.size,
                    entry.burden.let {
                        if (it is PlayerPoolBurdenEntity) {
                            (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                        } else {
                            0L
                        }
                    },
                    entry.unique
                )
            )
        }

        // A one-player pool never shifts slots, so it always plays in place.
        if (players.size == 1) {
            playSingle(entry)
        } else {
            switchPlayer(entry)
        }
    }

    fun cacheEntities(entities: List<MediaEntity>) {
        // Delegates to ExoMediaManager.preload; the pool's players and entry list are not touched.
        ExoMediaManager.preload(entities)
    }

    /** [cacheEntities] under the name the music square calls it by. */
    fun preload(entities: List<MediaEntity>) = cacheEntities(entities)

    /** Readies the pool's players ahead of the feed's first play: each is set up with the pool's listener. */
    fun prepare() {
        // Re-reads the user store's blocked flag into each player's enabled state.
        players.forEach { it.isEnabled = !UserStore.isBlockedFlag() }
    }

    fun prepare(entry: MediaEntity, textureView: TextureView?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { prepare(entry, textureView) }
            return
        }

        if (DEBUG && entry.burden !is PlayerPoolBurdenEntity) {
            throw IllegalArgumentException("MediaEntity.burden must be PlayerPoolBurdenEntity")
        }
        if (DEBUG) {
            val pos = entry.burden.let {
                if (it is PlayerPoolBurdenEntity) {
                    (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
                } else {
                    0L
                }
            }
            val unique = entry.unique
            Log.d("PlayerPool", "prepare, pos: $pos, unique: $unique")
        }

        val id = entry.burden.let {
            if (it is PlayerPoolBurdenEntity) {
                (it.group().toLong() shl 8) or (it.index().toLong() and 0xffL)
            } else {
                0L
            }
        }
        // A null view clears any view stored under this key, and a non-null one replaces it.
        if (textureView == null) {
            textureViews.remove(id)
        } else {
            textureViews.append(
                id,
                WeakReference(textureView)
            )
        }

        // Remove-then-add keeps a single copy of the entry before the list is re-sorted.
        entries.remove(entry)
        entries.add(entry)
        if (entries.size > 1) entries.sortWith(BurdenComparator<MediaEntity>())
        scheduleShift()
    }

    fun releaseAll() {
        players.forEach { it.release() }
    }

    class BurdenComparator<T> : Comparator<MediaEntity> {

        override fun compare(o1: MediaEntity, o2: MediaEntity): Int {
            // Burdens of any other type are passed as null, and PlayerBurdenOrder decides where
            // they go.
            return PlayerBurdenOrder.compare(
                o1.burden as? PlayerPoolBurdenEntity,
                o2.burden as? PlayerPoolBurdenEntity
            )
        }
    }

    companion object {
        private const val DEBUG = false
        private const val SCHEDULE_SHIFT = 65537

        /**
         * Made with the application context on the first getInstance call and reused after that.
         */
        private var instance: VirtualPlayerPool? = null

        /** The feed's one pool, made on first use. */
        @JvmStatic
        fun getInstance(): VirtualPlayerPool = instance ?: VirtualPlayerPool(App.INSTANCE).also { instance = it }
    }
}
