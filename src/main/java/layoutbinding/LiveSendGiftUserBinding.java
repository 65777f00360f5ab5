/*
 * Inflates or binds the live's gift-sender layout and keeps typed references to its root and five
 * child views. Both inflate overloads end in bind, which looks up each view by id in a fixed order
 * and throws on the first one absent, so a binding that is returned has every field set. The
 * constructor is private, so bind is the only path that builds one.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** Holds the views of R.layout.live_send_gift_user: the page of the live's gift senders (the finish page's full list). */
public final class LiveSendGiftUserBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView quickFollowView;

  private LiveSendGiftUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeView, @NonNull ImageView avatarView, @NonNull TextView titleView, @NonNull RecyclerView recyclerView, @NonNull TextView quickFollowView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.avatarView = avatarView;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.quickFollowView = quickFollowView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSendGiftUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSendGiftUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root, which bind
    // later casts to LinearLayout; attaching, when asked for, is done by hand just below.
    View root = inflater.inflate(R.layout.live_send_gift_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSendGiftUserBinding bind(@NonNull View rootView) {
    // One id variable is reused for every lookup so that each throw can name the resource that was
    // looked for.
    int id;
    id = R.id.close_view;
    ImageView closeView = ViewBindings.findChildViewById(rootView, id);
    if (closeView == null) {
      // A layout without close_view stops here, before any later id is checked, and the message
      // carries the full resource name of the missing view.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.avatar_view;
    ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
    if (avatarView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.title_view;
    TextView titleView = ViewBindings.findChildViewById(rootView, id);
    if (titleView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.quick_follow_view;
    TextView quickFollowView = ViewBindings.findChildViewById(rootView, id);
    if (quickFollowView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root is cast to LinearLayout, so passing bind a root of any other view type throws
    // ClassCastException here even when all five children are found.
    return new LiveSendGiftUserBinding((LinearLayout) rootView, closeView, avatarView, titleView, recyclerView, quickFollowView);
  }
}
