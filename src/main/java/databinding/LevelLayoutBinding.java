/*
 * Binds the level layout: inflate builds it either detached or attached to a parent, and bind
 * finds four children under its LinearLayout root and stores them in final fields. The lookup ids
 * n9, Z9, dr and Vb map, in that order, to ivHalo, icon, desc and levelStepView. The first absent
 * one ends bind with a NullPointerException naming it.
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
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.view.KtvPrivilegeLevelStepView;

/**
 * Holds the views of R.layout.level_layout.
 */
public final class LevelLayoutBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHalo;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView desc;

  @NonNull
  public final KtvPrivilegeLevelStepView levelStepView;

  private LevelLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHalo, @NonNull ImageView icon, @NonNull TextView desc, @NonNull KtvPrivilegeLevelStepView levelStepView) {
    this.rootView = rootView;
    this.ivHalo = ivHalo;
    this.icon = icon;
    this.desc = desc;
    this.levelStepView = levelStepView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root gets no layout parameters from a parent and is
   * not attached.
   */
  @NonNull
  public static LevelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters; attaching, when asked for, happens through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.level_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is kept between lookups so the error names the one that failed; for example, Vb if the
      // first three were found.
      id = R.id.n9;
      ImageView ivHalo = ViewBindings.findChildViewById(rootView, id);
      if (ivHalo == null) {
        break missingId;
      }

      id = R.id.Z9;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.dr;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.Vb;
      KtvPrivilegeLevelStepView levelStepView = ViewBindings.findChildViewById(rootView, id);
      if (levelStepView == null) {
        break missingId;
      }

      // Unlike the lookups, the root is cast to LinearLayout here, so any other root type throws
      // ClassCastException even after all four children were found.
      return new LevelLayoutBinding((LinearLayout) rootView, ivHalo, icon, desc, levelStepView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
