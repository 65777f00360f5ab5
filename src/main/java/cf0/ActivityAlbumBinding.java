/*
 * Binds the publish album layout's six required views to typed fields under a FrameLayout root.
 * The inflate overloads build the view tree and hand it to bind. bind checks the ids one by one
 * and stops at the first one absent, so a binding exists only when all six views were found. The
 * fields are final and set once in the private constructor, so each binding keeps the views of the
 * tree it was built from.
 */
package cf0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_publish_album (the publish album: the title bar with back and bucket, the videos'
 * grid in its state layout and the permission prompt's stub).
 */
public final class ActivityAlbumBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvBucket;

  @NonNull
  public final ContentContainer stateLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ViewStub stubPermission;

  private ActivityAlbumBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout titleBar, @NonNull ImageView ivBack,
      @NonNull TextView tvBucket, @NonNull ContentContainer stateLayout, @NonNull RecyclerView recyclerView,
      @NonNull ViewStub stubPermission) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.ivBack = ivBack;
    this.tvBucket = tvBucket;
    this.stateLayout = stateLayout;
    this.recyclerView = recyclerView;
    this.stubPermission = stubPermission;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while attaching later lets the root's layout attributes be resolved
    // against that parent, and it keeps addView under the attach flag's control.
    View root = inflater.inflate(R.layout.activity_publish_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    int id;
    // The order of the checks decides the error: title_bar, iv_back, tv_bucket, state_layout,
    // recycler_view, stub_permission. For example, if recycler_view and stub_permission are both
    // absent, only recycler_view is reported, because the break happens there first.
    missingId: {
      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_bucket;
      TextView tvBucket = ViewBindings.findChildViewById(rootView, id);
      if (tvBucket == null) {
        break missingId;
      }

      id = R.id.state_layout;
      ContentContainer stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The stub is required like the other views. A tree in which the stub has already been
      // replaced throws here unless a view with this id took its place.
      id = R.id.stub_permission;
      ViewStub stubPermission = ViewBindings.findChildViewById(rootView, id);
      if (stubPermission == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws at this cast, even when all six
      // children were found.
      return new ActivityAlbumBinding((FrameLayout) rootView, titleBar, ivBack, tvBucket, stateLayout, recyclerView,
          stubPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
