/*
 * Binds a bar with a cover image, play icon, scrolling name text, cut icon and delete icon, laid
 * out in a LinearLayout root. It is inflated on its own or, as SongSelectBinding does, bound from
 * an already included view; in both cases bind looks up the five children by id and throws on the
 * first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.AutoScrollTextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.song_select_cur_bgm (the music dialog's current music bar).
 */
public final class SongSelectCurBgmBinding implements ViewBinding {

  /**
   * Also exposed as lytCurBgm; both fields hold the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /** The root: the layout's own view. */
  @NonNull
  public final LinearLayout lytCurBgm;

  @NonNull
  public final ImageView ivCurCover;

  @NonNull
  public final ImageView ivCurPlay;

  @NonNull
  public final AutoScrollTextView tvCurName;

  @NonNull
  public final ImageView ivCurCut;

  @NonNull
  public final ImageView ivCurDelete;

  private SongSelectCurBgmBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCurCover, @NonNull ImageView ivCurPlay, @NonNull AutoScrollTextView tvCurName, @NonNull ImageView ivCurCut, @NonNull ImageView ivCurDelete) {
    this.rootView = rootView;
    // lytCurBgm gets the root directly instead of a lookup, so the root's own id is never searched
    // and cannot cause a missing-view error.
    this.lytCurBgm = rootView;
    this.ivCurCover = ivCurCover;
    this.ivCurPlay = ivCurPlay;
    this.tvCurName = tvCurName;
    this.ivCurCut = ivCurCut;
    this.ivCurDelete = ivCurDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongSelectCurBgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongSelectCurBgmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.song_select_cur_bgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongSelectCurBgmBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cover, play, name, cut, delete; a break on any of them leaves id at that view
    // and skips the rest.
    missingId: {
      id = R.id.iv_cur_cover;
      ImageView ivCurCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCurCover == null) {
        break missingId;
      }

      id = R.id.iv_cur_play;
      ImageView ivCurPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivCurPlay == null) {
        break missingId;
      }

      id = R.id.tv_cur_name;
      AutoScrollTextView tvCurName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurName == null) {
        break missingId;
      }

      id = R.id.iv_cur_cut;
      ImageView ivCurCut = ViewBindings.findChildViewById(rootView, id);
      if (ivCurCut == null) {
        break missingId;
      }

      id = R.id.iv_cur_delete;
      ImageView ivCurDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivCurDelete == null) {
        break missingId;
      }

      // When called from SongSelectBinding, rootView is the included cur_bgm view, which must
      // therefore be a LinearLayout for this cast to succeed.
      return new SongSelectCurBgmBinding((LinearLayout) rootView, ivCurCover, ivCurPlay, tvCurName, ivCurCut, ivCurDelete);
    }
    // getResourceName resolves through the root's resources, so the message shows the id's
    // resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
