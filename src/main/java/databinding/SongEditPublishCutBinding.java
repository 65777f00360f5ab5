/*
 * Wraps the song_edit_publish_cut layout: a LinearLayout root with a Toolbar, a done TextView, a
 * lyric trimmer view, a cut play progress view, progress and duration TextViews and a play
 * ImageView. The inflate overloads create the view tree detached, attach it on request and pass
 * the root to bind. bind resolves the seven children in a fixed order and throws at the first
 * absent one, naming it; lookups after it never run. The private constructor is only reached once
 * all seven lookups have succeeded.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.trimmer.view.SongEditCutLycTrimmerView;
import com.lorrenia.recorder.recorderlib.preview.view.SongEditPublishCutPlayProgressView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.song_edit_publish_cut (the publish page's cut page: bar, Done, lyric trimmer, play bar).
 */
public final class SongEditPublishCutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final SongEditCutLycTrimmerView trimmerView;

  @NonNull
  public final SongEditPublishCutPlayProgressView cutProgressView;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView durationText;

  private SongEditPublishCutBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView doneButton,
      @NonNull SongEditCutLycTrimmerView trimmerView, @NonNull SongEditPublishCutPlayProgressView cutProgressView,
      @NonNull TextView progressText, @NonNull ImageView playButton, @NonNull TextView durationText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.doneButton = doneButton;
    this.trimmerView = trimmerView;
    this.cutProgressView = cutProgressView;
    this.progressText = progressText;
    this.playButton = playButton;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongEditPublishCutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is returned unattached and without parent-supplied layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongEditPublishCutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Here parent is only a source of layout params. When attachToParent is true it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.song_edit_publish_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongEditPublishCutBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: with toolbar, done_button and trimmer_view found but cut_progress_view missing,
    // the break leaves id at R.id.cut_progress_view. The last three lookups are skipped, and the
    // message ends with that ID's resource name.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.trimmer_view;
      // The result is cast to SongEditCutLycTrimmerView on assignment. A view of another class
      // with this ID throws ClassCastException instead of a missing-view error.
      SongEditCutLycTrimmerView trimmerView = ViewBindings.findChildViewById(rootView, id);
      if (trimmerView == null) {
        break missingId;
      }

      id = R.id.cut_progress_view;
      // The same cast rule applies here for SongEditPublishCutPlayProgressView.
      SongEditPublishCutPlayProgressView cutProgressView = ViewBindings.findChildViewById(rootView, id);
      if (cutProgressView == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new SongEditPublishCutBinding((LinearLayout) rootView, toolbar, doneButton, trimmerView, cutProgressView,
          progressText, playButton, durationText);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable ID instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
