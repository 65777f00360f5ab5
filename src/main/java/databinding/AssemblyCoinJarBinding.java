/*
 * Binds a FrameLayout that holds an icon image and a total text view. inflate creates the tree and
 * passes it to bind, which finds both children in order and throws naming the first one that is
 * missing. On success the binding is returned before the throw is reached.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.assembly_coin_jar.
 */
public final class AssemblyCoinJarBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTotal;

  private AssemblyCoinJarBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssemblyCoinJarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssemblyCoinJarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.assembly_coin_jar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssemblyCoinJarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivIcon is looked up first, so if both views are missing the error names iv_icon.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here.
      return new AssemblyCoinJarBinding((FrameLayout) rootView, ivIcon, tvTotal);
    }
    // id still holds the id of the failed lookup, for example R.id.tv_total when only the icon was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
