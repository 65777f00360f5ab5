/*
 * Exposes twelve views from a layout as four groups, each a container, an option text and a select
 * image, all looked up in the constructor. Instances come only from the three-argument inflate,
 * since there is neither a bind nor a one-argument overload. The root is kept as a plain View, so
 * no root type is required.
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

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.private_album_setting (the private album's four options, each with its text and check mark). */
public final class PrivateAlbumSettingBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final LinearLayout llView0;
  @NonNull public final TextView tvOption0;
  @NonNull public final ImageView ivSelect0;
  @NonNull public final LinearLayout llView1;
  @NonNull public final TextView tvOption1;
  @NonNull public final ImageView ivSelect1;
  @NonNull public final LinearLayout llView2;
  @NonNull public final TextView tvOption2;
  @NonNull public final ImageView ivSelect2;
  @NonNull public final LinearLayout llView3;
  @NonNull public final TextView tvOption3;
  @NonNull public final ImageView ivSelect3;

  /**
   * Each findViewById call infers its type from the field it is assigned to, so a view of the
   * wrong class at an id throws ClassCastException during construction.
   */
  private PrivateAlbumSettingBinding(@NonNull View root) {
    rootView = root;
    llView0 = root.findViewById(R.id.ll_view0);
    tvOption0 = root.findViewById(R.id.tv_option0);
    ivSelect0 = root.findViewById(R.id.iv_select0);
    llView1 = root.findViewById(R.id.ll_view1);
    tvOption1 = root.findViewById(R.id.tv_option1);
    ivSelect1 = root.findViewById(R.id.iv_select1);
    llView2 = root.findViewById(R.id.ll_view2);
    tvOption2 = root.findViewById(R.id.tv_option2);
    ivSelect2 = root.findViewById(R.id.iv_select2);
    llView3 = root.findViewById(R.id.ll_view3);
    tvOption3 = root.findViewById(R.id.tv_option3);
    ivSelect3 = root.findViewById(R.id.iv_select3);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateAlbumSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's own root, then attached only if asked;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.private_album_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The constructor does all twelve lookups, so they run once for each inflation.
    return new PrivateAlbumSettingBinding(root);
  }
}
