/*
 * Wraps an inflated gift level layout in typed final fields: a LinearLayout root holding a level
 * icon view, an experience progress bar and its text. Callers either inflate the layout through
 * one of the inflate methods or hand an existing view to bind. Every path ends in bind, which
 * resolves the three children once and throws if any is absent, so a built instance always holds
 * all three.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.live.module.gift.view.GiftLevelIconView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.gift_level.
 */
public final class GiftLevelBinding implements ViewBinding {

  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so a root of another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GiftLevelIconView levelIconView;

  @NonNull
  public final ProgressBar pbLevelExp;

  @NonNull
  public final TextView tvLevelExpDesc;

  private GiftLevelBinding(@NonNull LinearLayout rootView, @NonNull GiftLevelIconView levelIconView, @NonNull ProgressBar pbLevelExp, @NonNull TextView tvLevelExpDesc) {
    this.rootView = rootView;
    this.levelIconView = levelIconView;
    this.pbLevelExp = pbLevelExp;
    this.tvLevelExpDesc = tvLevelExpDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params while the attach is
    // done by hand below. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gift_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftLevelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gift_level_icon_view;
      GiftLevelIconView levelIconView = ViewBindings.findChildViewById(rootView, id);
      if (levelIconView == null) {
        break missingId;
      }

      id = R.id.pb_gift_level_exp;
      ProgressBar pbLevelExp = ViewBindings.findChildViewById(rootView, id);
      if (pbLevelExp == null) {
        break missingId;
      }

      id = R.id.tv_gift_level_exp_desc;
      TextView tvLevelExpDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelExpDesc == null) {
        break missingId;
      }

      return new GiftLevelBinding((LinearLayout) rootView, levelIconView, pbLevelExp, tvLevelExpDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
