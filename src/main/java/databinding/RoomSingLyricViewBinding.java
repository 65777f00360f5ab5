/*
 * Wraps the sing lyric layout: a FrameLayout root holding one RecordLyricView. Only the
 * three-argument inflate and bind create it. bind checks for the lyric child and either wraps it
 * with the root or throws, naming the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.baserecord.general.ui.lyric.RecordLyricView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.room_sing_lyric_view
 * (the chat room's sing float's lyric: RoomSingLyricView). The constructor is private, so instances come only from inflate or bind.
 */
public final class RoomSingLyricViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The lyric view as found. Feeding it lyrics or timing is left to callers.
   */
  @NonNull
  public final RecordLyricView lyricView;

  private RoomSingLyricViewBinding(@NonNull FrameLayout rootView,
      @NonNull RecordLyricView lyricView) {
    this.rootView = rootView;
    this.lyricView = lyricView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload, so callers always pass parent and attachToParent. Attaching
   * requires a non-null parent.
   */
  @NonNull
  public static RoomSingLyricViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the FrameLayout root itself, not parent, so bind casts the right
    // view.
    View root = inflater.inflate(R.layout.room_sing_lyric_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSingLyricViewBinding bind(@NonNull View rootView) {
    int id;
    // id stays lyric_view on a break, giving the error its name.
    missingId: {
      id = R.id.lyric_view;
      // The assignment casts to RecordLyricView, so a differently typed view with this id throws
      // ClassCastException.
      RecordLyricView lyricView = ViewBindings.findChildViewById(rootView, id);
      if (lyricView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new RoomSingLyricViewBinding((FrameLayout) rootView, lyricView);
    }
    // Resolves the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
