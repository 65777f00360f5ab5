/*
 * Binds a FrameLayout-rooted layout that must contain one TextView. inflate creates the layout,
 * optionally attaches it, and then defers to bind. bind checks that the required child exists and
 * otherwise throws a NullPointerException naming the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.ktv_feed_tag_item.
 */
public final class PreVoiceListener implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView nameText;

  private PreVoiceListener(@NonNull FrameLayout rootView, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreVoiceListener inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreVoiceListener inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards keeps the returned view as the
    // layout root, which bind needs; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.ktv_feed_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreVoiceListener bind(@NonNull View rootView) {
    int id;
    // The label and the later String local share the name missingId without clashing, since Java
    // keeps labels in their own namespace; breaking out leaves id set to the view that was not
    // found.
    missingId: {
      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new PreVoiceListener((FrameLayout) rootView, nameText);
    }
    // Turns the numeric id into its package:type/entry resource name for the exception message, so
    // a missing name_text is reported by that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
