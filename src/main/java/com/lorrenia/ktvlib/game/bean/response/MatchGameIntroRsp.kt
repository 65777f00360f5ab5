/*
 * Holds the match rules and intro content: rule text and link, title, trophy icon, icons and
 * intros for each stage, and the entry icon and text. The three var fields have private setters,
 * so outside code can read them but cannot assign them. Parcelling exchanges a single int, so a
 * restored instance has only the defaults.
 */
package com.lorrenia.ktvlib.game.bean.response

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class MatchGameIntroRsp : Parcelable {

    @c_2("rule_content")
    var ruleText: String? = null
        private set

    @c_2("rule_url")
    var ruleUrl: String? = null
        private set

    @c_2("title")
    var introTitle: String? = null
        private set

    @c_2("trophy_icon")
    val trophyIcon: String = ""

    /**
     * These two lists are separate and both default to empty. Nothing in this class requires them
     * to have the same length.
     */
    @c_2("stage_icon")
    val stageIcons: List<String> = emptyList()

    @c_2("stage_intro")
    val stageIntros: List<String> = emptyList()

    @c_2("entry_icon")
    val entryIcon: String = ""

    @c_2("entry_content")
    val entryText: String = ""


    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parcelled; the intro fields are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MatchGameIntroRsp> {
        override fun createFromParcel(parcel: Parcel): MatchGameIntroRsp {
            // Reads the single int back so the parcel stays positioned just after this object.
            parcel.readInt()
            return MatchGameIntroRsp()
        }

        override fun newArray(size: Int): Array<MatchGameIntroRsp?> {
            return arrayOfNulls(size)
        }
    }
}
