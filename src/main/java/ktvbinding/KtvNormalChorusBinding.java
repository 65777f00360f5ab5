/*
 * Turns the chorus layout into typed view references. Both inflate methods inflate the layout
 * without attaching it, add it to the parent only when asked, and then hand the root to bind. bind
 * looks up the six child views by id in a fixed order. The first one that is not found stops the
 * lookup and raises an exception naming its resource, so a binding exists only when every view is
 * present.
 */
package ktvbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.roommode.ktv.view.KtvPkProgressView;
import com.melodi.android.melodi.R;
import com.opensource.svgaplayer.SVGAImageView;

/** Holds the views of R.layout.ktv_normal_chorus: a KTV room viewer's chorus singers (KtvNormalChorusView): the two avatars with a singing animation each, and the chorus PK bar. */
public final class KtvNormalChorusBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearLayout partyChorusContainer;
  @NonNull
  public final ImageView partyChorusSinger0;
  @NonNull
  public final SVGAImageView partyChorusLeftPlayer;
  @NonNull
  public final ImageView partyChorusSinger1;
  @NonNull
  public final SVGAImageView partyChorusRightPlayer;
  @NonNull
  public final KtvPkProgressView chorusSingerPk;

  /**
   * Private, so bind is the only way to build one, and only after all six lookups have succeeded.
   */
  private KtvNormalChorusBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout partyChorusContainer, @NonNull ImageView partyChorusSinger0, @NonNull SVGAImageView partyChorusLeftPlayer, @NonNull ImageView partyChorusSinger1, @NonNull SVGAImageView partyChorusRightPlayer, @NonNull KtvPkProgressView chorusSingerPk) {
    this.rootView = rootView;
    this.partyChorusContainer = partyChorusContainer;
    this.partyChorusSinger0 = partyChorusSinger0;
    this.partyChorusLeftPlayer = partyChorusLeftPlayer;
    this.partyChorusSinger1 = partyChorusSinger1;
    this.partyChorusRightPlayer = partyChorusRightPlayer;
    this.chorusSingerPk = chorusSingerPk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvNormalChorusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvNormalChorusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params sized for it; attaching is done by
    // hand below, so the returned root is always the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.ktv_normal_chorus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvNormalChorusBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break the error below can name exactly the
    // view that was not found.
    int id;
    // Labeled block: any null lookup breaks out to the throw, and only a run through all six
    // lookups reaches the return.
    missingId: {
      id = R.id.party_chorus_container;
      LinearLayout partyChorusContainer = ViewBindings.findChildViewById(rootView, id);
      if (partyChorusContainer == null) {
        break missingId;
      }

      id = R.id.party_chorus_singer0;
      ImageView partyChorusSinger0 = ViewBindings.findChildViewById(rootView, id);
      if (partyChorusSinger0 == null) {
        break missingId;
      }

      id = R.id.party_chorus_left_player;
      SVGAImageView partyChorusLeftPlayer = ViewBindings.findChildViewById(rootView, id);
      if (partyChorusLeftPlayer == null) {
        break missingId;
      }

      id = R.id.party_chorus_singer1;
      ImageView partyChorusSinger1 = ViewBindings.findChildViewById(rootView, id);
      if (partyChorusSinger1 == null) {
        break missingId;
      }

      id = R.id.party_chorus_right_player;
      SVGAImageView partyChorusRightPlayer = ViewBindings.findChildViewById(rootView, id);
      if (partyChorusRightPlayer == null) {
        break missingId;
      }

      id = R.id.chorus_singer_pk;
      KtvPkProgressView chorusSingerPk = ViewBindings.findChildViewById(rootView, id);
      if (chorusSingerPk == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a FrameLayout; a root of another type throws
      // ClassCastException here.
      return new KtvNormalChorusBinding((FrameLayout) rootView, partyChorusContainer, partyChorusSinger0, partyChorusLeftPlayer, partyChorusSinger1, partyChorusRightPlayer, chorusSingerPk);
    }
    // getResourceName gives the full "package:type/entry" name, for example
    // ".../id/chorus_singer_pk", which is clearer in a crash than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
