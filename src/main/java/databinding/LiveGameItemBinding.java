/*
 * Binds one inflated live_game_item tree to its icon, name text and new-flag view. bind looks up
 * three children below the LinearLayout root and hands them to the constructor. The constructor
 * also exposes the root under a second name. inflate only creates the tree and calls bind.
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
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.live_game_item: a mini game's cell in the live room's game list: its icon, name and new mark. */
public final class LiveGameItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up in bind. The constructor assigns rootView to it, so it is the same object as
   * getRoot(), and any change made through one shows through the other.
   */
  @NonNull
  public final LinearLayout lytDrawerEntryItem;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView name;

  /**
   * Typed as View, so the new_flag element can be any view class in the layout.
   */
  @NonNull
  public final View newFlag;

  private LiveGameItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon, @NonNull TextView name, @NonNull View newFlag) {
    this.rootView = rootView;
    this.lytDrawerEntryItem = rootView;
    this.imgIcon = imgIcon;
    this.name = name;
    this.newFlag = newFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_game_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGameItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      // With img_icon found but no name view, id stays R.id.name and the message names it.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.new_flag;
      View newFlag = ViewBindings.findChildViewById(rootView, id);
      if (newFlag == null) {
        break missingId;
      }

      return new LiveGameItemBinding((LinearLayout) rootView, imgIcon, name, newFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
