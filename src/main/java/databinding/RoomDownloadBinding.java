/*
 * Binds R.layout.room_download, a LinearLayout with one ImageView, five TextViews, a
 * RingProgressBar and a ProgressBar, into one holder. inflate creates the tree and passes the root
 * to bind. bind looks up eight ids in a fixed order and builds the binding only when all of them
 * are found. A missing id ends the lookups at once and is reported by name in a
 * NullPointerException. Field names differ from the ids, so the room_download_ id prefix is what
 * ties each field to the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.RingProgressBar;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.room_download. */
public final class RoomDownloadBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView artistText;
  /**
   * Although named as a button, this field is a RingProgressBar found under the
   * room_download_progress id.
   */
  @NonNull
  public final RingProgressBar playButton;
  @NonNull
  public final TextView descriptionText;
  @NonNull
  public final TextView cutTimeText;
  @NonNull
  public final ProgressBar loadingView;
  /**
   * Typed as a TextView although named as a button; it is found under room_download_cancel.
   */
  @NonNull
  public final TextView cancelButton;
  private RoomDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage, @NonNull TextView titleText, @NonNull TextView artistText, @NonNull RingProgressBar playButton, @NonNull TextView descriptionText, @NonNull TextView cutTimeText, @NonNull ProgressBar loadingView, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.artistText = artistText;
    this.playButton = playButton;
    this.descriptionText = descriptionText;
    this.cutTimeText = cutTimeText;
    this.loadingView = loadingView;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. addView attaches the view afterwards, so a true
    // flag with a null parent fails on that call.
    View root = inflater.inflate(R.layout.room_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that the throw below can name it. For example, if
    // room_download_artist is missing, cover and title are found, id holds
    // R.id.room_download_artist, and the remaining five lookups never run.
    missingId: {
      id = R.id.room_download_cover;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.room_download_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.room_download_artist;
      TextView artistText = ViewBindings.findChildViewById(rootView, id);
      if (artistText == null) {
        break missingId;
      }

      id = R.id.room_download_progress;
      RingProgressBar playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.room_download_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.room_download_cut_time;
      TextView cutTimeText = ViewBindings.findChildViewById(rootView, id);
      if (cutTimeText == null) {
        break missingId;
      }

      id = R.id.room_download_loading;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.room_download_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The constructor arguments follow the field order. The five TextViews are interchangeable
      // by type, so a slip in the order would still compile.
      return new RoomDownloadBinding((LinearLayout) rootView, coverImage, titleText, artistText, playButton, descriptionText, cutTimeText, loadingView, cancelButton);
    }
    // getResourceName converts the int id to its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
