/*
 * Builds a binding for the recommend_song_share layout, whose one required child is a
 * RecommendSongShareView. The one-argument inflate delegates to the three-argument one, and that
 * one delegates to bind, so every instance passes the same ID check.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.lorrenia.quasato.share.view.RecommendSongShareView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.recommend_song_share. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class RecommendSongShareBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecommendSongShareView shareView;

  private RecommendSongShareBinding(@NonNull FrameLayout rootView, @NonNull RecommendSongShareView shareView) {
    this.rootView = rootView;
    this.shareView = shareView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendSongShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root's XML layout attributes, so the root gets
    // no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendSongShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. When attachToParent is true, addView below needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.recommend_song_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendSongShareBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break to the shared throw below, with id still naming
    // the view that was not found.
    missingId: {
      id = R.id.share_view;
      RecommendSongShareView shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      // Reached only when share_view was found. The root must be a FrameLayout or the cast throws
      // ClassCastException.
      return new RecommendSongShareBinding((FrameLayout) rootView, shareView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
