/*
 * Binds a clip screen made of a LinearLayout root with back, cancel and confirm controls and an
 * LrcTrimmerView. Both inflate overloads route through bind, which looks up the four children by
 * id in the order back, cancel, confirm, trimmer and throws on the first one missing.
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
import com.lorrenia.quasato.shared.view.trimmer.view.LrcTrimmerView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.song_record_pre_clip.
 */
public final class SongRecordPreClipBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final TextView confirmView;

  @NonNull
  public final LrcTrimmerView trimmerView;

  private SongRecordPreClipBinding(@NonNull LinearLayout rootView, @NonNull ImageView backView, @NonNull TextView cancelView, @NonNull TextView confirmView, @NonNull LrcTrimmerView trimmerView) {
    this.rootView = rootView;
    this.backView = backView;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
    this.trimmerView = trimmerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongRecordPreClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongRecordPreClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.song_record_pre_clip, parent, false);
    // A true flag with a null parent throws here; the inflater itself is never told to attach, so
    // the same root is returned either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongRecordPreClipBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the error path after the block can name whichever id
    // was missing.
    missingId: {
      id = R.id.back_view;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.cancel_view;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.confirm_view;
      TextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.trimmer_view;
      // The trimmer is the last lookup, so its absence is reported only once back, cancel and
      // confirm have all been found.
      LrcTrimmerView trimmerView = ViewBindings.findChildViewById(rootView, id);
      if (trimmerView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of another type throws ClassCastException
      // instead of the missing-view exception.
      return new SongRecordPreClipBinding((LinearLayout) rootView, backView, cancelView, confirmView, trimmerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
