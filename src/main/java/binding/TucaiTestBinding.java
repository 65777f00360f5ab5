/*
 * Gives typed access to a test screen's views under a LinearLayout root: a back image, three text
 * buttons, a singer PK layout and a PK progress view. bind finds all six before checking any, then
 * throws if one or more is absent.
 */
package binding;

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
import com.lorrenia.ktvlib.roommode.ktv.view.KtvPkProgressView;
import com.lorrenia.ktvlib.roommode.ktv.view.KtvSingerPkLayout;

/** Holds the views of R.layout.tucai_test, the chorus PK developer page (KtvTucaiTestActivity). */
public final class TucaiTestBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvBtnShowPk;

  @NonNull
  public final TextView tvBtnAddLeft;

  @NonNull
  public final TextView tvBtnAddRight;

  @NonNull
  public final KtvSingerPkLayout singerPkLayout;

  @NonNull
  public final KtvPkProgressView pkProgressView;

  private TucaiTestBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvBtnShowPk,
      @NonNull TextView tvBtnAddLeft, @NonNull TextView tvBtnAddRight, @NonNull KtvSingerPkLayout singerPkLayout,
      @NonNull KtvPkProgressView pkProgressView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvBtnShowPk = tvBtnShowPk;
    this.tvBtnAddLeft = tvBtnAddLeft;
    this.tvBtnAddRight = tvBtnAddRight;
    this.singerPkLayout = singerPkLayout;
    this.pkProgressView = pkProgressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TucaiTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TucaiTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is false so inflate returns this layout's root. When attachToParent is true the root
    // is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tucai_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TucaiTestBinding bind(@NonNull View rootView) {
    // All six lookups run even when an earlier one fails, because the null check comes only after
    // the last.
    ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.tucai_back);
    TextView tvBtnShowPk = ViewBindings.findChildViewById(rootView, R.id.tucai_show_pk);
    TextView tvBtnAddLeft = ViewBindings.findChildViewById(rootView, R.id.tucai_add_left);
    TextView tvBtnAddRight = ViewBindings.findChildViewById(rootView, R.id.tucai_add_right);
    KtvSingerPkLayout singerPkLayout = ViewBindings.findChildViewById(rootView, R.id.tucai_singer_pk);
    KtvPkProgressView pkProgressView = ViewBindings.findChildViewById(rootView, R.id.tucai_pk_progress);
    // Any single null among the six throws; the message names the layout tucai_test, not which id
    // failed.
    if (ivBack == null || tvBtnShowPk == null || tvBtnAddLeft == null || tvBtnAddRight == null || singerPkLayout == null
        || pkProgressView == null) {
      throw new NullPointerException("Missing required view in tucai_test");
    }
    // The root must be a LinearLayout; the two PK views are passed last, matching the
    // constructor's order.
    return new TucaiTestBinding((LinearLayout) rootView, ivBack, tvBtnShowPk, tvBtnAddLeft, tvBtnAddRight, singerPkLayout,
        pkProgressView);
  }
}
