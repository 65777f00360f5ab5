/*
 * Finds the nine required views of the invite confirm layout and keeps them on final fields.
 * inflate creates the tree and delegates to bind. bind looks up each ID in turn and returns a
 * binding only when all are present; otherwise it throws, naming the first absent ID. The
 * one-argument inflate forwards with no parent.
 */
package binding;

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

/** Holds the views of R.layout.heartbeat_chorus_invite_confirm: the heartbeat chorus's invite page (HeartbeatChorusInviteConfirmFragment): the invite's song, accept and deny for the invited, cancel for its sender. */
public final class HeartbeatChorusInviteConfirmBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearLayout inviteContainer;
  @NonNull
  public final TextView inviteTitle;
  @NonNull
  public final ImageView songCover;
  @NonNull
  public final TextView songName;
  @NonNull
  public final TextView singerName;
  @NonNull
  public final LinearLayout acceptInviteLayout;
  @NonNull
  public final TextView inviteAccept;
  @NonNull
  public final TextView inviteDeny;
  @NonNull
  public final TextView cancelInvite;

  /**
   * Private; bind is the only caller, so every field is known to be non-null once an instance
   * exists.
   */
  private HeartbeatChorusInviteConfirmBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout inviteContainer, @NonNull TextView inviteTitle, @NonNull ImageView songCover, @NonNull TextView songName, @NonNull TextView singerName, @NonNull LinearLayout acceptInviteLayout, @NonNull TextView inviteAccept, @NonNull TextView inviteDeny, @NonNull TextView cancelInvite) {
    this.rootView = rootView;
    this.inviteContainer = inviteContainer;
    this.inviteTitle = inviteTitle;
    this.songCover = songCover;
    this.songName = songName;
    this.singerName = singerName;
    this.acceptInviteLayout = acceptInviteLayout;
    this.inviteAccept = inviteAccept;
    this.inviteDeny = inviteDeny;
    this.cancelInvite = cancelInvite;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatChorusInviteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the root with no parent: it gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartbeatChorusInviteConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching so parent can generate the root's layout
    // parameters. The manual addView then attaches it, and when attachToParent is true parent must
    // not be null.
    View root = inflater.inflate(R.layout.heartbeat_chorus_invite_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatChorusInviteConfirmBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the ID that failed.
    int id;
    // Every lookup that comes back null breaks out of this block, and only the return inside it
    // avoids the throw below. Lookups run in declaration order, so with both song_name and
    // cancel_invite absent the exception names song_name.
    missingId: {
      id = R.id.invite_container;
      LinearLayout inviteContainer = ViewBindings.findChildViewById(rootView, id);
      if (inviteContainer == null) {
        break missingId;
      }
      id = R.id.invite_title;
      TextView inviteTitle = ViewBindings.findChildViewById(rootView, id);
      if (inviteTitle == null) {
        break missingId;
      }
      id = R.id.song_cover;
      ImageView songCover = ViewBindings.findChildViewById(rootView, id);
      if (songCover == null) {
        break missingId;
      }
      id = R.id.song_name;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }
      id = R.id.singer_name;
      TextView singerName = ViewBindings.findChildViewById(rootView, id);
      if (singerName == null) {
        break missingId;
      }
      id = R.id.accept_invite_layout;
      LinearLayout acceptInviteLayout = ViewBindings.findChildViewById(rootView, id);
      if (acceptInviteLayout == null) {
        break missingId;
      }
      id = R.id.invite_accept;
      TextView inviteAccept = ViewBindings.findChildViewById(rootView, id);
      if (inviteAccept == null) {
        break missingId;
      }
      id = R.id.invite_deny;
      TextView inviteDeny = ViewBindings.findChildViewById(rootView, id);
      if (inviteDeny == null) {
        break missingId;
      }
      id = R.id.cancel_invite;
      TextView cancelInvite = ViewBindings.findChildViewById(rootView, id);
      if (cancelInvite == null) {
        break missingId;
      }
      // The root is cast to FrameLayout only here, after all nine lookups. A root of another type
      // fails with a ClassCastException rather than the missing-view message.
      return new HeartbeatChorusInviteConfirmBinding((FrameLayout) rootView, inviteContainer, inviteTitle, songCover, songName, singerName, acceptInviteLayout, inviteAccept, inviteDeny, cancelInvite);
    }
    // The failed ID is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
