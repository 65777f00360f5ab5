package com.lorrenia.ktvlib.magicstage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.ktvlib.magicstage.bean.MagicStageCharacterRes
import com.lorrenia.quasato.core.toolkit.SongLevelUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import roomevent.RoomEvent

/**
 * The stage character of the round's lead singer (one for the app, from ServiceLocator). No file of the first commit
 * holds it: written from the result and sing pages' calls (the menu page, not built, calls more): the song's singers,
 * the lead singer's score and the stage's starlight as the sing page hands them on.
 */
class MagicStageCharacterViewModel : ViewModel() {

    val characterRes = MutableLiveData<MagicStageCharacterRes>()

    /** The lead singer changes: the character is theirs (no file gives a character's own gender). */
    fun setLeaderUid(uid: Long?) {
        characterRes.value = MagicStageCharacterRes(uid ?: 0)
    }

    /** The song's chorus singers, its lead singer's score (so far), and the stage's starlight with its level. */
    val chorusUsers = MutableLiveData<List<UserInfo>>(emptyList())
    val score = MutableLiveData(0)
    val starlight = MutableLiveData<Pair<Int, Int>>()
    /** The starlight that a sung line added, and its animation's level. */
    val starlightAnim = MutableLiveData<Pair<Int, Int>>()
    private var songId = ""
    private var playTime = 0L

    /** A song starts (or is shown again): [user] leads [songId]. */
    fun setSinger(user: UserInfo?, songId: String, refresh: Boolean = false) {
        if (!refresh || this.songId != songId) chorusUsers.value = emptyList()
        this.songId = songId
        setLeaderUid(user?.uid)
    }

    fun addChorusUser(user: UserInfo?) {
        user ?: return
        chorusUsers.value = chorusUsers.value.orEmpty().filter { it.uid != user.uid } + user
    }

    fun removeChorusUser(uid: Long) {
        chorusUsers.value = chorusUsers.value.orEmpty().filter { it.uid != uid }
    }

    fun updateScoreProgress(progress: Int) {
        score.value = progress
    }

    fun updatePlayTime(time: Long) {
        playTime = time
    }

    fun clearScore() {
        score.value = 0
    }

    fun updateStarlight(value: Int, level: Int) {
        starlight.value = value to level
    }

    fun playStarlightAnim(incr: Int, level: Int) {
        starlightAnim.value = incr to level
    }

    /** The stage scene's events (a player comes on or walks off, the stage stops), which the scene would post. */
    val stageEvent = MutableLiveData<RoomEvent>()
    /** Whether the viewer may pick the stage place the scene shows up front (the focus page), and the place picked. */
    private val focusEnabled = MutableLiveData(true)
    var focusIndex = -1
        private set
    /** The stage's effect quality (the menu's quality dialog). */
    val quality = MutableLiveData<Int>()

    fun stageEvents(): LiveData<RoomEvent> = stageEvent

    fun focusEnabled(): LiveData<Boolean> = focusEnabled

    fun setFocusIndex(index: Int) {
        focusIndex = index
    }

    fun setQuality(quality: Int) {
        this.quality.value = quality
    }

    /** The song is over: its singers and score go. */
    fun reset() {
        chorusUsers.value = emptyList()
        clearScore()
        playTime = 0L
    }

    /** How far [songLevel] fills the level bar: C a sixth up to SSS full; an unknown level 0. */
    fun getLevelProgress(songLevel: String?): Float = SongLevelUtils.getLevelGrade(songLevel) / 6f
}
