package com.lorrenia.ktvlib.magicstage.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.ktvlib.magicstage.bean.MagicStageCharacterRes
import com.lorrenia.quasato.core.toolkit.SongLevelUtils

/**
 * The stage character of the round's lead singer (one for the app, from ServiceLocator). No file of the first commit
 * holds it: written from the result page's calls (the sing and menu pages, not built, call more).
 */
class MagicStageCharacterViewModel : ViewModel() {

    val characterRes = MutableLiveData<MagicStageCharacterRes>()

    /** The lead singer changes: the character is theirs (no file gives a character's own gender). */
    fun setLeaderUid(uid: Long?) {
        characterRes.value = MagicStageCharacterRes(uid ?: 0)
    }

    /** How far [songLevel] fills the level bar: C a sixth up to SSS full; an unknown level 0. */
    fun getLevelProgress(songLevel: String?): Float = SongLevelUtils.getLevelGrade(songLevel) / 6f
}
