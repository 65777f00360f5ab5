/*
 * Wraps the image preview editor layout: a background image, an editor frame, close and two save
 * buttons, ten tool icon and label pairs, two LinearLayout containers and a filter mask, all under
 * a FrameLayout root. bind looks up twenty-eight ids in a fixed order below the root, and a
 * binding exists only if every lookup succeeds. The first null result stops the search and is
 * reported in a NullPointerException. The fields are final, so the binding describes the tree as
 * it was at bind time.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_publish_preview_image (the other version's image edit page: the page's container, the tools with the current background's swatch, the filter panel's mask).
 */
public final class FragmentPublishPreviewImageBinding implements ViewBinding {

  /**
   * Private; reached only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final FrameLayout lytEditor;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView btnSaveDraft;

  /**
   * Bound as a LinearLayout, so the view under lyt_tools_content must be a LinearLayout or a
   * subclass of it, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout lytToolsContent;

  @NonNull
  public final ImageView imgToolsTemplate;

  @NonNull
  public final TextView tvToolsTemplate;

  @NonNull
  public final ImageView imgToolsExit;

  @NonNull
  public final TextView tvToolsExit;

  /**
   * Like lytToolsContent, this is a LinearLayout; it is bound in addition to the music icon and
   * label that are looked up right after it.
   */
  @NonNull
  public final LinearLayout lytToolsMusic;

  @NonNull
  public final ImageView imgToolsMusic;

  @NonNull
  public final TextView tvToolsMusic;

  @NonNull
  public final ImageView imgToolsStickerPresetStyle;

  @NonNull
  public final TextView tvToolsStickerPresetStyle;

  @NonNull
  public final ImageView imgToolsText;

  @NonNull
  public final TextView tvToolsText;

  @NonNull
  public final ImageView imgToolsCover;

  @NonNull
  public final TextView tvToolsCover;

  @NonNull
  public final ImageView imgToolsFilter;

  @NonNull
  public final TextView tvToolsFilter;

  @NonNull
  public final ImageView imgToolsQuality;

  @NonNull
  public final TextView tvToolsQuality;

  @NonNull
  public final ImageView imgToolsVolume;

  @NonNull
  public final TextView tvToolsVolume;

  @NonNull
  public final ImageView imgToolsAlbum;

  @NonNull
  public final TextView tvToolsAlbum;

  /**
   * Typed as a plain View, so any view class under view_filter_mask passes; only its absence makes
   * bind fail.
   */
  @NonNull
  public final View viewFilterMask;

  /**
   * Takes the root and the twenty-eight views in the order bind looks them up. It is private, so
   * only bind calls it.
   */
  private FragmentPublishPreviewImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgBackground, @NonNull FrameLayout lytEditor, @NonNull ImageView btnClose, @NonNull TextView btnSave, @NonNull TextView btnSaveDraft, @NonNull LinearLayout lytToolsContent, @NonNull ImageView imgToolsTemplate, @NonNull TextView tvToolsTemplate, @NonNull ImageView imgToolsExit, @NonNull TextView tvToolsExit, @NonNull LinearLayout lytToolsMusic, @NonNull ImageView imgToolsMusic, @NonNull TextView tvToolsMusic, @NonNull ImageView imgToolsStickerPresetStyle, @NonNull TextView tvToolsStickerPresetStyle, @NonNull ImageView imgToolsText, @NonNull TextView tvToolsText, @NonNull ImageView imgToolsCover, @NonNull TextView tvToolsCover, @NonNull ImageView imgToolsFilter, @NonNull TextView tvToolsFilter, @NonNull ImageView imgToolsQuality, @NonNull TextView tvToolsQuality, @NonNull ImageView imgToolsVolume, @NonNull TextView tvToolsVolume, @NonNull ImageView imgToolsAlbum, @NonNull TextView tvToolsAlbum, @NonNull View viewFilterMask) {
    // Only stores the references; nothing is checked here, because bind has already made every
    // check.
    this.rootView = rootView;
    this.imgBackground = imgBackground;
    this.lytEditor = lytEditor;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.btnSaveDraft = btnSaveDraft;
    this.lytToolsContent = lytToolsContent;
    this.imgToolsTemplate = imgToolsTemplate;
    this.tvToolsTemplate = tvToolsTemplate;
    this.imgToolsExit = imgToolsExit;
    this.tvToolsExit = tvToolsExit;
    this.lytToolsMusic = lytToolsMusic;
    this.imgToolsMusic = imgToolsMusic;
    this.tvToolsMusic = tvToolsMusic;
    this.imgToolsStickerPresetStyle = imgToolsStickerPresetStyle;
    this.tvToolsStickerPresetStyle = tvToolsStickerPresetStyle;
    this.imgToolsText = imgToolsText;
    this.tvToolsText = tvToolsText;
    this.imgToolsCover = imgToolsCover;
    this.tvToolsCover = tvToolsCover;
    this.imgToolsFilter = imgToolsFilter;
    this.tvToolsFilter = tvToolsFilter;
    this.imgToolsQuality = imgToolsQuality;
    this.tvToolsQuality = tvToolsQuality;
    this.imgToolsVolume = imgToolsVolume;
    this.tvToolsVolume = tvToolsVolume;
    this.imgToolsAlbum = imgToolsAlbum;
    this.tvToolsAlbum = tvToolsAlbum;
    this.viewFilterMask = viewFilterMask;
  }

  /**
   * Returns the root as a FrameLayout, narrowing the View return type of ViewBinding.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublishPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root is returned as inflated, without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublishPreviewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the layout root as the result, which bind then casts; the parent
    // only lends layout params here.
    View root = inflater.inflate(R.layout.fragment_publish_preview_image, parent, false);
    // Attaching by hand needs parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublishPreviewImageBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below sets id first and then breaks out on null; the code after the block turns
    // that id into its resource name. With twenty-eight lookups, only the first missing view is
    // reported. For example, a layout lacking both btn_save and tv_tools_album reports btn_save.
    missingId: {
      id = R.id.img_background;
      // Each assignment casts the found view to the declared type, so a view of the wrong class
      // throws ClassCastException before its null check.
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.lyt_editor;
      FrameLayout lytEditor = ViewBindings.findChildViewById(rootView, id);
      if (lytEditor == null) {
        break missingId;
      }

      id = R.id.btn_close;
      // Close and the two save entries are bound as an ImageView and two TextViews, and their ids
      // are checked in that order.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_save_draft;
      TextView btnSaveDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDraft == null) {
        break missingId;
      }

      // lytToolsContent is checked before any tool icon, so a layout lacking it fails before the
      // tool pairs are examined.
      id = R.id.lyt_tools_content;
      LinearLayout lytToolsContent = ViewBindings.findChildViewById(rootView, id);
      if (lytToolsContent == null) {
        break missingId;
      }

      // From here on, the tool views come in icon and label pairs, with each icon looked up just
      // before its label.
      id = R.id.img_tools_template;
      ImageView imgToolsTemplate = ViewBindings.findChildViewById(rootView, id);
      if (imgToolsTemplate == null) {
        break missingId;
      }

      id = R.id.tv_tools_template;
      TextView tvToolsTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsTemplate == null) {
        break missingId;
      }

      id = R.id.img_tools_exit;
      ImageView imgToolsExit = ViewBindings.findChildViewById(rootView, id);
      if (imgToolsExit == null) {
        break missingId;
      }

      id = R.id.tv_tools_exit;
      TextView tvToolsExit = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsExit == null) {
        break missingId;
      }

      // The music tool's LinearLayout is looked up before its icon and label, so its absence is
      // reported first.
      id = R.id.lyt_tools_music;
      LinearLayout lytToolsMusic = ViewBindings.findChildViewById(rootView, id);
      if (lytToolsMusic == null) {
        break missingId;
      }

      id = R.id.img_tools_music;
      ImageView imgToolsMusic = ViewBindings.findChildViewById(rootView, id);
      if (imgToolsMusic == null) {
        break missingId;
      }

      id = R.id.tv_tools_music;
      TextView tvToolsMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsMusic == null) {
        break missingId;
      }

      id = R.id.img_tools_sticker_preset_style;
      ImageView imgToolsStickerPresetStyle = ViewBindings.findChildViewById(rootView, id);
      if (imgToolsStickerPresetStyle == null) {
        break missingId;
      }

      id = R.id.tv_tools_sticker_preset_style;
      TextView tvToolsStickerPresetStyle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsStickerPresetStyle == null) {
        break missingId;
      }

      id = R.id.img_tools_text;
      ImageView imgToolsText = ViewBindings.findChildViewById(rootView, id);
      if (imgToolsText == null) {
        break missingId;
      }

      id = R.id.tv_tools_text;
      TextView tvToolsText = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsText == null) {
        break missingId;
      }

      id = R.id.img_tools_cover;
      ImageView imgToolsCover = ViewBindings.findChildViewById(rootView, id);
      if (imgToolsCover == null) {
        break missingId;
      }

      id = R.id.tv_tools_cover;
      TextView tvToolsCover = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsCover == null) {
        break missingId;
      }

      id = R.id.img_tools_filter;
      ImageView imgToolsFilter = ViewBindings.findChildViewById(rootView, id);
      if (imgToolsFilter == null) {
        break missingId;
      }

      id = R.id.tv_tools_filter;
      TextView tvToolsFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsFilter == null) {
        break missingId;
      }

      id = R.id.img_tools_quality;
      ImageView imgToolsQuality = ViewBindings.findChildViewById(rootView, id);
      if (imgToolsQuality == null) {
        break missingId;
      }

      id = R.id.tv_tools_quality;
      TextView tvToolsQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsQuality == null) {
        break missingId;
      }

      id = R.id.img_tools_volume;
      ImageView imgToolsVolume = ViewBindings.findChildViewById(rootView, id);
      if (imgToolsVolume == null) {
        break missingId;
      }

      id = R.id.tv_tools_volume;
      TextView tvToolsVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsVolume == null) {
        break missingId;
      }

      id = R.id.img_tools_album;
      ImageView imgToolsAlbum = ViewBindings.findChildViewById(rootView, id);
      if (imgToolsAlbum == null) {
        break missingId;
      }

      id = R.id.tv_tools_album;
      TextView tvToolsAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsAlbum == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all twenty-eight views were
      // found.
      id = R.id.view_filter_mask;
      View viewFilterMask = ViewBindings.findChildViewById(rootView, id);
      if (viewFilterMask == null) {
        break missingId;
      }

      // The FrameLayout cast is the only check on the root itself, and it runs after every child
      // lookup.
      return new FragmentPublishPreviewImageBinding((FrameLayout) rootView, imgBackground, lytEditor, btnClose, btnSave, btnSaveDraft, lytToolsContent, imgToolsTemplate, tvToolsTemplate, imgToolsExit, tvToolsExit, lytToolsMusic, imgToolsMusic, tvToolsMusic, imgToolsStickerPresetStyle, tvToolsStickerPresetStyle, imgToolsText, tvToolsText, imgToolsCover, tvToolsCover, imgToolsFilter, tvToolsFilter, imgToolsQuality, tvToolsQuality, imgToolsVolume, tvToolsVolume, imgToolsAlbum, tvToolsAlbum, viewFilterMask);
    }
    // getResourceName gives the full name, as in package:id/view_filter_mask, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
