package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import com.lorrenia.livelib.room.view.lyric.LiveCardLyricView;

/** Holds the views of R.layout.live_card_song_lyric. */
public final class LiveCardSongLyricBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LiveCardLyricView liveLyricView;

  private LiveCardSongLyricBinding(@NonNull FrameLayout rootView, @NonNull LiveCardLyricView liveLyricView) {
    this.rootView = rootView;
    this.liveLyricView = liveLyricView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCardSongLyricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCardSongLyricBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_card_song_lyric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCardSongLyricBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.live_lyric_view;
    LiveCardLyricView liveLyricView = ViewBindings.findChildViewById(rootView, id);
    if (liveLyricView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new LiveCardSongLyricBinding((FrameLayout) rootView, liveLyricView);
  }
}
