/*
 * Binds friend_ship_aliases_name, a merge layout whose children are inflated straight into a
 * caller-supplied parent, so the binding's root is that parent rather than a view of its own.
 * There is no detached inflate and no attach flag: inflate always attaches. bind then looks up the
 * name background, relation level icon, level background, level text and name text within that
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.friend_ship_aliases_name, a merge layout inflated into its parent.
 */
public final class FriendShipAliasesNameBinding implements ViewBinding {

  /**
   * Typed as a plain View because it is whatever parent the merge layout was inflated into, or
   * whatever view was passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout nickBg;

  @NonNull
  public final ImageView relationLvIcon;

  @NonNull
  public final FrameLayout levelBg;

  @NonNull
  public final TextView level;

  @NonNull
  public final TextView name;

  private FriendShipAliasesNameBinding(@NonNull View rootView, @NonNull LinearLayout nickBg,
      @NonNull ImageView relationLvIcon, @NonNull FrameLayout levelBg, @NonNull TextView level,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.nickBg = nickBg;
    this.relationLvIcon = relationLvIcon;
    this.levelBg = levelBg;
    this.level = level;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendShipAliasesNameBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflating a merge layout needs a parent to receive its children. The two-argument inflate
    // attaches to parent because parent is non-null.
    inflater.inflate(R.layout.friend_ship_aliases_name, parent);
    // bind runs on parent because the merged children now live directly under it.
    return bind(parent);
  }

  @NonNull
  public static FriendShipAliasesNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nick_bg;
      LinearLayout nickBg = ViewBindings.findChildViewById(rootView, id);
      if (nickBg == null) {
        break missingId;
      }

      id = R.id.relation_lv_icon;
      ImageView relationLvIcon = ViewBindings.findChildViewById(rootView, id);
      if (relationLvIcon == null) {
        break missingId;
      }

      id = R.id.level_bg;
      FrameLayout levelBg = ViewBindings.findChildViewById(rootView, id);
      if (levelBg == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // No cast here: rootView is kept as the given View, so bind accepts any container holding
      // these five ids.
      return new FriendShipAliasesNameBinding(rootView, nickBg, relationLvIcon, levelBg, level, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
