/*
 * Binds R.layout.family_home_album: a LinearLayout root with a back ImageView, a create TextView
 * and a FrameLayout container. Its ids resolve through a different R class from most files here.
 * inflate passes the new root to bind, which checks imb_back, iv_album_create and
 * fragment_container in that order. It throws a NullPointerException naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.family_home_album. The family album page (FamilyHomeAlbumActivity): back and create buttons and the album list's container.
 */
public final class FamilyHomeAlbumBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imbBack;

  /**
   * Typed TextView. If a view of another class sits under iv_album_create, bind throws
   * ClassCastException at the lookup.
   */
  @NonNull
  public final TextView ivAlbumCreate;

  /**
   * The only container child. bind requires it to exist and to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private FamilyHomeAlbumBinding(@NonNull LinearLayout rootView, @NonNull ImageView imbBack, @NonNull TextView ivAlbumCreate, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.imbBack = imbBack;
    this.ivAlbumCreate = ivAlbumCreate;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyHomeAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given a parent's LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyHomeAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own LinearLayout. addView then attaches it
    // only when asked.
    View root = inflater.inflate(R.layout.family_home_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyHomeAlbumBinding bind(@NonNull View rootView) {
    int id;
    // A break from any of the three checks skips the remaining lookups and goes to the error path.
    missingId: {
      id = R.id.imb_back;
      ImageView imbBack = ViewBindings.findChildViewById(rootView, id);
      if (imbBack == null) {
        break missingId;
      }

      id = R.id.iv_album_create;
      TextView ivAlbumCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumCreate == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise it throws ClassCastException.
      return new FamilyHomeAlbumBinding((LinearLayout) rootView, imbBack, ivAlbumCreate, fragmentContainer);
    }
    // For example, if only fragment_container is absent, the first two lookups pass and the
    // message ends with fragment_container's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
