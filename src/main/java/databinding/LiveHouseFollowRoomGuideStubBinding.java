/*
 * Wraps a view tree that is already inflated and rooted at a LinearLayout, and exposes five of its
 * children as typed fields. The static bind method is the only way to get an instance. It looks up
 * each child by ID, rejects the tree if any child is absent, and hands the views to the private
 * constructor. There is no inflate method, so the caller must inflate the layout first and pass
 * its root in.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;

/** Holds the views of R.layout.live_house_follow_room_guide_stub (the guide's content, inflated from its stub). */
public final class LiveHouseFollowRoomGuideStubBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvStay;

  @NonNull
  public final TextView tvLeave;

  @NonNull
  public final ImageView ivClose;

  /**
   * Private, so every instance comes from bind after its null check has passed.
   */
  private LiveHouseFollowRoomGuideStubBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView, @NonNull TextView tvNickName,
      @NonNull TextView tvStay, @NonNull TextView tvLeave, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.tvNickName = tvNickName;
    this.tvStay = tvStay;
    this.tvLeave = tvLeave;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHouseFollowRoomGuideStubBinding bind(@NonNull View rootView) {
    // All five lookups run before the single check below, so the exception text names the layout
    // and not the ID that was missing.
    AvatarView avatarView = ViewBindings.findChildViewById(rootView, R.id.avatar_view);
    TextView tvNickName = ViewBindings.findChildViewById(rootView, R.id.tv_nick_name);
    TextView tvStay = ViewBindings.findChildViewById(rootView, R.id.tv_stay);
    TextView tvLeave = ViewBindings.findChildViewById(rootView, R.id.tv_leave);
    ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);
    if (avatarView == null || tvNickName == null || tvStay == null || tvLeave == null || ivClose == null) {
      throw new NullPointerException("Missing required view in live_house_follow_room_guide_stub");
    }
    // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
    // here, even though all the children were found.
    return new LiveHouseFollowRoomGuideStubBinding((LinearLayout) rootView, avatarView, tvNickName, tvStay, tvLeave, ivClose);
  }
}
