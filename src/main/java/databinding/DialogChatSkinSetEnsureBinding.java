/*
 * Gives typed access to the avatar, nickname, content, use-limit text and the cancel and ensure
 * buttons of an inflated layout. Both inflate overloads end in bind, which looks up each child by
 * id in a fixed order and stops at the first one that is missing. Only a fully resolved set of six
 * views reaches the private constructor, and getRoot hands back the FrameLayout that bind was
 * given.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_chat_skin_set_ensure.
 */
public final class DialogChatSkinSetEnsureBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvUseLimit;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnEnsure;

  private DialogChatSkinSetEnsureBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAvatar, @NonNull TextView tvNickname, @NonNull TextView tvContent, @NonNull TextView tvUseLimit, @NonNull Button btnCancel, @NonNull Button btnEnsure) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.tvContent = tvContent;
    this.tvUseLimit = tvUseLimit;
    this.btnCancel = btnCancel;
    this.btnEnsure = btnEnsure;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatSkinSetEnsureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so
    // whoever adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatSkinSetEnsureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed even when attaching, so that inflate returns the layout's own root rather
    // than the parent; addView then attaches it by hand.
    View root = inflater.inflate(R.layout.dialog_chat_skin_set_ensure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatSkinSetEnsureBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, and a null result breaks out past the
    // return to the error code. For example, if iv_avatar and tv_nickname are found but tv_content
    // is not, id still holds R.id.tv_content and the last three lookups never run.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_use_limit;
      TextView tvUseLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvUseLimit == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ensure;
      Button btnEnsure = ViewBindings.findChildViewById(rootView, id);
      if (btnEnsure == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new DialogChatSkinSetEnsureBinding((FrameLayout) rootView, ivAvatar, tvNickname, tvContent, tvUseLimit, btnCancel, btnEnsure);
    }
    // getResourceName turns the int id into its package:type/name form, so the exception names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
