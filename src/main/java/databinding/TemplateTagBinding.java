/*
 * Binds a template tag and exposes only its name label. The root is kept as a plain View, so bind
 * accepts any root type that contains a TextView with ID tv_tag_name, and getRoot returns a View.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.template_tag.
 */
public final class TemplateTagBinding implements ViewBinding {

  /**
   * Because the root is a plain View, bind makes no cast and the root's class never causes a
   * failure.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTagName;

  private TemplateTagBinding(@NonNull View rootView, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_tag_name is the only lookup, so it is the only ID the exception below can name.
      id = R.id.tv_tag_name;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      // No cast is needed because the constructor takes the root as a plain View.
      return new TemplateTagBinding(rootView, tvTagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
