/*
 * Stream config that keeps only the Android context from init, read by RoomStreamPlayer, plus the
 * protocol lists KtvStreamClient passes to its lookups.
 */
package app.ktv.stream;

import android.content.Context;

import app.ktv.media.StreamConfig;

import com.lorrenia.ktvlib.utils.KtvServerHelper;

public class KtvStreamConfig extends StreamConfig {
  public static String[] PROTOCOL_NAMES_EXT = new String[] {"sax", "iax", "srt", "ssrt"};
  public static String[] PROTOCOL_NAMES = new String[] {"sax", "iax", "srt"};
  public Context context;

  @Override
  public void init(Context appContext, KtvServerHelper.Controller baseCongtroller) {
    context = appContext;
  }
}
