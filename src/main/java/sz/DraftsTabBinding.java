/*
 * Wraps an inflated drafts_tab tree and exposes the tip text and the er_send_live_notice view.
 * Both inflate methods end in bind, the only caller of the private constructor. Unlike a
 * one-by-one check, bind looks up both views first and then tests them together, so its error does
 * not say which one is missing. The root is cast to LinearLayout.
 */
package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.drafts_tab (the live room's tip, LiveTipView). */
public final class DraftsTabBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View erSendLiveNotice;

  @NonNull
  public final TextView tvTip;

  private DraftsTabBinding(@NonNull LinearLayout rootView, @NonNull View erSendLiveNotice, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.erSendLiveNotice = erSendLiveNotice;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DraftsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DraftsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so bind receives the inflated root, and adds
    // it to the parent by hand only when asked.
    View root = inflater.inflate(R.layout.drafts_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftsTabBinding bind(@NonNull View rootView) {
    // This lookup is typed as plain View, so any view class with this id satisfies it.
    View erSendLiveNotice = ViewBindings.findChildViewById(rootView, R.id.er_send_live_notice);
    TextView tvTip = ViewBindings.findChildViewById(rootView, R.id.tv_tip);
    // Both lookups have already run, so the message is the same whether one or both views are
    // missing.
    if (erSendLiveNotice == null || tvTip == null) {
      throw new NullPointerException("Missing required view in drafts_tab");
    }
    // The cast throws ClassCastException unless the layout's root is a LinearLayout.
    return new DraftsTabBinding((LinearLayout) rootView, erSendLiveNotice, tvTip);
  }
}
