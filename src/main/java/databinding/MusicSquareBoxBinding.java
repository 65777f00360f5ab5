/*
 * Inflates or wraps the music_square_box layout and exposes its two required children, an
 * ImageView and a TextView, as final fields. Both inflate overloads funnel into bind. bind looks
 * up each id in turn and builds an instance only once every view is found; otherwise it throws a
 * NullPointerException naming the first missing id.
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
import com.lorrenia.starmakerapp.R;

/**
 * Holds the views of R.layout.music_square_box: a reward box's icon and name in the consumption reward row.
 */
public final class MusicSquareBoxBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView boxIcon;

  @NonNull
  public final TextView boxName;

  /**
   * Reached only from bind after both lookups succeed, so neither field is ever null on a live
   * instance.
   */
  private MusicSquareBoxBinding(@NonNull LinearLayout rootView, @NonNull ImageView boxIcon, @NonNull TextView boxName) {
    this.rootView = rootView;
    this.boxIcon = boxIcon;
    this.boxName = boxName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicSquareBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicSquareBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root itself, while the parent, if any,
    // still supplies layout params. Attaching happens by hand below, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.music_square_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicSquareBoxBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after an early break it names the view that
    // failed. For example, if box_icon is found but box_name is not, the message carries
    // box_name's resource name.
    int id;
    missingId: {
      id = R.id.box_icon;
      ImageView boxIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxIcon == null) {
        break missingId;
      }

      id = R.id.box_name;
      TextView boxName = ViewBindings.findChildViewById(rootView, id);
      if (boxName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new MusicSquareBoxBinding((LinearLayout) rootView, boxIcon, boxName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
