/*
 * Binds a LinearLayout-rooted layout holding a title TextView, a ContentContainer and a
 * RecyclerView. inflate builds the layout and optionally attaches it, then hands the root to bind.
 * bind looks up the three children in order, stops at the first one absent and throws with its id.
 * The root cast means bind accepts only a LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.prepose_half_album.
 */
public final class PreposeHalfAlbumBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bucketTitle;

  /**
   * The lookup's generic result is cast to ContentContainer at the assignment in bind, so a view
   * of an unrelated class at state_view throws ClassCastException.
   */
  @NonNull
  public final ContentContainer stateView;

  @NonNull
  public final RecyclerView recyclerView;

  private PreposeHalfAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView bucketTitle,
      @NonNull ContentContainer stateView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bucketTitle = bucketTitle;
    this.stateView = stateView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreposeHalfAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreposeHalfAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added separately, so bind receives the layout root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.prepose_half_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreposeHalfAlbumBinding bind(@NonNull View rootView) {
    int id;
    // For example, with bucket_title and state_view present but recycler_view absent, the third
    // check breaks out and the message names recycler_view.
    missingId: {
      id = R.id.bucket_title;
      TextView bucketTitle = ViewBindings.findChildViewById(rootView, id);
      if (bucketTitle == null) {
        break missingId;
      }

      id = R.id.state_view;
      ContentContainer stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all three lookups return views.
      return new PreposeHalfAlbumBinding((LinearLayout) rootView, bucketTitle, stateView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
