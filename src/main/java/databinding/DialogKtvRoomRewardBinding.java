/*
 * Binds a dialog layout whose FrameLayout root holds a reward animation view and a reward content
 * view. Both inflate overloads inflate the layout and pass the new root to bind. bind finds the
 * two children by id and wraps them with the root in one binding, or throws, naming the id it
 * looked for. All fields are final, so a binding keeps the views found when it was built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.online.view.RoomRewardAnimView;
import com.lorrenia.quasato.online.view.RoomRewardContentView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_ktv_room_reward.
 */
public final class DialogKtvRoomRewardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoomRewardAnimView animView;

  @NonNull
  public final RoomRewardContentView contentView;

  private DialogKtvRoomRewardBinding(@NonNull FrameLayout rootView, @NonNull RoomRewardAnimView animView, @NonNull RoomRewardContentView contentView) {
    this.rootView = rootView;
    this.animView = animView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKtvRoomRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach flag, so the root comes back detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKtvRoomRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent,
    // which bind needs; passing parent still lets the root take layout params from it.
    View root = inflater.inflate(R.layout.dialog_ktv_room_reward, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and that case needs a non-null parent because
      // addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKtvRoomRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.anim_view;
      RoomRewardAnimView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.content_view;
      RoomRewardContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      return new DialogKtvRoomRewardBinding((FrameLayout) rootView, animView, contentView);
    }
    // id still holds the lookup that broke out of the block, so the message names the first
    // missing view, for example <package>:id/content_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
