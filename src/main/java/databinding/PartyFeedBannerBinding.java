/*
 * Binds the party feed banner layout: a FrameLayout root holding one BannerView. The inflate
 * overloads create the layout and delegate to bind. bind looks up the banner under the root and
 * either returns the holder or throws with the missing id's resource name.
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
import com.lorrenia.quasato.general.view.banner.BannerView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.party_feed_banner. */
public final class PartyFeedBannerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BannerView banner;

  private PartyFeedBannerBinding(@NonNull FrameLayout rootView, @NonNull BannerView banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyFeedBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyFeedBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. Attaching is a separate step,
    // so the returned root is the layout's own view.
    View root = inflater.inflate(R.layout.party_feed_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyFeedBannerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the one shared error path after it. id keeps
    // the value last tried, so the message names the view that was missing.
    missingId: {
      id = R.id.banner;
      BannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // Reached only when the banner was found. The root is cast without a check and must be a
      // FrameLayout.
      return new PartyFeedBannerBinding((FrameLayout) rootView, banner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
