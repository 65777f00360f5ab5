/*
 * Wraps the family rooms dialog layout: a LinearLayout root with a close button, a progress bar, a
 * no-content text and a RecyclerView of rooms. inflate builds the tree and passes it to bind,
 * which looks up the four children in that order and stops at the first one missing. The binding
 * only holds references; it does not switch between the loading, empty and list views itself.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.family_home_room_new. The family rooms dialog (FamilyHomeRoomNewFragment): close button, loading, the rooms row and the no-content view.
 */
public final class FamilyHomeRoomNewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView noContentView;

  @NonNull
  public final RecyclerView familyRccRooms;

  private FamilyHomeRoomNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull ProgressBar loadingView, @NonNull TextView noContentView, @NonNull RecyclerView familyRccRooms) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loadingView = loadingView;
    this.noContentView = noContentView;
    this.familyRccRooms = familyRccRooms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyHomeRoomNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyHomeRoomNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only; addView below attaches the view, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.family_home_room_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyHomeRoomNewBinding bind(@NonNull View rootView) {
    // After a break this holds the id of the lookup that failed, so each lookup must assign it
    // before searching for the message to be right.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_content_view;
      TextView noContentView = ViewBindings.findChildViewById(rootView, id);
      if (noContentView == null) {
        break missingId;
      }

      id = R.id.family_rcc_rooms;
      // The last required view; if it is missing, id is R.id.family_rcc_rooms and the message ends
      // with id/family_rcc_rooms.
      RecyclerView familyRccRooms = ViewBindings.findChildViewById(rootView, id);
      if (familyRccRooms == null) {
        break missingId;
      }

      // Built only when all four lookups found a view; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FamilyHomeRoomNewBinding((LinearLayout) rootView, closeButton, loadingView, noContentView, familyRccRooms);
    }
    // getResourceName gives the id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
