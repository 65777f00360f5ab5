/*
 * Binds the user_history_email_item layout, a LinearLayout root holding an avatar image and a user
 * name, to typed fields. Both inflate overloads end in bind. bind looks up each required child by
 * id and either returns a binding holding all of them or throws, naming the first id it could not
 * find.
 */
package ce0;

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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.user_history_email_item.
 */
public final class UserHistoryEmailItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar1;

  @NonNull
  public final TextView tvUsername1;

  private UserHistoryEmailItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar1, @NonNull TextView tvUsername1) {
    this.rootView = rootView;
    this.ivAvatar1 = ivAvatar1;
    this.tvUsername1 = tvUsername1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserHistoryEmailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserHistoryEmailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets its layout params from it. Attaching is left to
    // the check below, so the view is added to the parent once at most.
    View root = inflater.inflate(R.layout.user_history_email_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserHistoryEmailItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw, with id still holding the
    // view that was not found. For example, a layout without tv_username1 ends in a message naming
    // tv_username1.
    missingId: {
      id = R.id.iv_avatar1;
      ImageView ivAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar1 == null) {
        break missingId;
      }

      id = R.id.tv_username1;
      TextView tvUsername1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a different root fails here with a
      // ClassCastException.
      return new UserHistoryEmailItemBinding((LinearLayout) rootView, ivAvatar1, tvUsername1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
