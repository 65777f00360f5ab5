/*
 * Wraps an inflated live-room card whose FrameLayout root holds nine child views: cover art,
 * status, category, name, location and an online-user count. Each view is resolved once in bind
 * and kept in a final field, so callers can set them without further lookups. inflate builds the
 * view tree and then calls bind. bind can also be called on a view inflated elsewhere, as long as
 * it contains every required id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_popular_live.
 */
public final class ItemPopularLiveBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout layoutLiveStatus;

  @NonNull
  public final LinearLayout layoutCategory;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvLiveName;

  @NonNull
  public final LinearLayout layoutLiveLocation;

  @NonNull
  public final TextView tvLiveLocation;

  @NonNull
  public final TextView tvOnlineUsers;

  /**
   * Private, so an instance can only come from bind, which reaches this call only after every
   * lookup returned non-null.
   */
  private ItemPopularLiveBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover, @NonNull LinearLayout layoutLiveStatus, @NonNull LinearLayout layoutCategory, @NonNull ImageView ivCategory, @NonNull TextView tvCategory, @NonNull TextView tvLiveName, @NonNull LinearLayout layoutLiveLocation, @NonNull TextView tvLiveLocation, @NonNull TextView tvOnlineUsers) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.layoutLiveStatus = layoutLiveStatus;
    this.layoutCategory = layoutCategory;
    this.ivCategory = ivCategory;
    this.tvCategory = tvCategory;
    this.tvLiveName = tvLiveName;
    this.layoutLiveLocation = layoutLiveLocation;
    this.tvLiveLocation = tvLiveLocation;
    this.tvOnlineUsers = tvOnlineUsers;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopularLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopularLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching. parent still shapes the root's layout parameters,
    // and the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.item_popular_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopularLiveBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and the first null breaks out of this block with id still
    // set to that view's id. For example, a layout lacking both tv_category and tv_online_users
    // reports only tv_category.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.layout_live_status;
      LinearLayout layoutLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiveStatus == null) {
        break missingId;
      }

      id = R.id.layout_category;
      LinearLayout layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.iv_category;
      ImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCategory == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_live_name;
      TextView tvLiveName = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveName == null) {
        break missingId;
      }

      id = R.id.layout_live_location;
      LinearLayout layoutLiveLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiveLocation == null) {
        break missingId;
      }

      id = R.id.tv_live_location;
      TextView tvLiveLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveLocation == null) {
        break missingId;
      }

      id = R.id.tv_online_users;
      TextView tvOnlineUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineUsers == null) {
        break missingId;
      }

      return new ItemPopularLiveBinding((FrameLayout) rootView, ivCover, layoutLiveStatus, layoutCategory, ivCategory, tvCategory, tvLiveName, layoutLiveLocation, tvLiveLocation, tvOnlineUsers);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/entry, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so a layout that does not match
    // fails at bind time rather than on first field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
