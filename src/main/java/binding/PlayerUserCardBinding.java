/*
 * Wraps the player user card layout: nine child views under a LinearLayout root, among them two
 * RecyclerViews and two fields typed only as View. inflate creates the tree and hands its root to
 * bind. bind looks each child up in a fixed order inside a labeled block and builds the binding
 * only when all were found. The first missing view ends the lookups, and its id, still held in id,
 * names it in the NullPointerException.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.player_user_card.
 */
public final class PlayerUserCardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Typed as plain View, so any view class may carry this id and callers get only View methods
   * unless they cast.
   */
  @NonNull
  public final View viewOnlineStatus;

  @NonNull
  public final TextView tvName;

  /**
   * Also a plain View. tvGender is looked up separately from the root, not through this field.
   */
  @NonNull
  public final View layoutGender;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView btnChat;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final RecyclerView rvLabels;

  @NonNull
  public final RecyclerView rvImages;

  private PlayerUserCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull View viewOnlineStatus, @NonNull TextView tvName, @NonNull View layoutGender, @NonNull TextView tvGender, @NonNull TextView btnChat, @NonNull TextView tvIntroduce, @NonNull RecyclerView rvLabels, @NonNull RecyclerView rvImages) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.viewOnlineStatus = viewOnlineStatus;
    this.tvName = tvName;
    this.layoutGender = layoutGender;
    this.tvGender = tvGender;
    this.btnChat = btnChat;
    this.tvIntroduce = tvIntroduce;
    this.rvLabels = rvLabels;
    this.rvImages = rvImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root gets no layout parameters from a
   * parent at inflation.
   */
  @NonNull
  public static PlayerUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so the card's own root is returned and bound. A true attachToParent
   * needs a non-null parent.
   */
  @NonNull
  public static PlayerUserCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerUserCardBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the return and reaches the throw after the block, so only a full set of
    // nine views produces a binding.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.view_online_status;
      // The target type is View, so this lookup can fail only through a missing id, never through
      // a class mismatch.
      View viewOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewOnlineStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.layout_gender;
      View layoutGender = ViewBindings.findChildViewById(rootView, id);
      if (layoutGender == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      TextView btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.tv_introduce;
      TextView tvIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce == null) {
        break missingId;
      }

      id = R.id.rv_labels;
      RecyclerView rvLabels = ViewBindings.findChildViewById(rootView, id);
      if (rvLabels == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens last, after every child was found.
      return new PlayerUserCardBinding((LinearLayout) rootView, ivAvatar, viewOnlineStatus, tvName, layoutGender, tvGender, btnChat, tvIntroduce, rvLabels, rvImages);
    }
    // Example: if only rv_images is missing, the eight earlier lookups pass, id equals
    // R.id.rv_images here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

