/*
 * Binds a dialog layout with a LinearLayout root that holds a ContentContainer, a back image, two
 * RecyclerViews and an edit text. Inflating goes through the three-argument inflate, which
 * inflates detached, optionally attaches, and passes the root to bind. bind fetches the five
 * children in declaration order and returns a binding only when every one is found. Otherwise it
 * throws a NullPointerException naming the first id that is absent. The two RecyclerViews are
 * separate views under the ids recycler_view and tag_recycler_view, held in recyclerView and
 * tagRecyclerView.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_ktv_room_tag_feed.
 */
public final class DialogKtvRoomTagFeedBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView tagRecyclerView;

  @NonNull
  public final TextView tvEdit;

  private DialogKtvRoomTagFeedBinding(@NonNull LinearLayout rootView, @NonNull ContentContainer contentContainer, @NonNull ImageView ivBack, @NonNull RecyclerView recyclerView, @NonNull RecyclerView tagRecyclerView, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tagRecyclerView = tagRecyclerView;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKtvRoomTagFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, the one combination that skips addView and so cannot
    // fail on the missing parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKtvRoomTagFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's root; the parent,
    // when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_ktv_room_tag_feed, parent, false);
    // True here requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKtvRoomTagFeedBinding bind(@NonNull View rootView) {
    // Kept outside the block so it survives the break and tells the error path which lookup
    // failed.
    int id;
    missingId: {
      id = R.id.content_container;
      // Searches below the root, not the root view itself, and returns null when nothing carries
      // the id.
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tag_recycler_view;
      // Looked up by its own id, so it cannot resolve to the same view as recyclerView unless the
      // layout gives one view both ids.
      RecyclerView tagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new DialogKtvRoomTagFeedBinding((LinearLayout) rootView, contentContainer, ivBack, recyclerView, tagRecyclerView, tvEdit);
    }
    // For a missing tv_edit the message reads Missing required view with ID: <package>:id/tv_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
