/*
 * Binds the live game invite card: a LinearLayout root with a game image, a tip text and two text
 * views used as play and share buttons. Both inflate overloads end in bind, which casts the root
 * and then finds the four children by id in order. The first child not found aborts with a
 * NullPointerException naming its id, so a returned binding has no null field. Callers set content
 * and listeners through the public fields and place the card through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.chatlib.R;

/** Holds the views of R.layout.chat_live_game_invite. Instances come only from inflate or bind. */
public final class ChatLiveGameInviteBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGame;

  @NonNull
  public final TextView tvTip;

  /**
   * A TextView rather than a Button; the binding sets no click handling on it.
   */
  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final TextView btnShare;

  private ChatLiveGameInviteBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGame, @NonNull TextView tvTip, @NonNull TextView btnPlay, @NonNull TextView btnShare) {
    this.rootView = rootView;
    this.ivGame = ivGame;
    this.tvTip = tvTip;
    this.btnPlay = btnPlay;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatLiveGameInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater only borrows the parent's layout params; attachToParent true adds the root via
   * addView and then requires parent to be non-null.
   */
  @NonNull
  public static ChatLiveGameInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_live_game_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLiveGameInviteBinding bind(@NonNull View view) {
    // Fails with ClassCastException before any lookup if the root is not a LinearLayout.
    LinearLayout rootView = (LinearLayout) view;
    // Reassigned before each lookup, so the thrown message names the view just searched, for
    // example chat_live_game_invite_share if only the last one is missing.
    int id;
    id = R.id.chat_live_game_invite_image;
    ImageView ivGame = ViewBindings.findChildViewById(rootView, id);
    if (ivGame == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_live_game_invite_tip;
    TextView tvTip = ViewBindings.findChildViewById(rootView, id);
    if (tvTip == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_live_game_invite_play;
    TextView btnPlay = ViewBindings.findChildViewById(rootView, id);
    if (btnPlay == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_live_game_invite_share;
    TextView btnShare = ViewBindings.findChildViewById(rootView, id);
    if (btnShare == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new ChatLiveGameInviteBinding(rootView, ivGame, tvTip, btnPlay, btnShare);
  }
}
