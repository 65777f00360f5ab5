/*
 * Binds the seven child views of a function banner: a background image, a title, a subtitle, an
 * avatar list and a button made of a layout, a text and an icon. No inflate method exists here.
 * The caller supplies an already built view, and bind looks up each id in a fixed order. bind
 * stops at the first id that is missing and throws with its resource name.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.user.view.AvatarListView;
import com.lorrenia.starmakerapp.R;

/**
 * Holds the views of R.layout.sf, a function banner's content merged into its FunctionBannerItemView.
 */
public final class FunctionBannerItemBinding implements ViewBinding {

  /**
   * Kept as a plain View and never cast, so any view type holding these children can be bound.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final AvatarListView avatarList;

  @NonNull
  public final LinearLayout layoutBtn;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final ImageView ivBtnIcon;

  private FunctionBannerItemBinding(@NonNull View rootView, @NonNull ImageView ivBg, @NonNull TextView tvTitle,
      @NonNull TextView tvSubtitle, @NonNull AvatarListView avatarList, @NonNull LinearLayout layoutBtn,
      @NonNull TextView tvBtn, @NonNull ImageView ivBtnIcon) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.avatarList = avatarList;
    this.layoutBtn = layoutBtn;
    this.tvBtn = tvBtn;
    this.ivBtnIcon = ivBtnIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FunctionBannerItemBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup, so the code after the block can report which view was absent.
    int id;
    // The block is left early by break on any null lookup and otherwise returns a binding.
    // Example: if layout_btn is missing, the lookups of iv_bg through avatar_list have succeeded,
    // id is R.id.layout_btn at the break, and tv_btn and iv_btn_icon are never searched.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.avatar_list;
      AvatarListView avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      id = R.id.layout_btn;
      LinearLayout layoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtn == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.iv_btn_icon;
      ImageView ivBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnIcon == null) {
        break missingId;
      }

      return new FunctionBannerItemBinding(rootView, ivBg, tvTitle, tvSubtitle, avatarList, layoutBtn, tvBtn, ivBtnIcon);
    }
    // Only reached through a break, so id is the missing view's id and getResourceName yields its
    // full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
