/*
 * Collects the eight views of a gift-info layout: gift icon, an SVGA animation view, name and
 * description texts, an unlock row with its icon and text, and an ok text. Both inflate overloads
 * funnel into bind, which looks up the views in the order they are declared and builds the binding
 * only after all eight are found. Lookup is confined to the root passed in, so ids reused in other
 * layouts cannot be picked up by mistake.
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
import com.melodi.android.melodi.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Holds the views of R.layout.dialog_gift_info. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogGiftInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView giftIconIv;

  /**
   * An SVGAImageView from the SVGA player library, found by id the same way as the platform views.
   */
  @NonNull
  public final SVGAImageView svga;

  @NonNull
  public final TextView giftNameTv;

  @NonNull
  public final TextView giftDescTv;

  /**
   * Typed as LinearLayout, so the view with the unlock_layout id must be a LinearLayout or later
   * use of the field fails with a cast error.
   */
  @NonNull
  public final LinearLayout unlockLayout;

  @NonNull
  public final ImageView unlockIconIv;

  @NonNull
  public final TextView unlockTv;

  @NonNull
  public final TextView ok;

  private DialogGiftInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView giftIconIv, @NonNull SVGAImageView svga, @NonNull TextView giftNameTv, @NonNull TextView giftDescTv, @NonNull LinearLayout unlockLayout, @NonNull ImageView unlockIconIv, @NonNull TextView unlockTv, @NonNull TextView ok) {
    this.rootView = rootView;
    this.giftIconIv = giftIconIv;
    this.svga = svga;
    this.giftNameTv = giftNameTv;
    this.giftDescTv = giftDescTv;
    this.unlockLayout = unlockLayout;
    this.unlockIconIv = unlockIconIv;
    this.unlockTv = unlockTv;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGiftInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view separately means inflate always binds the layout root,
    // never the parent.
    View root = inflater.inflate(R.layout.dialog_gift_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftInfoBinding bind(@NonNull View rootView) {
    int id;
    // Eight sequential lookups share one id variable. Example: icon, svga and name found but
    // gift_desc_tv missing, so the break leaves id at R.id.gift_desc_tv and the four later lookups
    // are skipped.
    missingId: {
      id = R.id.gift_icon_iv;
      ImageView giftIconIv = ViewBindings.findChildViewById(rootView, id);
      if (giftIconIv == null) {
        break missingId;
      }

      id = R.id.svga;
      SVGAImageView svga = ViewBindings.findChildViewById(rootView, id);
      if (svga == null) {
        break missingId;
      }

      id = R.id.gift_name_tv;
      TextView giftNameTv = ViewBindings.findChildViewById(rootView, id);
      if (giftNameTv == null) {
        break missingId;
      }

      id = R.id.gift_desc_tv;
      TextView giftDescTv = ViewBindings.findChildViewById(rootView, id);
      if (giftDescTv == null) {
        break missingId;
      }

      id = R.id.unlock_layout;
      LinearLayout unlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }

      id = R.id.unlock_icon_iv;
      ImageView unlockIconIv = ViewBindings.findChildViewById(rootView, id);
      if (unlockIconIv == null) {
        break missingId;
      }

      id = R.id.unlock_tv;
      TextView unlockTv = ViewBindings.findChildViewById(rootView, id);
      if (unlockTv == null) {
        break missingId;
      }

      // ok is an id name also used in other layouts of the same resource class; the search starts
      // at rootView, so only this tree is consulted.
      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The root cast means the layout must start with a LinearLayout.
      return new DialogGiftInfoBinding((LinearLayout) rootView, giftIconIv, svga, giftNameTv, giftDescTv, unlockLayout, unlockIconIv, unlockTv, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
