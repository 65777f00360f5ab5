/*
 * Inflates or wraps the lyric background dialog layout and resolves its NumberSeekBar and Done
 * text into final fields. inflate hands the new tree to bind, which checks seek_bar and then
 * tv_done and throws for the first one that is absent.
 */
package e30;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.baserecord.view.NumberSeekBar;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.record_lyric_background (the recorder's lyric background dialog: its
 * opacity seek bar and Done).
 */
public final class RecordLyricBackgroundBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NumberSeekBar seekBar;

  @NonNull
  public final TextView tvDone;

  private RecordLyricBackgroundBinding(@NonNull View rootView, @NonNull NumberSeekBar seekBar,
      @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordLyricBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; the separate add below keeps the inflated
    // root, and not the parent, as the view that bind receives.
    View root = inflater.inflate(R.layout.record_lyric_background, parent, false);
    if (attachToParent) {
      // Calling with attachToParent set to true and a null parent throws a NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordLyricBackgroundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seek_bar;
      // seek_bar must be a NumberSeekBar in this layout; a framework SeekBar with this id would
      // throw a ClassCastException at this assignment.
      NumberSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }
      // The root is stored uncast, so any view class may be the top element of
      // record_lyric_background.
      return new RecordLyricBackgroundBinding(rootView, seekBar, tvDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
