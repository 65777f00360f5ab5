/*
 * Binds the welcome card layout, whose root is an EnhancedRelativeLayout, to a title background
 * view, a title text, an icon, an image, two content texts and a LinearLayout for tags. Either
 * inflate overload inflates the layout and calls bind, which casts the root and then finds the
 * seven children by id in order. A missing child stops binding with a NullPointerException naming
 * its resource id, so a built binding always has every field set. The binding adds no views to
 * tagsContainer itself.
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
import com.lorrenia.chatlib.R;
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout;

/** Holds the views of R.layout.chat_cell_take_new (the welcome card of a community's new member). Instances come only from inflate or bind. */
public final class ChatCellTakeNewBinding implements ViewBinding {

  /**
   * getRoot returns the root with its own type, so callers can use EnhancedRelativeLayout methods
   * without a cast.
   */
  @NonNull
  private final EnhancedRelativeLayout rootView;

  /**
   * Declared as a plain View, so only View methods are available on it without casting.
   */
  @NonNull
  public final View vTitleBg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSubContent;

  /**
   * Typed as LinearLayout, so callers can add children to it directly.
   */
  @NonNull
  public final LinearLayout tagsContainer;

  private ChatCellTakeNewBinding(@NonNull EnhancedRelativeLayout rootView, @NonNull View vTitleBg, @NonNull TextView tvTitle, @NonNull ImageView ivIcon, @NonNull ImageView ivImage, @NonNull TextView tvContent, @NonNull TextView tvSubContent, @NonNull LinearLayout tagsContainer) {
    this.rootView = rootView;
    this.vTitleBg = vTitleBg;
    this.tvTitle = tvTitle;
    this.ivIcon = ivIcon;
    this.ivImage = ivImage;
    this.tvContent = tvContent;
    this.tvSubContent = tvSubContent;
    this.tagsContainer = tagsContainer;
  }

  @Override
  @NonNull
  public EnhancedRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatCellTakeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If a parent is given, it supplies layout params only. The root is attached through addView
   * when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ChatCellTakeNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_cell_take_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCellTakeNewBinding bind(@NonNull View view) {
    // A root of any other type throws ClassCastException here, before any child is looked up.
    EnhancedRelativeLayout rootView = (EnhancedRelativeLayout) view;
    // id is overwritten before each lookup, so a failure reports the view just searched. The order
    // is title background, title, icon, image, content, sub content, then tags.
    int id;
    id = R.id.chat_take_new_title_bg;
    View vTitleBg = ViewBindings.findChildViewById(rootView, id);
    if (vTitleBg == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_take_new_title;
    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_take_new_icon;
    ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
    if (ivIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_take_new_image;
    ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
    if (ivImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_take_new_content;
    TextView tvContent = ViewBindings.findChildViewById(rootView, id);
    if (tvContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_take_new_sub_content;
    TextView tvSubContent = ViewBindings.findChildViewById(rootView, id);
    if (tvSubContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_take_new_tags;
    LinearLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
    if (tagsContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new ChatCellTakeNewBinding(rootView, vTitleBg, tvTitle, ivIcon, ivImage, tvContent, tvSubContent, tagsContainer);
  }
}
