/*
 * Maps R.layout.dialog_relation_box_open onto typed references: a FrameLayout root and ten
 * children, among them two PAGView animation views from libpag, two LinearLayouts and a
 * RelativeLayout. inflate builds the tree from the layout resource and passes it to bind. bind
 * resolves the children one by one in field order. It either returns an instance with every field
 * set or throws a NullPointerException naming the first id it could not find. Nothing is cached or
 * shared between instances, so each call to inflate yields fresh views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.dialog_relation_box_open.
 */
public final class DialogRelationBoxOpenBinding implements ViewBinding {

  /**
   * bind casts its argument to FrameLayout, so a root of any other type makes bind throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout rlytRelationBoxContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final ImageView ivBoxIcon;

  /**
   * flashAnim and animView share the PAGView type and come from the separate ids flash_anim and
   * anim_view, so swapping them would still compile.
   */
  @NonNull
  public final PAGView flashAnim;

  @NonNull
  public final LinearLayout llytBuy;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final LinearLayout llytMyBox;

  @NonNull
  public final PAGView animView;

  private DialogRelationBoxOpenBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout rlytRelationBoxContent, @NonNull ImageView ivClose, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle, @NonNull ImageView ivBoxIcon, @NonNull PAGView flashAnim, @NonNull LinearLayout llytBuy, @NonNull TextView tvPrice, @NonNull LinearLayout llytMyBox, @NonNull PAGView animView) {
    this.rootView = rootView;
    this.rlytRelationBoxContent = rlytRelationBoxContent;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.ivBoxIcon = ivBoxIcon;
    this.flashAnim = flashAnim;
    this.llytBuy = llytBuy;
    this.tvPrice = tvPrice;
    this.llytMyBox = llytMyBox;
    this.animView = animView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRelationBoxOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRelationBoxOpenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params for that
    // container without adding it. The manual addView then attaches the root only when asked, and
    // it requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_relation_box_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRelationBoxOpenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the single error path after it; reaching
    // the return means all ten views were found.
    missingId: {
      id = R.id.rlyt_relation_box_content;
      RelativeLayout rlytRelationBoxContent = ViewBindings.findChildViewById(rootView, id);
      if (rlytRelationBoxContent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.iv_box_icon;
      ImageView ivBoxIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBoxIcon == null) {
        break missingId;
      }

      id = R.id.flash_anim;
      // The lookup's generic result is cast to the variable's type on assignment, so a layout that
      // puts a different view class at flash_anim throws ClassCastException here.
      PAGView flashAnim = ViewBindings.findChildViewById(rootView, id);
      if (flashAnim == null) {
        break missingId;
      }

      id = R.id.llyt_buy;
      LinearLayout llytBuy = ViewBindings.findChildViewById(rootView, id);
      if (llytBuy == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.llyt_my_box;
      LinearLayout llytMyBox = ViewBindings.findChildViewById(rootView, id);
      if (llytMyBox == null) {
        break missingId;
      }

      id = R.id.anim_view;
      PAGView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter list. Several arguments are
      // TextViews or ImageViews, so a swapped pair such as tvTitle and tvSubTitle would compile
      // and bind the wrong views.
      return new DialogRelationBoxOpenBinding((FrameLayout) rootView, rlytRelationBoxContent, ivClose, tvTitle, tvSubTitle, ivBoxIcon, flashAnim, llytBuy, tvPrice, llytMyBox, animView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
