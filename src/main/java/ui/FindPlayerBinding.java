/*
 * Binds the find-player screen's layout. The inflate methods build the view tree and hand its root
 * to bind. Bind looks up six required children by id and builds the binding only if all six are
 * found. Otherwise it throws, naming the first missing id.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_find_player.
 */
public final class FindPlayerBinding implements ViewBinding {

  /**
   * The layout's root. It is typed LinearLayout, so the layout's top element must be one, and
   * getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field names do not follow the ids: this is R.id.toolbar, tvTaskStatusProp is
   * R.id.tv_task_status, swipeRefresh is R.id.swipe_refresh_layout and rvListProp is
   * R.id.recycler_view.
   */
  @NonNull
  public final Toolbar taskHeaderUserViewProp;

  @NonNull
  public final TextView tvTaskStatusProp;

  @NonNull
  public final TextView bottomLayoutProp;

  @NonNull
  public final ContentContainer contentContainerProp;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView rvListProp;

  /**
   * Private, so a binding only comes from bind, after every view has been found.
   */
  private FindPlayerBinding(@NonNull LinearLayout rootView, @NonNull Toolbar taskHeaderUserViewProp, @NonNull TextView tvTaskStatusProp, @NonNull TextView bottomLayoutProp, @NonNull ContentContainer contentContainerProp, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView rvListProp) {
    this.rootView = rootView;
    this.taskHeaderUserViewProp = taskHeaderUserViewProp;
    this.tvTaskStatusProp = tvTaskStatusProp;
    this.bottomLayoutProp = bottomLayoutProp;
    this.contentContainerProp = contentContainerProp;
    this.swipeRefresh = swipeRefresh;
    this.rvListProp = rvListProp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached, then adds the root by hand when asked, so bind receives the
    // layout's own root either way. With attachToParent true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_find_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindPlayerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a failed lookup it still names the view that was
    // missing.
    int id;
    // A labelled block: any break skips the constructor and falls through to the throw below.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches the root's descendants, not just its direct children.
      Toolbar taskHeaderUserViewProp = ViewBindings.findChildViewById(rootView, id);
      if (taskHeaderUserViewProp == null) {
        break missingId;
      }

      id = R.id.tv_task_status;
      TextView tvTaskStatusProp = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatusProp == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      TextView bottomLayoutProp = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutProp == null) {
        break missingId;
      }

      id = R.id.content_container;
      ContentContainer contentContainerProp = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerProp == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView rvListProp = ViewBindings.findChildViewById(rootView, id);
      if (rvListProp == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the inflated root is not a LinearLayout.
      return new FindPlayerBinding((LinearLayout) rootView, taskHeaderUserViewProp, tvTaskStatusProp, bottomLayoutProp, contentContainerProp, swipeRefresh, rvListProp);
    }
    // getResourceName turns the integer id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

