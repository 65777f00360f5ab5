/*
 * Binds the chorus group's audio template layout to typed fields. inflate turns the layout into
 * views and passes the root to bind, which looks up the seven required children by id and either
 * builds the holder or throws naming the first one not found. The root must be a FrameLayout,
 * since bind casts it to that type.
 */
package e30;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.playerold.view.STRenderTextureView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_chorus_group_audio_template (the chorus group's audio
 * template picker). The constructor is private, so instances come only from inflate or bind.
 */
public final class ActivityChorusGroupAudioTemplateBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RecyclerView rvTemplates;

  @NonNull
  public final STRenderTextureView textureVideo;

  @NonNull
  public final FrameLayout viewLoading;

  @NonNull
  public final ContentContainer viewStatus;

  private ActivityChorusGroupAudioTemplateBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnConfirm, @NonNull ImageView ivBack, @NonNull LinearLayout layoutBottom,
      @NonNull RecyclerView rvTemplates, @NonNull STRenderTextureView textureVideo,
      @NonNull FrameLayout viewLoading, @NonNull ContentContainer viewStatus) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivBack = ivBack;
    this.layoutBottom = layoutBottom;
    this.rvTemplates = rvTemplates;
    this.textureVideo = textureVideo;
    this.viewLoading = viewLoading;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChorusGroupAudioTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout params from the XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChorusGroupAudioTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the parent only supplies layout params; attaching happens by
    // hand below, before binding.
    View root = inflater.inflate(R.layout.activity_chorus_group_audio_template, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChorusGroupAudioTemplateBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup skip the constructor, with id still holding the
    // id that was not found.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the error names the
      // earliest one, btn_confirm before iv_back, and so on down to view_status.
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.rv_templates;
      RecyclerView rvTemplates = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplates == null) {
        break missingId;
      }

      id = R.id.texture_video;
      STRenderTextureView textureVideo = ViewBindings.findChildViewById(rootView, id);
      if (textureVideo == null) {
        break missingId;
      }

      id = R.id.view_loading;
      FrameLayout viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      id = R.id.view_status;
      ContentContainer viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityChorusGroupAudioTemplateBinding((FrameLayout) rootView, btnConfirm, ivBack,
          layoutBottom, rvTemplates, textureVideo, viewLoading, viewStatus);
    }
    // getResourceName gives the full package:type/name form, so a missing status view yields a
    // message ending in ":id/view_status".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
