/*
 * Binds a background tile layout: inflate creates the FrameLayout root, and bind finds its two
 * image views, throwing with the resource name of whichever lookup fails first.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.item_newcomer_bg. A background of the newcomer backgrounds' dialog (FamilyNewcomerBgDialogComponent): the image and its selection mark.
 */
public final class ItemNewcomerBgBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ImageView selectIv;

  private ItemNewcomerBgBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgIv, @NonNull ImageView selectIv) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.selectIv = selectIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewcomerBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewcomerBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. Attaching is done afterwards by hand and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_newcomer_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewcomerBgBinding bind(@NonNull View rootView) {
    int id;
    // bg_iv is checked before select_iv, so if both are missing the message names bg_iv.
    missingId: {
      id = R.id.bg_iv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.select_iv;
      ImageView selectIv = ViewBindings.findChildViewById(rootView, id);
      if (selectIv == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast to FrameLayout happens here.
      return new ItemNewcomerBgBinding((FrameLayout) rootView, bgIv, selectIv);
    }
    // Builds the message from the ID that was left in id when the block was exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
