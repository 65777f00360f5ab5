/*
 * Binds a LinearLayout-rooted item layout with an icon and three texts. bind binds R.id.Od to
 * icon, tA to desc, xA to descSuffix and lE to txtNewTag. It checks them in that order and throws
 * a NullPointerException naming the first id not found.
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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.privilege_level_item_info.
 */
public final class PrivilegeLevelItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView descSuffix;

  @NonNull
  public final TextView txtNewTag;

  private PrivilegeLevelItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView desc, @NonNull TextView descSuffix, @NonNull TextView txtNewTag) {
    this.rootView = rootView;
    this.icon = icon;
    this.desc = desc;
    this.descSuffix = descSuffix;
    this.txtNewTag = txtNewTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivilegeLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the item is returned detached, with layout parameters not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivilegeLevelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the return is the item root that bind expects; attaching is left
    // to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.privilege_level_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivilegeLevelItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so at a break it holds the missing one. With Od and tA
    // found but xA absent, the message names xA and lE is never checked.
    missingId: {
      id = R.id.Od;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tA;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.xA;
      TextView descSuffix = ViewBindings.findChildViewById(rootView, id);
      if (descSuffix == null) {
        break missingId;
      }

      id = R.id.lE;
      TextView txtNewTag = ViewBindings.findChildViewById(rootView, id);
      if (txtNewTag == null) {
        break missingId;
      }

      // Built only once all four lookups return views; the cast needs a LinearLayout root.
      return new PrivilegeLevelItemBinding((LinearLayout) rootView, icon, desc, descSuffix, txtNewTag);
    }
    // getResourceName yields the package:type/entry name, so the message carries the entry name of
    // the missing id, such as lE.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
