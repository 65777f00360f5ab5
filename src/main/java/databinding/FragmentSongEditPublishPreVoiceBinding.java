/*
 * Wraps the fragment_song_edit_publish_pre_voice layout, whose root is a LinearLayout, together
 * with its 11 child views, including a PAGView from libpag. Unlike the other bindings here, it
 * offers only the three-argument inflate. That method inflates without attaching, adds the root to
 * parent on request and passes it to bind. bind resolves each id in turn and builds the binding
 * through the private constructor, or throws a NullPointerException naming the first missing id.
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
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.fragment_song_edit_publish_pre_voice (the publish page's voice page).
 */
public final class FragmentSongEditPublishPreVoiceBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutFunctionalRegion;

  /**
   * Despite the layout prefix in the name, this field, layoutAiVoiceTips and layoutCut are
   * TextView, while layoutFunctionalRegion and layoutAiVoice are LinearLayout; the declared types
   * are what findChildViewById is asked for.
   */
  @NonNull
  public final TextView layoutReRecord;

  @NonNull
  public final LinearLayout layoutAiVoice;

  @NonNull
  public final ImageView ivAiVoice;

  @NonNull
  public final PAGView pagAnimAiVoice;

  @NonNull
  public final TextView tvAiVoice;

  @NonNull
  public final TextView layoutAiVoiceTips;

  @NonNull
  public final TextView layoutCut;

  @NonNull
  public final TextView denoiseEntrance;

  @NonNull
  public final TextView voiceAdjustEntrance;

  @NonNull
  public final TextView eqEntrance;

  /**
   * Arguments are positional and seven of them share the TextView type, so their order must match
   * the lookups in bind or views land in the wrong fields.
   */
  private FragmentSongEditPublishPreVoiceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutFunctionalRegion, @NonNull TextView layoutReRecord, @NonNull LinearLayout layoutAiVoice, @NonNull ImageView ivAiVoice, @NonNull PAGView pagAnimAiVoice, @NonNull TextView tvAiVoice, @NonNull TextView layoutAiVoiceTips, @NonNull TextView layoutCut, @NonNull TextView denoiseEntrance, @NonNull TextView voiceAdjustEntrance, @NonNull TextView eqEntrance) {
    this.rootView = rootView;
    this.layoutFunctionalRegion = layoutFunctionalRegion;
    this.layoutReRecord = layoutReRecord;
    this.layoutAiVoice = layoutAiVoice;
    this.ivAiVoice = ivAiVoice;
    this.pagAnimAiVoice = pagAnimAiVoice;
    this.tvAiVoice = tvAiVoice;
    this.layoutAiVoiceTips = layoutAiVoiceTips;
    this.layoutCut = layoutCut;
    this.denoiseEntrance = denoiseEntrance;
    this.voiceAdjustEntrance = voiceAdjustEntrance;
    this.eqEntrance = eqEntrance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no single-argument overload, callers wanting a detached root pass null and false. Passing
   * true needs a non-null parent, since addView is called on it. attachToRoot stays false so the
   * inflater returns the layout's own root for bind.
   */
  @NonNull
  public static FragmentSongEditPublishPreVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_song_edit_publish_pre_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongEditPublishPreVoiceBinding bind(@NonNull View rootView) {
    // Set before every lookup so the throw below can name the view whose search failed.
    int id;
    missingId: {
      id = R.id.layout_functional_region;
      LinearLayout layoutFunctionalRegion = ViewBindings.findChildViewById(rootView, id);
      if (layoutFunctionalRegion == null) {
        break missingId;
      }

      id = R.id.layout_re_record;
      TextView layoutReRecord = ViewBindings.findChildViewById(rootView, id);
      if (layoutReRecord == null) {
        break missingId;
      }

      id = R.id.layout_ai_voice;
      LinearLayout layoutAiVoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiVoice == null) {
        break missingId;
      }

      id = R.id.iv_ai_voice;
      ImageView ivAiVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivAiVoice == null) {
        break missingId;
      }

      // The PAGView is looked up like the plain widgets; a view found under this id but of another
      // class fails with a ClassCastException at this assignment instead of reaching the throw.
      id = R.id.pag_anim_ai_voice;
      PAGView pagAnimAiVoice = ViewBindings.findChildViewById(rootView, id);
      if (pagAnimAiVoice == null) {
        break missingId;
      }

      id = R.id.tv_ai_voice;
      TextView tvAiVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvAiVoice == null) {
        break missingId;
      }

      id = R.id.layout_ai_voice_tips;
      TextView layoutAiVoiceTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiVoiceTips == null) {
        break missingId;
      }

      id = R.id.layout_cut;
      TextView layoutCut = ViewBindings.findChildViewById(rootView, id);
      if (layoutCut == null) {
        break missingId;
      }

      id = R.id.denoise_entrance;
      TextView denoiseEntrance = ViewBindings.findChildViewById(rootView, id);
      if (denoiseEntrance == null) {
        break missingId;
      }

      id = R.id.voice_adjust_entrance;
      TextView voiceAdjustEntrance = ViewBindings.findChildViewById(rootView, id);
      if (voiceAdjustEntrance == null) {
        break missingId;
      }

      id = R.id.eq_entrance;
      TextView eqEntrance = ViewBindings.findChildViewById(rootView, id);
      if (eqEntrance == null) {
        break missingId;
      }

      // Reached only when all 11 lookups succeeded; the LinearLayout cast fails if the given root
      // is of another type.
      return new FragmentSongEditPublishPreVoiceBinding((LinearLayout) rootView, layoutFunctionalRegion, layoutReRecord, layoutAiVoice, ivAiVoice, pagAnimAiVoice, tvAiVoice, layoutAiVoiceTips, layoutCut, denoiseEntrance, voiceAdjustEntrance, eqEntrance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
