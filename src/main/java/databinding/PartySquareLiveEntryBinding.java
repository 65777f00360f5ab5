/*
 * Binds a live room card whose FrameLayout root holds a cover image, a status layout, a tag view,
 * a location layout with its text, and text views for the name and online count. Its layout and
 * view ids come from a library R class rather than the app's, and the field names differ from
 * those ids. Only the three-argument inflate exists, so callers must pass a parent and attach
 * flag. bind performs all seven lookups and then rejects the view if any is missing, without
 * saying which.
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
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.general.view.taillight.TailLightView;

/** Holds the views of R.layout.party_square_live_entry, a live room's card on the party square (PartySquareLiveEntryComponent). */
public final class PartySquareLiveEntryBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout layoutLiveStatus;

  @NonNull
  public final TailLightView liveTags;

  @NonNull
  public final LinearLayout layoutLiveLocation;

  @NonNull
  public final TextView tvLiveLocation;

  @NonNull
  public final TextView tvLiveName;

  @NonNull
  public final TextView tvLiveOnlineNum;

  private PartySquareLiveEntryBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover,
      @NonNull LinearLayout layoutLiveStatus, @NonNull TailLightView liveTags, @NonNull LinearLayout layoutLiveLocation,
      @NonNull TextView tvLiveLocation, @NonNull TextView tvLiveName, @NonNull TextView tvLiveOnlineNum) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.layoutLiveStatus = layoutLiveStatus;
    this.liveTags = liveTags;
    this.layoutLiveLocation = layoutLiveLocation;
    this.tvLiveLocation = tvLiveLocation;
    this.tvLiveName = tvLiveName;
    this.tvLiveOnlineNum = tvLiveOnlineNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySquareLiveEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // R here is the imported library R class, so the layout resource is resolved from that class.
    // The layout is inflated unattached so its root is returned.
    View root = inflater.inflate(R.layout.party_square_live_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySquareLiveEntryBinding bind(@NonNull View rootView) {
    // All seven lookups run before any check, so every id is searched even when an early view is
    // absent.
    ImageView ivCover = ViewBindings.findChildViewById(rootView, R.id.live_entry_cover);
    LinearLayout layoutLiveStatus = ViewBindings.findChildViewById(rootView, R.id.live_entry_status);
    TailLightView liveTags = ViewBindings.findChildViewById(rootView, R.id.live_entry_tags);
    LinearLayout layoutLiveLocation = ViewBindings.findChildViewById(rootView, R.id.live_entry_location_layout);
    TextView tvLiveLocation = ViewBindings.findChildViewById(rootView, R.id.live_entry_location);
    TextView tvLiveName = ViewBindings.findChildViewById(rootView, R.id.live_entry_name);
    TextView tvLiveOnlineNum = ViewBindings.findChildViewById(rootView, R.id.live_entry_online);
    // One combined check is used: any single null fails the whole bind. The message names only the
    // layout, not which view was missing.
    if (ivCover == null || layoutLiveStatus == null || liveTags == null || layoutLiveLocation == null
        || tvLiveLocation == null || tvLiveName == null || tvLiveOnlineNum == null) {
      throw new NullPointerException("Missing required view in party_square_live_entry");
    }
    // Reached only when all seven views are non-null. The root cast requires a FrameLayout.
    return new PartySquareLiveEntryBinding((FrameLayout) rootView, ivCover, layoutLiveStatus, liveTags,
        layoutLiveLocation, tvLiveLocation, tvLiveName, tvLiveOnlineNum);
  }
}
