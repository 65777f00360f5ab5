/*
 * Models a user's album as parsed by Gson from a response: up to two movie URLs, a photo list and
 * a total. Helpers compare an album with another by movie and photo URLs, count the movie, and
 * pick which movie URL to show from the API level and screen width. The nested UserAlbumPhoto
 * converts to and from a LiveRoomSession local record by storing itself as JSON, is Parcelable,
 * and decides equality by photoId first and rowId second.
 */
package com.lorrenia.quasato.shared.models;

import android.os.Build;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.quasato.core.network.model.BaseResponseBean;
import com.lorrenia.quasato.core.toolkit.JsonUtils;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.shared.models.annotation.GsonModel;

import java.util.List;

import database.LiveRoomSession;

@GsonModel
public class UserAlbum extends BaseResponseBean {
  @SerializedName("movie")
  public String movie;

  @SerializedName("movie_small")
  public String movieSmall;

  /**
   * Either the photos key or the photo_list key fills this list.
   */
  @SerializedName(value = "photos", alternate = {"photo_list"})
  public List<UserAlbumPhoto> photos;

  @SerializedName("total")
  public int totalNum;

  /**
   * Compares the concatenation of the non-null strings, so null and empty count as the same; for
   * example, old movie "ab" with a null small URL against new movie "a" with small URL "b" gives
   * "ab" both times and reports no change.
   */
  private boolean moveHasChange(String movie, String movieSmall) {
    StringBuilder oldBuilder = new StringBuilder();
    if (this.movie != null) {
      oldBuilder.append(this.movie);
    }

    if (this.movieSmall != null) {
      oldBuilder.append(this.movieSmall);
    }

    StringBuilder newBuilder = new StringBuilder();
    if (movie != null) {
      newBuilder.append(movie);
    }

    if (movieSmall != null) {
      newBuilder.append(movieSmall);
    }

    return !oldBuilder.toString().equals(newBuilder.toString());
  }

  public int movieCount() {
    // 0 only when both URLs are empty; otherwise 1, even when both are set.
    return NumberFormatUtils.isEmpty(movie) && NumberFormatUtils.isEmpty(movieSmall) ? 0 : 1;
  }

  /**
   * Concatenates cloudUrl values in list order, so reordering the same photos counts as a change
   * while a null list equals an empty one; a null cloudUrl is appended as the text "null".
   */
  private boolean photoHasChange(@Nullable List<UserAlbumPhoto> photos) {
    StringBuilder newBuilder = new StringBuilder();
    if (photos != null) {
      for (UserAlbumPhoto photo : photos) {
        newBuilder.append(photo.cloudUrl);
      }
    }

    StringBuilder oldBuilder = new StringBuilder();
    if (this.photos != null) {
      for (UserAlbumPhoto photo : this.photos) {
        oldBuilder.append(photo.cloudUrl);
      }
    }

    return !oldBuilder.toString().equals(newBuilder.toString());

  }

  public String getMovieUrl() {
    // With one URL empty the other is returned as is, and it may be empty too.
    if (NumberFormatUtils.isEmpty(movieSmall)) {
      return movie;
    } else if (NumberFormatUtils.isEmpty(movie)) {
      return movieSmall;
    } else {
      // Both set: the full movie is used on API 24 or later with a screen wider than 720,
      // otherwise the small one; for example, width 1080 on API 26 gives movie and width 720 gives
      // movieSmall.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ScreenUtils2.getScreenWidth() > 720 ? movie : movieSmall;
    }
  }


  /**
   * Compares movie urls and photo cloud urls with another album.
   */
  public boolean hasChange(UserAlbum another) {
    // A null album is reported as no change.
    if (another == null) {
      return false;
    }
    return moveHasChange(another.movie, another.movieSmall)
        || photoHasChange(another.photos);
  }

  public boolean hasPhotos() {
    // && binds tighter than ||: true when the list is non-null and non-empty, or when a movie URL
    // exists.
    return photos != null && photos.size() > 0 || movieCount() > 0;
  }

  public static class UserAlbumPhoto implements Parcelable {
    /**
     * -1 means no server photo id has been assigned.
     */
    @SerializedName("photo_id")
    public long photoId = -1L;
    @SerializedName("cloud_url")
    public String cloudUrl;
    @SerializedName("recording_id")
    public String recordingId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("album_id")
    public String albumId;

    /**
     * The local record's row id; stays -1 until set by fromAlbumPhotoLocal.
     */
    public long rowId = -1L;

    public String localPath;

    /**
     * Defaults to true, so a photo parsed from the server counts as uploaded unless cleared.
     */
    public boolean uploaded = true;

    public boolean imageFuzzy = false;

    public LiveRoomSession toAlbumPhotoLocal() {
      LiveRoomSession photo = new LiveRoomSession();
      updateAlbumPhotoLocal(photo);
      return photo;
    }

    /**
     * Copies the indexed fields into the record and stores the whole object as JSON, which is what
     * fromAlbumPhotoLocal later parses.
     */
    public void updateAlbumPhotoLocal(LiveRoomSession localPhoto) {
      localPhoto.setPhotoId(photoId);
      localPhoto.setLocalPath(localPath);
      localPhoto.setUserId(userId);
      localPhoto.setUploaded(uploaded);
      localPhoto.setJson(JsonUtils.toJson(this));
    }

    /**
     * Returns null for a null record or when the JSON yields no object; rowId is taken from the
     * record, replacing any rowId stored in the JSON.
     */
    public static UserAlbumPhoto fromAlbumPhotoLocal(LiveRoomSession databeanPhoto) {
      UserAlbumPhoto photo = null;
      if (databeanPhoto != null) {
        photo = JsonUtils.fromJson(databeanPhoto.getJson(),
            UserAlbumPhoto.class);
        if (photo != null) {
          photo.rowId = databeanPhoto.getRowId();
        }
      }
      return photo;
    }

    public UserAlbumPhoto() {
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
      // Only the five server fields are written; a copy rebuilt from a Parcel keeps the field
      // defaults for rowId, localPath, uploaded and imageFuzzy (-1, null, true, false).
      dest.writeLong(this.photoId);
      dest.writeString(this.cloudUrl);
      dest.writeString(this.recordingId);
      dest.writeString(this.userId);
      dest.writeString(this.albumId);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected UserAlbumPhoto(android.os.Parcel in) {
      this.photoId = in.readLong();
      this.cloudUrl = in.readString();
      this.recordingId = in.readString();
      this.userId = in.readString();
      this.albumId = in.readString();
    }

    public static final Creator<UserAlbumPhoto> CREATOR = new Creator<UserAlbumPhoto>() {
      @Override
      public UserAlbumPhoto createFromParcel(android.os.Parcel source) {
        return new UserAlbumPhoto(source);
      }

      @Override
      public UserAlbumPhoto[] newArray(int size) {
        return new UserAlbumPhoto[size];
      }
    };

    @Override
    public String toString() {
      return "UserAlbumPhoto{" +
          "photoId=" + photoId +
          ", cloudUrl='" + cloudUrl + '\'' +
          ", recordingId='" + recordingId + '\'' +
          ", userId='" + userId + '\'' +
          ", albumId='" + albumId + '\'' +
          ", rowId=" + rowId +
          ", localPath='" + localPath + '\'' +
          ", uploaded=" + uploaded +
          '}';
    }

    @Override
    public boolean equals(Object obj) {
      // For null or another type, Object.equals decides, which gives false.
      if(obj == null || !(obj instanceof UserAlbumPhoto)) return super.equals(obj);
      boolean equal = this == obj;
      UserAlbumPhoto another = (UserAlbumPhoto) obj;
      // photoId decides when both sides have one; otherwise rowId decides when both have one;
      // otherwise only the same instance is equal. For example, photoIds 5 and 5 are equal
      // whatever their rowIds, while photoIds -1 and 7 with rowIds 3 and 3 are equal by rowId.
      if(this.photoId != -1 && another.photoId != -1) {
        equal = this.photoId == another.photoId;
      } else if(this.rowId != -1 && another.rowId != -1 ) {
        equal = this.rowId == another.rowId;
      }
      return equal;
    }

    @Override
    public int hashCode() {
      // A set rowId is cast to int as the hash; otherwise the identity hash is used.
      if(rowId != -1) return (int)rowId;
      return super.hashCode();
    }
  }
}
