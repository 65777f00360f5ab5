/*
 * Wraps the view tree of a layout rooted at a LinearLayout and exposes twelve children as typed
 * fields. These include image, text and layout views plus two custom view types. inflate builds
 * the tree without attaching it, adds it to parent only when attachToParent is true, and passes
 * the root to bind. bind looks up each child by ID and passes the results to the private
 * constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.livelib.room.view.SongDownloadProgressView;
import com.lorrenia.quasato.shared.view.MusicWaveBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_ordered_song_item.
 */
public final class LiveOrderedSongItemBinding implements ViewBinding {

  /**
   * Held privately and exposed through getRoot, which returns it as a LinearLayout so callers can
   * use LinearLayout methods without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView artist;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final LinearLayout downloadLay;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView index;

  @NonNull
  public final ImageView ivWavebarStopHolder;

  @NonNull
  public final TextView percent;

  @NonNull
  public final SongDownloadProgressView progress;

  @NonNull
  public final ImageView reDownload;

  @NonNull
  public final TextView title;

  @NonNull
  public final MusicWaveBar wavebar;

  /**
   * Private, so instances come only from bind. Each field is final, so the set of views is fixed
   * for the binding's lifetime, and showing a different tree needs another bind call.
   */
  private LiveOrderedSongItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView artist,
      @NonNull ImageView cover,
      @NonNull ImageView delete,
      @NonNull LinearLayout downloadLay,
      @NonNull TextView duration,
      @NonNull TextView index,
      @NonNull ImageView ivWavebarStopHolder,
      @NonNull TextView percent,
      @NonNull SongDownloadProgressView progress,
      @NonNull ImageView reDownload,
      @NonNull TextView title,
      @NonNull MusicWaveBar wavebar) {
    this.rootView = rootView;
    this.artist = artist;
    this.cover = cover;
    this.delete = delete;
    this.downloadLay = downloadLay;
    this.duration = duration;
    this.index = index;
    this.ivWavebarStopHolder = ivWavebarStopHolder;
    this.percent = percent;
    this.progress = progress;
    this.reDownload = reDownload;
    this.title = title;
    this.wavebar = wavebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveOrderedSongItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container-derived layout params and is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveOrderedSongItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag keeps the inflater from attaching. If attachToParent is true, parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.live_ordered_song_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveOrderedSongItemBinding bind(@NonNull View rootView) {
    // The lookups follow the order of the constructor's parameters, and that order keeps each view
    // matched with its field. Several children share a type, such as the TextViews artist,
    // duration, index, percent and title, so a swapped argument would still compile but put a view
    // in the wrong field.
    TextView artist = ViewBindings.findChildViewById(rootView, R.id.artist);
    ImageView cover = ViewBindings.findChildViewById(rootView, R.id.cover);
    ImageView delete = ViewBindings.findChildViewById(rootView, R.id.delete);
    LinearLayout downloadLay = ViewBindings.findChildViewById(rootView, R.id.download_lay);
    TextView duration = ViewBindings.findChildViewById(rootView, R.id.duration);
    TextView index = ViewBindings.findChildViewById(rootView, R.id.index);
    ImageView ivWavebarStopHolder = ViewBindings.findChildViewById(rootView, R.id.iv_wavebar_stop_holder);
    TextView percent = ViewBindings.findChildViewById(rootView, R.id.percent);
    SongDownloadProgressView progress = ViewBindings.findChildViewById(rootView, R.id.progress);
    ImageView reDownload = ViewBindings.findChildViewById(rootView, R.id.re_download);
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    MusicWaveBar wavebar = ViewBindings.findChildViewById(rootView, R.id.wavebar);
    // The cast requires the layout's root to be a LinearLayout; otherwise ClassCastException is
    // thrown here.
    return new LiveOrderedSongItemBinding((LinearLayout) rootView, artist, cover, delete, downloadLay, duration, index, ivWavebarStopHolder, percent, progress, reDownload, title, wavebar);
  }
}
