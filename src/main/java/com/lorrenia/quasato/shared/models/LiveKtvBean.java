/*
 * Holds one block of live-room data, with its display fields, a list of nested ContentBean entries
 * and a list of sentences, and makes both types Parcelable. Each type writes its fields in one
 * fixed order and reads them back in the same order in its Parcel constructor; the CREATOR fields
 * let Android rebuild instances and arrays from a Parcel.
 */
package com.lorrenia.quasato.shared.models;

import java.util.List;

public class LiveKtvBean implements android.os.Parcelable {

  private String value;
  private String text;
  private String icon;
  private String url;
  private List<ContentBean> content;
  private List<String> sentences;


  /**
   * The read order must match writeToParcel: value, text, icon, url, then the sentence list;
   * changing one side alone shifts every later field.
   */
  protected LiveKtvBean(android.os.Parcel in) {
    value = in.readString();
    text = in.readString();
    icon = in.readString();
    url = in.readString();
    // A null list written with writeStringList is read back as null, not as an empty list.
    sentences = in.createStringArrayList();
  }


  public String getIcon() {
    return icon;
  }

  public String getText() {
    return text;
  }

  public String getUrl() {
    return url;
  }

  public String getValue() {
    return value;
  }

  public List<ContentBean> getContent() {
    return content;
  }

  public List<String> getSentences() {
    return sentences;
  }

  public void setSentences(List<String> sentences) {
    this.sentences = sentences;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setContent(List<ContentBean> content) {
    this.content = content;
  }

  public LiveKtvBean() {
  }

  @Override
  public int describeContents() {
    // 0 because no file descriptors are written.
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel dest, int flags) {
    dest.writeString(value);
    dest.writeString(text);
    dest.writeString(icon);
    dest.writeString(url);
    dest.writeStringList(sentences);
  }

  /**
   * Parcelable requires this static CREATOR to rebuild instances; newArray supplies typed arrays
   * of the requested size.
   */
  public static final Creator<LiveKtvBean> CREATOR = new Creator<LiveKtvBean>() {
    @Override
    public LiveKtvBean createFromParcel(android.os.Parcel in) {
      return new LiveKtvBean(in);
    }

    @Override
    public LiveKtvBean[] newArray(int size) {
      return new LiveKtvBean[size];
    }
  };

  /**
   * One entry of the content list, with an id, a stage name, image and stream URLs, an online
   * count and a sentence, parcelled field by field.
   */
  public static class ContentBean implements android.os.Parcelable {

    private String id;
    private String stage_name;
    private String profile_image;
    private String live_url;
    private int online_users;
    private String sentence;

    /**
     * Reads in the exact order of writeToParcel: id, stage_name, profile_image, live_url,
     * online_users, sentence.
     */
    protected ContentBean(android.os.Parcel in) {
      id = in.readString();
      stage_name = in.readString();
      profile_image = in.readString();
      live_url = in.readString();
      // The only int field sits between strings, so moving it on only one side misaligns the reads
      // of sentence and anything after it.
      online_users = in.readInt();
      sentence = in.readString();
    }

    public String getId() {
      return id;
    }

    public String getLive_url() {
      return live_url;
    }

    public int getOnline_users() {
      return online_users;
    }

    public String getProfile_image() {
      return profile_image;
    }

    public String getSentence() {
      return sentence;
    }

    public String getStage_name() {
      return stage_name;
    }

    public void setId(String id) {
      this.id = id;
    }

    public void setLive_url(String live_url) {
      this.live_url = live_url;
    }

    public void setOnline_users(int online_users) {
      this.online_users = online_users;
    }

    public void setProfile_image(String profile_image) {
      this.profile_image = profile_image;
    }

    public void setSentence(String sentence) {
      this.sentence = sentence;
    }

    public void setStage_name(String stage_name) {
      this.stage_name = stage_name;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
      // Write order here defines the layout that the Parcel constructor above reads back.
      dest.writeString(id);
      dest.writeString(stage_name);
      dest.writeString(profile_image);
      dest.writeString(live_url);
      dest.writeInt(online_users);
      dest.writeString(sentence);
    }

    /**
     * Rebuilds ContentBean instances and typed arrays from a Parcel.
     */
    public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
      @Override
      public ContentBean createFromParcel(android.os.Parcel in) {
        return new ContentBean(in);
      }

      @Override
      public ContentBean[] newArray(int size) {
        return new ContentBean[size];
      }
    };
  }
}
