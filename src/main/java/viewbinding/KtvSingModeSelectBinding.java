/*
 * Binds R.layout.ktv_sing_mode_select to a FrameLayout root and eight child views: close and back
 * images, a sing button text, a trimmer view, a tab layout, a title, a lyric view and its scroll
 * view. Both inflate overloads lead to bind. bind resolves the ktv_sing_mode_ IDs in a fixed order
 * and returns a binding only when all are found; otherwise it throws naming the first absent ID.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.flyco.tablayout.CommonTabLayout;
import com.lorrenia.baserecord.general.ui.lyric.PlayLyricView;
import com.lorrenia.quasato.shared.view.trimmer.view.LrcTrimmerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.ktv_sing_mode_select.
 */
public final class KtvSingModeSelectBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Bound to ktv_sing_mode_sing, so the field name differs from the ID. It is a TextView, not a
   * Button.
   */
  @NonNull
  public final TextView buttonRecordPlay;

  /**
   * An ImageView found under ktv_sing_mode_back.
   */
  @NonNull
  public final ImageView viewBack;

  @NonNull
  public final LrcTrimmerView lrcTrimmerView;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final PlayLyricView lyricView;

  /**
   * A ScrollView found under ktv_sing_mode_lyric_scroll; lyricView comes from a separate ID and is
   * kept in its own field.
   */
  @NonNull
  public final ScrollView svLyric;

  private KtvSingModeSelectBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose, @NonNull TextView buttonRecordPlay, @NonNull ImageView viewBack, @NonNull LrcTrimmerView lrcTrimmerView, @NonNull CommonTabLayout tabLayout, @NonNull TextView tvTitle, @NonNull PlayLyricView lyricView, @NonNull ScrollView svLyric) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.buttonRecordPlay = buttonRecordPlay;
    this.viewBack = viewBack;
    this.lrcTrimmerView = lrcTrimmerView;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
    this.lyricView = lyricView;
    this.svLyric = svLyric;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvSingModeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvSingModeSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view the layout's own root. A true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.ktv_sing_mode_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvSingModeSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order ivClose, buttonRecordPlay, viewBack, lrcTrimmerView, tabLayout,
    // tvTitle, lyricView, svLyric. If ktv_sing_mode_trimmer is missing, id holds that ID at the
    // break, the four later lookups are skipped, and the message names it. A view of the wrong
    // class throws ClassCastException on assignment instead.
    missingId: {
      id = R.id.ktv_sing_mode_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ktv_sing_mode_sing;
      TextView buttonRecordPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecordPlay == null) {
        break missingId;
      }

      id = R.id.ktv_sing_mode_back;
      ImageView viewBack = ViewBindings.findChildViewById(rootView, id);
      if (viewBack == null) {
        break missingId;
      }

      id = R.id.ktv_sing_mode_trimmer;
      LrcTrimmerView lrcTrimmerView = ViewBindings.findChildViewById(rootView, id);
      if (lrcTrimmerView == null) {
        break missingId;
      }

      id = R.id.ktv_sing_mode_tabs;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.ktv_sing_mode_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ktv_sing_mode_lyric;
      PlayLyricView lyricView = ViewBindings.findChildViewById(rootView, id);
      if (lyricView == null) {
        break missingId;
      }

      id = R.id.ktv_sing_mode_lyric_scroll;
      ScrollView svLyric = ViewBindings.findChildViewById(rootView, id);
      if (svLyric == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all eight views are found.
      return new KtvSingModeSelectBinding((FrameLayout) rootView, ivClose, buttonRecordPlay, viewBack, lrcTrimmerView, tabLayout, tvTitle, lyricView, svLyric);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
