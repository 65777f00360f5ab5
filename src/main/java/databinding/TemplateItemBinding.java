/*
 * Wraps one template card of R.layout.template_item: a parent LinearLayout inside the root, a
 * shaped cover image, a pro badge image and the template name. A caller either inflates through
 * one of the two overloads, which both reach bind, or binds an existing view tree. bind resolves
 * the four children in layout order, stops at the first one that is absent and reports it by
 * resource name.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.template_item. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class TemplateItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID among the root's descendants, so it is a distinct view from rootView even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final ShapeableImageView ivTemplateCover;

  @NonNull
  public final ImageView imgPro;

  @NonNull
  public final TextView tvTemplateName;

  private TemplateItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutParent, @NonNull ShapeableImageView ivTemplateCover, @NonNull ImageView imgPro, @NonNull TextView tvTemplateName) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.ivTemplateCover = ivTemplateCover;
    this.imgPro = imgPro;
    this.tvTemplateName = tvTemplateName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached so that inflate returns the layout's own root. It is
    // added to the parent only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.template_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateItemBinding bind(@NonNull View rootView) {
    int id;
    // The order is layout_parent, iv_template_cover, img_pro, tv_template_name. If both the cover
    // and the name are missing, only iv_template_cover is reported.
    missingId: {
      id = R.id.layout_parent;
      LinearLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.iv_template_cover;
      // Typed as the Material ShapeableImageView, so an ordinary ImageView under this ID fails
      // with ClassCastException at this assignment.
      ShapeableImageView ivTemplateCover = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateCover == null) {
        break missingId;
      }

      id = R.id.img_pro;
      ImageView imgPro = ViewBindings.findChildViewById(rootView, id);
      if (imgPro == null) {
        break missingId;
      }

      id = R.id.tv_template_name;
      TextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      // The fields are final, so this binding keeps pointing at these four views for its whole
      // life.
      return new TemplateItemBinding((LinearLayout) rootView, layoutParent, ivTemplateCover, imgPro, tvTemplateName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
