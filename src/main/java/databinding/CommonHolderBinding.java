/*
 * Binds the common holder layout: a FrameLayout root holding one required child. inflate creates
 * the tree and passes it to bind, which either finds that child or throws a NullPointerException
 * naming its id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.online.feature.assembly.AssemblyCommonView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.common_holder.
 */
public final class CommonHolderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AssemblyCommonView moduleView;

  private CommonHolderBinding(@NonNull FrameLayout rootView, @NonNull AssemblyCommonView moduleView) {
    this.rootView = rootView;
    this.moduleView = moduleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches so that bind receives this layout's root; addView below does the
    // attaching when asked.
    View root = inflater.inflate(R.layout.common_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonHolderBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the labeled block still records the id first, so a miss reports module_view.
    missingId: {
      id = R.id.module_view;
      AssemblyCommonView moduleView = ViewBindings.findChildViewById(rootView, id);
      if (moduleView == null) {
        break missingId;
      }

      return new CommonHolderBinding((FrameLayout) rootView, moduleView);
    }
    // Reached only when the lookup above breaks out with a null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
