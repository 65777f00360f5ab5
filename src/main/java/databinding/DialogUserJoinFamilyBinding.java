/*
 * Binds the family join dialog's seven child views to fields. inflate builds the tree and gives
 * the root to bind. bind looks each view up by its user_join_family id in a fixed order and throws
 * a NullPointerException naming the first one it cannot find. The field names differ from the ids,
 * so the lookups in bind show which layout view each field holds.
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
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_user_join_family, the welcome to a joined family (its close, title, creator's avatar and name, slogan, text and button).
 */
public final class DialogUserJoinFamilyBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView title;

  @NonNull
  public final StableAvatarView avatarView;

  @NonNull
  public final TextView creatorName;

  @NonNull
  public final TextView familyLight;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView confirm;

  /**
   * Only bind calls this, after all seven lookups succeeded. The arguments are positional and
   * mostly TextViews, so reordering them would compile yet put views in the wrong fields.
   */
  private DialogUserJoinFamilyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView title, @NonNull StableAvatarView avatarView, @NonNull TextView creatorName, @NonNull TextView familyLight, @NonNull TextView content, @NonNull TextView confirm) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.title = title;
    this.avatarView = avatarView;
    this.creatorName = creatorName;
    this.familyLight = familyLight;
    this.content = content;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserJoinFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserJoinFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; addView does when attachToParent is true, which needs a
    // non-null parent. Otherwise the parent only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.dialog_user_join_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserJoinFamilyBinding bind(@NonNull View rootView) {
    // Each lookup throws on its own with a message built from the id it just searched for, so the
    // first absent view in this order is the one named.
    ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.user_join_family_close);
    if (ivClose == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.user_join_family_close));
    }
    TextView title = ViewBindings.findChildViewById(rootView, R.id.user_join_family_title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.user_join_family_title));
    }
    StableAvatarView avatarView = ViewBindings.findChildViewById(rootView, R.id.user_join_family_avatar);
    if (avatarView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.user_join_family_avatar));
    }
    TextView creatorName = ViewBindings.findChildViewById(rootView, R.id.user_join_family_creator);
    if (creatorName == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.user_join_family_creator));
    }
    // The familyLight field holds the view with id user_join_family_slogan, and creatorName above
    // holds user_join_family_creator.
    TextView familyLight = ViewBindings.findChildViewById(rootView, R.id.user_join_family_slogan);
    if (familyLight == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.user_join_family_slogan));
    }
    TextView content = ViewBindings.findChildViewById(rootView, R.id.user_join_family_content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.user_join_family_content));
    }
    TextView confirm = ViewBindings.findChildViewById(rootView, R.id.user_join_family_confirm);
    if (confirm == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.user_join_family_confirm));
    }
    // The root cast throws ClassCastException if the root is not a LinearLayout.
    return new DialogUserJoinFamilyBinding((LinearLayout) rootView, ivClose, title, avatarView, creatorName, familyLight, content, confirm);
  }
}
