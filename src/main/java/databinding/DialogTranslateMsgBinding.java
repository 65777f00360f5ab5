/*
 * Binds the message translation dialog's root and six child views. inflate builds the tree and
 * passes the root to bind, which looks up the children by id in a fixed order. bind throws a
 * NullPointerException naming the first child that is absent. The root is exposed twice, through
 * getRoot and as the public field clRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_translate_msg.
 */
public final class DialogTranslateMsgBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * This is always the same FrameLayout object as rootView. It is not looked up by id, so any
   * change made through it changes the root itself.
   */
  @NonNull
  public final FrameLayout clRoot;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final TextView tvUserName;

  private DialogTranslateMsgBinding(@NonNull FrameLayout rootView, @NonNull ImageView icClose,
      @NonNull ImageView ivLoading, @NonNull TextView tvContent, @NonNull TextView tvReply,
      @NonNull TextView tvTranslate, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    // clRoot takes rootView instead of a separate argument, which is why the constructor has one
    // parameter fewer than there are public view fields.
    this.clRoot = rootView;
    this.icClose = icClose;
    this.ivLoading = ivLoading;
    this.tvContent = tvContent;
    this.tvReply = tvReply;
    this.tvTranslate = tvTranslate;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslateMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslateMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and addView handles it; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_translate_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslateMsgBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the lookup that failed. For example, a layout that has the first
    // three views but lacks tv_reply reports tv_reply.
    missingId: {
      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a FrameLayout.
      return new DialogTranslateMsgBinding((FrameLayout) rootView, icClose, ivLoading, tvContent,
          tvReply, tvTranslate, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
