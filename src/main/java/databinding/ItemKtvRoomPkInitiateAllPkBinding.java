/*
 * Binds a LinearLayout root and four TextViews found by the pk_all_ ids, exposing the root a
 * second time as llBackground. Only the three-argument inflate exists here, so callers must pass a
 * parent, which may be null, and an attach flag. inflate creates the tree and hands the root to
 * bind. bind looks up the four children in order and builds the binding only if all are found.
 * Otherwise it throws, naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.item_ktv_room_pk_initiate_all_pk, the room PK start page's all-PK card; the card is
 * llBackground.
 */
public final class ItemKtvRoomPkInitiateAllPkBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvBtn;

  private ItemKtvRoomPkInitiateAllPkBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvDesc, @NonNull TextView tvCountDown, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    // llBackground is the same object as rootView, not a separate child; bind never looks it up,
    // and changes made through either field act on one view.
    this.llBackground = rootView;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.tvCountDown = tvCountDown;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKtvRoomPkInitiateAllPkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so that bind receives the layout root; a true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_ktv_room_pk_initiate_all_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKtvRoomPkInitiateAllPkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the ids: tvTitle comes from pk_all_title, tvDesc from pk_all_desc,
      // tvCountDown from pk_all_count_down and tvBtn from pk_all_button. Renaming an id therefore
      // means editing this lookup, not a field.
      id = R.id.pk_all_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.pk_all_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.pk_all_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.pk_all_button;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a non-LinearLayout root fails with
      // ClassCastException.
      return new ItemKtvRoomPkInitiateAllPkBinding((LinearLayout) rootView, tvTitle, tvDesc, tvCountDown, tvBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if pk_all_count_down is absent, id was last set to that id, the message names it,
    // and pk_all_button is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
