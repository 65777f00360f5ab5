/*
 * Binds publish_pag_template_item: a FrameLayout root that holds a placeholder view and a cover
 * image. Callers either inflate through the two overloads or bind a tree that already exists. Both
 * routes end in bind, which requires both children and returns a holder whose fields never change.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_pag_template_item (a template of the image edit page's template picker: its cover, and a placeholder while none shows).
 */
public final class PublishPagTemplateItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View placeholder;

  @NonNull
  public final ImageView cover;

  private PublishPagTemplateItemBinding(@NonNull FrameLayout rootView, @NonNull View placeholder, @NonNull ImageView cover) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.cover = cover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishPagTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // parameters until a container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishPagTemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.publish_pag_template_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishPagTemplateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // placeholder is checked first. If both ids are absent, the error names placeholder, because
      // the first break leaves id at that value.
      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root. Binding a tree with any other root type throws
      // ClassCastException here, after both lookups have succeeded.
      return new PublishPagTemplateItemBinding((FrameLayout) rootView, placeholder, cover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
