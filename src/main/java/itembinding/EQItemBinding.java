/*
 * Looks up the five child views of an eq_item row once, so a holder reads them as fields instead
 * of searching the tree on each bind; inflate builds the row and hands it to bind, which throws
 * when any of those views is absent.
 */
package itembinding;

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
 * Holds the views of R.layout.eq_item. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class EQItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View viewSelectBg;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNewTag;

  private EQItemBinding(@NonNull LinearLayout rootView, @NonNull View viewSelectBg, @NonNull ImageView ivIcon, @NonNull ImageView ivEdit, @NonNull TextView tvName, @NonNull TextView tvNewTag) {
    this.rootView = rootView;
    this.viewSelectBg = viewSelectBg;
    this.ivIcon = ivIcon;
    this.ivEdit = ivEdit;
    this.tvName = tvName;
    this.tvNewTag = tvNewTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EQItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EQItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is not, so the root gets the parent's layout params; the
    // root is added by hand afterwards only when asked.
    View root = inflater.inflate(R.layout.eq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EQItemBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the view that was missing.
    int id;
    // Any missing view leaves this labeled block early; the method returns only when all five
    // views are found.
    missingId: {
      id = R.id.view_select_bg;
      View viewSelectBg = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectBg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_new_tag;
      TextView tvNewTag = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTag == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new EQItemBinding((LinearLayout) rootView, viewSelectBg, ivIcon, ivEdit, tvName, tvNewTag);
    }
    // getResourceName turns the numeric id into its package:id/name form for the exception's
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
