/*
 * Describes one locally stored track and turns it into a Recordings value by filling a SongBean, a
 * UserModel and a RecordingBean from its own fields. It also passes through a Parcel, with fields
 * written and read in declaration order.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

class LocalMusicBean(
  @c_2(value = "id")
  val id: String,
  @c_2(value = "musicName")
  val musicName: String?,
  @c_2(value = "artist")
  val artist: String?,
  @c_2(value = "cover")
  val cover: String?,
  @c_2(value = "filePath")
  val filePath: String?,
  @c_2(value = "duration")
  val duration: Int?,
  @c_2(value = "musicType")
  val musicType: String?,
  @c_2(value = "hasCover")
  val hasCover: Boolean
):Parcelable {
  /**
   * Builds a new SongBean on every access and fills only title and cover.
   */
  val song: SongBean
    get() {
      val songBean = SongBean()
      songBean.title = musicName
      songBean.cover_image = cover
      return songBean
    }

  val user: UserModel
    get() {
      val userModel = UserModel()
      userModel.stageName = artist
      return userModel
    }

  val recording: RecordingBean
    get() {
      val bean = RecordingBean()
      bean.id = id
      bean.media_url = filePath
      bean.cover_image = cover
      return bean
    }

  /**
   * Reads the recording, song and user getters once each, so every call returns new objects rather
   * than shared ones.
   */
  fun changeRecording(): Recordings {
    val recordings = Recordings()
    recordings.recording = recording
    recordings.song = song
    recordings.user = user
    return recordings
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.apply {
      writeString(id)
      writeString(musicName)
      writeString(artist)
      writeString(cover)
      writeString(filePath)
      // The nullable Int is written as a presence flag followed by the value: 180 becomes 1 then
      // 180, and null becomes a single 0. createFromParcel reads the flag first to match.
      if (duration == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(duration)
      }
      writeString(musicType)
      writeInt(if (hasCover) 1 else 0)
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<LocalMusicBean> {
      override fun createFromParcel(parcel: Parcel): LocalMusicBean {
        // id is asserted non-null with !!, so this throws if the first string in the parcel is
        // null.
        return LocalMusicBean(
          id = parcel.readString()!!,
          musicName = parcel.readString(),
          artist = parcel.readString(),
          cover = parcel.readString(),
          filePath = parcel.readString(),
          duration = if (parcel.readInt() == 0) null else parcel.readInt(),
          musicType = parcel.readString(),
          hasCover = parcel.readInt() != 0
        )
      }

      override fun newArray(size: Int): Array<LocalMusicBean?> {
        return arrayOfNulls(size)
      }
    }
  }
}
