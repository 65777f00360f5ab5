/*
 * Binds a merged layout onto an existing ViewGroup: inflate adds the layout's views straight into
 * the given parent and then binds that parent. The binding's root is therefore the caller's
 * container rather than a new view. It exposes a LightingAnimationView, four corner ImageViews and
 * a ViewStub for the message. bind finds the six views in order and throws a NullPointerException
 * naming the first missing id. There is no parentless inflate, because the views need a parent to
 * go into.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.online.view.LightingAnimationView;

/** Holds the views of R.layout.chat_message_container (merged into the container): the message text's stub, its scanning light and the four corner animations. */
public final class ChatMessageContainerBinding implements ViewBinding {

  /**
   * The caller's container when the binding is built by inflate; it is typed ViewGroup because the
   * caller decides its exact class.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final LightingAnimationView animLight;

  @NonNull
  public final ImageView ivTopLeft;

  @NonNull
  public final ImageView ivTopRight;

  @NonNull
  public final ImageView ivBottomLeft;

  @NonNull
  public final ImageView ivBottomRight;

  /**
   * The field keeps pointing to the stub object even after the stub later inflates and is replaced
   * in its parent.
   */
  @NonNull
  public final ViewStub messageStub;

  private ChatMessageContainerBinding(@NonNull ViewGroup rootView, @NonNull LightingAnimationView animLight, @NonNull ImageView ivTopLeft, @NonNull ImageView ivTopRight, @NonNull ImageView ivBottomLeft, @NonNull ImageView ivBottomRight, @NonNull ViewStub messageStub) {
    this.rootView = rootView;
    this.animLight = animLight;
    this.ivTopLeft = ivTopLeft;
    this.ivTopRight = ivTopRight;
    this.ivBottomLeft = ivBottomLeft;
    this.ivBottomRight = ivBottomRight;
    this.messageStub = messageStub;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /**
   * Two-argument inflate with a non-null root attaches, so each call appends another copy of the
   * layout's views to parent.
   */
  @NonNull
  public static ChatMessageContainerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.chat_message_container, parent);
    // Binds parent, not the inflater's return value; the search starts below parent and finds the
    // views just added.
    return bind(parent);
  }

  @NonNull
  public static ChatMessageContainerBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the view that could not be found, and control goes to the throw after
    // the block.
    missingId: {
      id = R.id.anim_light;
      LightingAnimationView animLight = ViewBindings.findChildViewById(rootView, id);
      if (animLight == null) {
        break missingId;
      }

      id = R.id.iv_top_left;
      ImageView ivTopLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLeft == null) {
        break missingId;
      }

      id = R.id.iv_top_right;
      ImageView ivTopRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTopRight == null) {
        break missingId;
      }

      id = R.id.iv_bottom_left;
      ImageView ivBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLeft == null) {
        break missingId;
      }

      id = R.id.iv_bottom_right;
      ImageView ivBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomRight == null) {
        break missingId;
      }

      id = R.id.message_stub;
      ViewStub messageStub = ViewBindings.findChildViewById(rootView, id);
      if (messageStub == null) {
        break missingId;
      }

      // Reaching here means the lookups found children, and ViewBindings returns null for any root
      // that is not a ViewGroup, so this cast cannot fail.
      return new ChatMessageContainerBinding((ViewGroup) rootView, animLight, ivTopLeft, ivTopRight, ivBottomLeft, ivBottomRight, messageStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
