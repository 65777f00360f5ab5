/*
 * Binds the artist new-song card: a cover and a blurred image, four text views and a click target,
 * all required. bind looks each one up in a fixed order inside a labelled block. The first lookup
 * that returns null breaks out with id still holding that view's resource id, and the code after
 * the block turns it into an exception. Reaching the end of the block returns the binding, so the
 * throw runs only on failure.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.artist_new_song.
 */
public final class ArtistNewSongBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final ImageView blurredView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView artistView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final View clickView;

  private ArtistNewSongBinding(@NonNull View rootView, @NonNull ImageView coverView, @NonNull ImageView blurredView, @NonNull TextView titleView, @NonNull TextView artistView, @NonNull TextView descriptionView, @NonNull TextView countView, @NonNull View clickView) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.blurredView = blurredView;
    this.titleView = titleView;
    this.artistView = artistView;
    this.descriptionView = descriptionView;
    this.countView = countView;
    this.clickView = clickView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistNewSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArtistNewSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build layout params; the view is attached by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.artist_new_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArtistNewSongBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up, so after a break it names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.cover_view;
      // findChildViewById searches the children of rootView, not rootView itself.
      ImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.blurred_view;
      ImageView blurredView = ViewBindings.findChildViewById(rootView, id);
      if (blurredView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.artist_view;
      TextView artistView = ViewBindings.findChildViewById(rootView, id);
      if (artistView == null) {
        break missingId;
      }

      id = R.id.description_view;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.click_view;
      View clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      // Reached only when all seven lookups have succeeded.
      return new ArtistNewSongBinding(rootView, coverView, blurredView, titleView, artistView, descriptionView, countView, clickView);
    }
    // For example, if cover_view is found but blurred_view is not, id here is R.id.blurred_view,
    // and the message ends with that id's full resource name in package:id/blurred_view form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
