/*
 * Inflates or wraps the headset check layout and exposes its list, confirm button and status
 * container as final fields. Both inflate overloads end in bind, which looks for each required
 * view below the root in a fixed order. It builds the object only when all three are found, and
 * otherwise throws naming the first missing id, so one instance stays tied to one complete view
 * tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_headset_debug (the headset check page).
 */
public final class FragmentHeadsetDebugBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ContentContainer statusView;

  /**
   * Private, so an instance exists only after bind has found every view it stores.
   */
  private FragmentHeadsetDebugBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull TextView confirmButton, @NonNull ContentContainer statusView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.confirmButton = confirmButton;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHeadsetDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHeadsetDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs. The parent still supplies the root's layout params, and attaching is done
    // separately by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_headset_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHeadsetDebugBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still holding the lookup that failed, so the throw below
    // names it. For example, if confirm_button is absent, the message ends with that id's full
    // resource name.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.status_view;
      ContentContainer statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new FragmentHeadsetDebugBinding((FrameLayout) rootView, recyclerView, confirmButton, statusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
