/*
 * Inflates the re-record finish page onto a LinearLayout root and resolves its toolbar, lyric
 * trimmer view, play button, current and total time texts, seek bar, re-record text and confirm
 * button into final fields. Both inflate overloads end in bind, which walks the eight ids in a
 * fixed order. It stops at the first missing one and throws, naming it in the message; otherwise
 * it builds the binding once all eight are found.
 */
package e30;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.baserecord.general.ui.lyric.ReRecordFinishLyricView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.song_re_record_finish (the re-record finish page: bar, lyric, play bar, Record again, Confirm).
 */
public final class SongReRecordFinishBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The field's type is the androidx.appcompat Toolbar, not the framework one, so a layout that
   * declares android.widget.Toolbar with this id fails the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ReRecordFinishLyricView lrcTrimmerView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final TextView tvCurrentTime;

  /**
   * This is the framework SeekBar; the id seek_bar is also used in record_lyric_background for a
   * NumberSeekBar, which causes no clash because each binding searches only its own view tree.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvReRecord;

  @NonNull
  public final TextView btnConfirm;

  /**
   * The constructor mixes several TextView parameters, so a swap between the time texts or the
   * buttons would compile silently; the order must match the call in bind.
   */
  private SongReRecordFinishBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ReRecordFinishLyricView lrcTrimmerView, @NonNull ImageView btnPlay, @NonNull TextView tvCurrentTime, @NonNull SeekBar seekBar, @NonNull TextView tvTotalTime, @NonNull TextView tvReRecord, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.lrcTrimmerView = lrcTrimmerView;
    this.btnPlay = btnPlay;
    this.tvCurrentTime = tvCurrentTime;
    this.seekBar = seekBar;
    this.tvTotalTime = tvTotalTime;
    this.tvReRecord = tvReRecord;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongReRecordFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_width and layout_height on the root element are not applied,
    // because no container is available to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongReRecordFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done below so that bind always
    // gets the inflated LinearLayout.
    View root = inflater.inflate(R.layout.song_re_record_finish, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent throws a NullPointerException here,
      // before any view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongReRecordFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // The toolbar lookup comes first, so a page missing it reports toolbar even if later views
      // are also absent.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.lrc_trimmer_view;
      // lrc_trimmer_view must be a ReRecordFinishLyricView; a view of another class with this id
      // throws a ClassCastException at this assignment.
      ReRecordFinishLyricView lrcTrimmerView = ViewBindings.findChildViewById(rootView, id);
      if (lrcTrimmerView == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      // The generic lookup makes the cast here, so any SeekBar subclass with this id is accepted.
      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_re_record;
      TextView tvReRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvReRecord == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all eight lookups succeed; a root of another type throws
      // a ClassCastException only at this point.
      return new SongReRecordFinishBinding((LinearLayout) rootView, toolbar, lrcTrimmerView, btnPlay, tvCurrentTime, seekBar, tvTotalTime, tvReRecord, btnConfirm);
    }
    // id holds the first id whose lookup returned null, and getResourceName turns it into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
