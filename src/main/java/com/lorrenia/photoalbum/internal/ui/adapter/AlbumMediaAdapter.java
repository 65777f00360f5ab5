/*
 * A cursor-backed grid adapter that turns each row into an Item and shows it as a camera capture
 * tile or a MediaGrid cell. Selection lives in the SelectedItemCollection passed in. Each cell's
 * check state is read from it at bind time. Clicks come back through onCheckClicked and
 * onMediaItemClick, which change the collection. notifyUpdate then rebinds all rows and tells the
 * update and media-item listeners. Display options come from the shared ButtonKeyOrBuilder
 * instance.
 */
package com.lorrenia.photoalbum.internal.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.photoalbum.R;
import com.lorrenia.photoalbum.internal.entity.Album;
import com.lorrenia.photoalbum.internal.entity.Item;
import com.lorrenia.photoalbum.internal.model.SelectedItemCollection;
import com.lorrenia.photoalbum.internal.ui.widget.MediaGrid;

import selection.BucketViewModel;
import selection.ButtonKeyOrBuilder;

public class AlbumMediaAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder>
    implements MediaGrid.OnMediaGridClickListener {

  private static final int VIEW_TYPE_CAPTURE = 0x01;
  private static final int VIEW_TYPE_MEDIA = 0x02;

  /**
   * Shared with the caller. The adapter both reads and mutates it, so outside changes show up on
   * the next rebind.
   */
  private final SelectedItemCollection selectedItems;
  private final Drawable placeholderDrawable;
  /**
   * The countable, thumbnailScale and mediaGridOption fields of this shared instance are read on
   * every bind and click, not copied.
   */
  private ButtonKeyOrBuilder spec = ButtonKeyOrBuilder.getInstance();

  private RecyclerView recyclerView;
  /**
   * Cached cell edge in pixels. Zero means it has not been computed yet.
   */
  private int itemSize;

  private UpdateListener updateListener;
  private MediaClickListener mediaClickListener;

  public AlbumMediaAdapter(Context context, SelectedItemCollection selectedItems,
                           RecyclerView recyclerView) {
    super(null);
    this.selectedItems = selectedItems;
    TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.itemPlaceholder});
    placeholderDrawable = ta.getDrawable(0);
    ta.recycle();
    this.recyclerView = recyclerView;
  }

  /**
   * isAcceptable yields a cause object, or null when the item may be added. The cause is handed to
   * handleCause in either case, and only a null cause allows selection.
   */
  private boolean canSelect(Context context, Item item) {
    BucketViewModel incapableCause = selectedItems.isAcceptable(item);
    BucketViewModel.handleCause(context, incapableCause);
    return incapableCause == null;
  }

  /**
   * Computed once from the screen width and the span count of the GridLayoutManager. The
   * recyclerView must use that manager, or the cast fails. Example: a 1080 px width, 4 px spacing
   * and 3 columns give (1080 − 4×2) / 3 = 357. A scale of 0.5 would then yield 178. Later span
   * changes are not picked up because of the cache.
   */
  private int getItemSize(Context ctx) {
    if (itemSize == 0) {
      GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
      int columns = lm.getSpanCount();
      itemSize = (ctx.getResources().getDisplayMetrics().widthPixels - ctx.getResources()
                                                                          .getDimensionPixelSize(R.dimen.mediaGridSpacing)
                  * (columns - 1)) / columns;
      itemSize *= spec.thumbnailScale;
    }
    return itemSize;
  }

  private void notifyUpdate() {
    // Rebinds every row, not just the one clicked. A single add or remove can change other items'
    // numbers, the max-reached state and the capture icon.
    notifyDataSetChanged();
    if (updateListener != null)
      updateListener.onUpdate();
    if (mediaItemListener != null)
      mediaItemListener.onMediaItemChanged();
  }

  /**
   * In countable mode, a positive number shows the item's order in the selection. Unselected items
   * are disabled when their type conflicts with the selection or the maximum is reached. Otherwise
   * they are enabled. The single-select branch applies the same rules with a plain checked flag.
   */
  private void updateCheckState(Item item, MediaGrid grid) {
    if (spec.countable) {
      int checkedNum = selectedItems.checkedNumOf(item);
      if (checkedNum > 0) {
        grid.setCheckEnabled(true);
        grid.setCheckedNum(checkedNum);
      } else {
        if (selectedItems.typeConflict(item) || selectedItems.maxSelectableReached()) {
          grid.setCheckEnabled(false);
          grid.setCheckedNum(Integer.MIN_VALUE);
        } else {
          grid.setCheckEnabled(true);
          grid.setCheckedNum(checkedNum);
        }
      }
    } else {
      if (selectedItems.isSelected(item)) {
        grid.setCheckEnabled(true);
        grid.setChecked(true);
      } else {
        if (selectedItems.typeConflict(item) || selectedItems.maxSelectableReached()) {
          grid.setCheckEnabled(false);
          grid.setChecked(false);
        } else {
          grid.setCheckEnabled(true);
          grid.setChecked(false);
        }
      }
    }
  }

  @Override
  public void onCheckClicked(Item item, RecyclerView.ViewHolder viewHolder) {
    if (item == null) return;

    // Preview-only items are never toggled. A tap on their check box is handled like a tap on the
    // item.
    if (item.isPreviewOnly()) {
      onMediaItemClick(item, viewHolder);
      return;
    }
    if (spec.countable) {
      int checkedNum = selectedItems.checkedNumOf(item);

      // Integer.MIN_VALUE is treated as "not selected", so that case tries to add. Any other
      // number removes the item. A rejected add changes nothing and skips the refresh.
      if (checkedNum == Integer.MIN_VALUE) {
        if (canSelect(viewHolder.itemView.getContext(), item)) {
          selectedItems.add(item);
          notifyUpdate();
        }
      } else {
        selectedItems.remove(item);
        notifyUpdate();
      }
    } else {
      if (selectedItems.isSelected(item)) {
        selectedItems.remove(item);
        notifyUpdate();
      } else if (canSelect(viewHolder.itemView.getContext(), item)) {
        selectedItems.add(item);
        notifyUpdate();
      }
    }
  }

  @Override
  public void onMediaItemClick(Item item, RecyclerView.ViewHolder viewHolder) {
    if (mediaClickListener != null) {
      // No album is passed. The position is whatever RecyclerView reports for the holder at click
      // time.
      mediaClickListener.onMediaClick(null, item, viewHolder.getAdapterPosition());
    }
  }

  //==========================RecycleView.Adapter
  @Override
  public int getItemViewType(int position, Cursor cursor) {
    // The view type is read from the row the cursor currently points at.
    Item item = Item.valueOf(cursor);
    return item.isCapture() ? VIEW_TYPE_CAPTURE : VIEW_TYPE_MEDIA;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_CAPTURE) {
      View root = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.photoCaptureItem, parent, false);
      CaptureViewHolder holder = new CaptureViewHolder(root);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Both the hosting context, if it implements CaptureListener, and the captureListener
          // field are called. One tap can therefore trigger two captures.
          if (v.getContext() instanceof CaptureListener) {
            ((CaptureListener) v.getContext()).capture();
          }
          if (captureListener != null) {
            captureListener.capture();
          }
        }
      });
      return holder;
    } else if (viewType == VIEW_TYPE_MEDIA) {
      View root = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.mediaGridItem, parent, false);
      MediaViewHolder holder = new MediaViewHolder(root);
      return holder;
    }
    // Any view type other than the two above yields null.
    return null;
  }

  @Override
  protected void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
    if (holder instanceof CaptureViewHolder) {
      CaptureViewHolder captureViewHolder = (CaptureViewHolder) holder;
      Drawable[] drawables = CaptureViewHolder.getLabel(captureViewHolder).getCompoundDrawables();
      TypedArray ta = holder.itemView.getContext().getTheme()
                                     .obtainStyledAttributes(new int[]{R.attr.captureTextColor});
      int color = ta.getColor(0, 0);
      ta.recycle();
      // Each drawable is rebuilt from its constant state and mutated before tinting, so the color
      // filter does not spread to other users of that state. The old bounds are copied because
      // setCompoundDrawables uses them as set. Null drawables, and drawables without a constant
      // state, are kept untinted.
      for (int i = 0; i < drawables.length; i++) {
        Drawable drawable = drawables[i];
        if (drawable == null) continue;
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) continue;
        drawable = state.newDrawable().mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        drawable.setBounds(drawables[i].getBounds());
        drawables[i] = drawable;
      }
      CaptureViewHolder.getLabel(captureViewHolder).setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

      // The capture icon is visible only while the selection is at its maximum.
      if (selectedItems.maxSelectableReached()) {
        CaptureViewHolder.getIcon(captureViewHolder).setVisibility(View.VISIBLE);
      } else {
        CaptureViewHolder.getIcon(captureViewHolder).setVisibility(View.GONE);
      }
    } else if (holder instanceof MediaViewHolder) {
      MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
      Item item = Item.valueOf(cursor);
      // Each bind sets size, placeholder, grid option, the countable flag and the holder, then the
      // item, the click listener and finally the check state from the selection.
      MediaViewHolder.getMediaGrid(mediaViewHolder).bindParams(new MediaGrid.Params(getItemSize(MediaViewHolder.getMediaGrid(mediaViewHolder).getContext()), placeholderDrawable, spec.mediaGridOption, spec.countable, holder));
      MediaViewHolder.getMediaGrid(mediaViewHolder).bindMedia(item);
      MediaViewHolder.getMediaGrid(mediaViewHolder).setOnMediaGridClickListener(this);
      updateCheckState(item, MediaViewHolder.getMediaGrid(mediaViewHolder));
    }
  }

  //=========================相机图标
  private static class CaptureViewHolder extends RecyclerView.ViewHolder {
    private TextView label;
    private ImageView icon;

    CaptureViewHolder(View itemView) {
      super(itemView);
      label = (TextView) itemView.findViewById(R.id.captureLabel);
      icon = (ImageView) itemView.findViewById(R.id.captureIcon);
    }

    static ImageView getIcon(CaptureViewHolder captureViewHolder) {
      return captureViewHolder.icon;
    }

    static TextView getLabel(CaptureViewHolder captureViewHolder) {
      return captureViewHolder.label;
    }
  }

  //=======================每一项
  private static class MediaViewHolder extends RecyclerView.ViewHolder {
    private MediaGrid mediaGrid;

    MediaViewHolder(View itemView) {
      super(itemView);
      // The inflated root itself is the MediaGrid, so mediaGridItem must have a MediaGrid as its
      // root.
      mediaGrid = (MediaGrid) itemView;
    }
    static MediaGrid getMediaGrid(MediaViewHolder mediaViewHolder) {
      return mediaViewHolder.mediaGrid;
    }
  }

  //==========================UpdateListener
  public void setUpdateListener(UpdateListener listener) {
    this.updateListener = listener;
  }

  public interface UpdateListener {
    void onUpdate();
  }

  //==========================CaptureListener
  public CaptureListener captureListener;

  public interface CaptureListener {
    void capture();
  }

  //==========================MediaClickListener
  public void setOnMediaClickListener(MediaClickListener listener) {
    this.mediaClickListener = listener;
  }

  public interface MediaClickListener {
    void onMediaClick(Album album, Item item, int adapterPosition);
  }

  //==========================The chat picture panel's names (ChatMediaSelectFragment) for the same listeners
  public void setCheckStateListener(CheckStateListener listener) {
    // Uses the same single slot as setUpdateListener, so it replaces any update listener set
    // before.
    setUpdateListener(listener);
  }

  /** Told of each change of the pick, as the panel's confirm button follows it. */
  public interface CheckStateListener extends UpdateListener {
    void updateConfirmButton();

    @Override
    default void onUpdate() {
      updateConfirmButton();
    }
  }

  /**
   * Adapts onMediaClick to onItemClick. Pass an instance to setOnMediaClickListener.
   */
  public interface OnMediaClickListener extends MediaClickListener {
    void onItemClick(Album album, Item item, int adapterPosition);

    @Override
    default void onMediaClick(Album album, Item item, int adapterPosition) {
      onItemClick(album, item, adapterPosition);
    }
  }

  /**
   * A public field called after updateListener on every notifyUpdate. Null means no callback.
   */
  public MediaItemListener mediaItemListener;

  public interface MediaItemListener {
    void onMediaItemChanged();
  }
}
