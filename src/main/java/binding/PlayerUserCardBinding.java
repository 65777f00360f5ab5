package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.player_user_card.
 */
public final class PlayerUserCardBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final View layoutGender;

  @NonNull
  public final TextView tvGender;

  private PlayerUserCardBinding(@NonNull View rootView, @NonNull View layoutGender, @NonNull TextView tvGender) {
    this.rootView = rootView;
    this.layoutGender = layoutGender;
    this.tvGender = tvGender;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerUserCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerUserCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_gender;
      View layoutGender = ViewBindings.findChildViewById(rootView, id);
      if (layoutGender == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      return new PlayerUserCardBinding(rootView, layoutGender, tvGender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
