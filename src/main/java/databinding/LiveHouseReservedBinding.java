/*
 * Binds the children of a layout whose views are inflated straight into a caller's container and
 * have no root of their own. inflate adds the layout's views to the given parent and then binds
 * that parent, so the parent becomes the binding's root. bind can also be called on a parent that
 * already holds these views. Six children are looked up by ID, checked together, and stored in
 * public final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import com.lorrenia.quasato.online.view.OnlineIdentityView;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;

/** Holds the views of R.layout.live_house_reserved (a merge layout: the live house's reservation banner, LiveHouseReservedView). */
public final class LiveHouseReservedBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView nickText;

  @NonNull
  public final OnlineIdentityView roleView;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView bookButton;

  @NonNull
  public final ImageView closeButton;

  private LiveHouseReservedBinding(@NonNull View rootView, @NonNull AvatarView avatarView, @NonNull TextView nickText,
      @NonNull OnlineIdentityView roleView, @NonNull TextView timeText, @NonNull TextView bookButton, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nickText = nickText;
    this.roleView = roleView;
    this.timeText = timeText;
    this.bookButton = bookButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHouseReservedBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // This two-argument inflate call attaches to parent at once, which is why parent must be
    // non-null and why no attach flag is offered.
    inflater.inflate(R.layout.live_house_reserved, parent);
    // Binding the parent works because the inflated views are now its children, and the lookups
    // search below it.
    return bind(parent);
  }

  @NonNull
  public static LiveHouseReservedBinding bind(@NonNull View rootView) {
    AvatarView avatarView = ViewBindings.findChildViewById(rootView, R.id.avatar_view);
    TextView nickText = ViewBindings.findChildViewById(rootView, R.id.nick_text);
    OnlineIdentityView roleView = ViewBindings.findChildViewById(rootView, R.id.role_view);
    TextView timeText = ViewBindings.findChildViewById(rootView, R.id.time_text);
    TextView bookButton = ViewBindings.findChildViewById(rootView, R.id.book_button);
    ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.close_button);
    // This is one combined check. If, say, only time_text is absent, the message still names only
    // the layout.
    if (avatarView == null || nickText == null || roleView == null || timeText == null || bookButton == null || closeButton == null) {
      throw new NullPointerException("Missing required view in live_house_reserved");
    }
    return new LiveHouseReservedBinding(rootView, avatarView, nickText, roleView, timeText, bookButton, closeButton);
  }
}
