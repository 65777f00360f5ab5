/*
 * Binds the re-record page: inflate builds activity_song_edit_publish_re_record and bind looks up
 * nine child views by id, from the toolbar through the record button, then builds the binding
 * around the LinearLayout root. The lookups run in a fixed order and the first null stops binding
 * with a NullPointerException that names the id. Start and end each come as a minus image, a time
 * text and a plus image, and the record button is a TextView rather than a Button.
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
import com.lorrenia.quasato.shared.view.trimmer.view.SongEidtReRecordLyricTrimmerView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_song_edit_publish_re_record (the re-record page: bar, lyric trimmer, the clip's steps, Record).
 */
public final class ActivitySongEditPublishReRecordBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Nothing here configures it; bind only finds it by id and casts it to this type.
   */
  @NonNull
  public final SongEidtReRecordLyricTrimmerView lyricTrimmer;

  /**
   * Start minus, start text and start plus are looked up in that order, then the three end views.
   */
  @NonNull
  public final ImageView startMinusButton;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final ImageView startPlusButton;

  @NonNull
  public final ImageView endMinusButton;

  @NonNull
  public final TextView endTimeText;

  @NonNull
  public final ImageView endPlusButton;

  /**
   * Declared as TextView, so the view under record_button must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView recordButton;

  /**
   * Private; bind calls it only after all nine views are found.
   */
  private ActivitySongEditPublishReRecordBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull SongEidtReRecordLyricTrimmerView lyricTrimmer, @NonNull ImageView startMinusButton, @NonNull TextView startTimeText, @NonNull ImageView startPlusButton, @NonNull ImageView endMinusButton, @NonNull TextView endTimeText, @NonNull ImageView endPlusButton, @NonNull TextView recordButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.lyricTrimmer = lyricTrimmer;
    this.startMinusButton = startMinusButton;
    this.startTimeText = startTimeText;
    this.startPlusButton = startPlusButton;
    this.endMinusButton = endMinusButton;
    this.endTimeText = endTimeText;
    this.endPlusButton = endPlusButton;
    this.recordButton = recordButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySongEditPublishReRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's layout attributes get no parent to resolve against and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySongEditPublishReRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root rather than parent, which is what
    // bind must search and cast.
    View root = inflater.inflate(R.layout.activity_song_edit_publish_re_record, parent, false);
    if (attachToParent) {
      // Attaches after inflation; parent must be non-null here or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySongEditPublishReRecordBinding bind(@NonNull View rootView) {
    // Keeps the id of the most recent lookup so the failure message can name it.
    int id;
    missingId: {
      // Looked up under this root only, so the same toolbar id used in other layouts does not
      // collide.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.lyric_trimmer;
      SongEidtReRecordLyricTrimmerView lyricTrimmer = ViewBindings.findChildViewById(rootView, id);
      if (lyricTrimmer == null) {
        break missingId;
      }

      id = R.id.start_minus_button;
      ImageView startMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (startMinusButton == null) {
        break missingId;
      }

      id = R.id.start_time_text;
      TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      id = R.id.start_plus_button;
      ImageView startPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (startPlusButton == null) {
        break missingId;
      }

      id = R.id.end_minus_button;
      ImageView endMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (endMinusButton == null) {
        break missingId;
      }

      id = R.id.end_time_text;
      TextView endTimeText = ViewBindings.findChildViewById(rootView, id);
      if (endTimeText == null) {
        break missingId;
      }

      id = R.id.end_plus_button;
      ImageView endPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (endPlusButton == null) {
        break missingId;
      }

      id = R.id.record_button;
      TextView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; a root other than LinearLayout throws
      // ClassCastException on the cast.
      return new ActivitySongEditPublishReRecordBinding((LinearLayout) rootView, toolbar, lyricTrimmer, startMinusButton, startTimeText, startPlusButton, endMinusButton, endTimeText, endPlusButton, recordButton);
    }
    // For example, a layout without end_time_text passes the first six checks and the message
    // names end_time_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
