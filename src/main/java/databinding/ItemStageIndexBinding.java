/*
 * Binds the stage index item: bind finds the avatar and the index label beneath the
 * ConstraintLayout root and throws on the first one that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_stage_index.
 */
public final class ItemStageIndexBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView txtStageIndex;

  private ItemStageIndexBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView, @NonNull TextView txtStageIndex) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.txtStageIndex = txtStageIndex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStageIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the item unattached and with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStageIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for layout params only, and attaching is left to the branch below.
    View root = inflater.inflate(R.layout.item_stage_index, parent, false);
    if (attachToParent) {
      // Needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStageIndexBinding bind(@NonNull View rootView) {
    // Holds the id that failed once the block is left by break.
    int id;
    missingId: {
      id = R.id.avatar_view;
      // The generic lookup is cast at this assignment, so a view of another class under
      // avatar_view throws ClassCastException rather than returning null.
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.txt_stage_index;
      TextView txtStageIndex = ViewBindings.findChildViewById(rootView, id);
      if (txtStageIndex == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is unchecked.
      return new ItemStageIndexBinding((ConstraintLayout) rootView, avatarView, txtStageIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names avatar_view if both children are absent, since it is looked up first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
