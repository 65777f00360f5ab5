/*
 * Fills the album grid with a single item layout whose content depends on an integer mode. Mode 1
 * shows an add tile, then a movie tile if the album has movies, then the photos; mode 2 shows the
 * photos only, with selection state; mode 3 shows the movie tile and the photos with no add tile.
 * getItemCount and the three bind methods must agree on these offsets. The selection list lives
 * here: it is created on the first selection, dropped when the mode goes back to 1, and every
 * change is reported to the Listener. The mutators edit the stored album object in place, and most
 * of them redraw the whole list.
 */
package com.lorrenia.quasato.general.album;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.AppContextHolder;
import com.lorrenia.quasato.core.toolkit.FileUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.shared.models.UserAlbum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumItemViewHolder> {

    /**
     * Callbacks fire on item taps; onSelectPhotos receives the adapter's live selection list, not
     * a copy.
     */
    public interface Listener {
        /**
         * 添加相册照片
         */
        void onAddPhoto();

        /**
         * 点击照片
         */
        void onClickPhoto(List<UserAlbum.UserAlbumPhoto> photos, UserAlbum.UserAlbumPhoto photo);

        void onSelectPhotos(List<UserAlbum.UserAlbumPhoto> photos);
    }

    // 1: add item first, 2: photo selection, 3: view only
    private int mode = 1;

    /**
     * The reference given to setAlbum or appendPhotos is stored as is, so later additions and
     * removals change that caller's object too.
     */
    private UserAlbum album;

    /**
     * Null until the first selection in mode 2, and kept in tap order; membership uses contains,
     * so UserAlbumPhoto equality decides.
     */
    private List<UserAlbum.UserAlbumPhoto> selectedPhotos;

    private SMBaseActivity activity;

    private Listener listener;

    public AlbumAdapter(SMBaseActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private boolean isSelected(UserAlbum.UserAlbumPhoto photo) {
        return selectedPhotos != null && selectedPhotos.contains(photo);
    }

    /**
     * Does nothing outside mode 2 and does not check for duplicates; bindPhotoItem calls it only
     * for photos that are not yet selected.
     */
    private void selectPhoto(UserAlbum.UserAlbumPhoto photo) {
        if (mode == 2) {
            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<>();
            }
            selectedPhotos.add(photo);

            if (listener != null) {
                listener.onSelectPhotos(selectedPhotos);
            }
        }
    }

    private void deselectPhoto(UserAlbum.UserAlbumPhoto photo) {
        if (mode == 2 && isSelected(photo)) {
            selectedPhotos.remove(photo);

            if (listener != null) {
                listener.onSelectPhotos(selectedPhotos);
            }
        }
    }

    public List<UserAlbum.UserAlbumPhoto> getSelectedPhotos() {
        return selectedPhotos;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onBindViewHolder(AlbumItemViewHolder holder, int position) {
        switch (mode) {
            case 1: // add item, then movie and photos
                bindFirstRow(holder, position);
                break;
            case 2: // selection mode, photos only, no movie
                bindPhotoItem(holder, position);
                break;
            case 3: // view only, movie and photos
                bindGridItem(holder, position);
                break;
        }
    }

    /**
     * Mode 3: the movie tile takes position 0 when the album has movies, so photos are offset by
     * movieCount; with one movie, position 3 shows photos[2]. Tapping the movie tile does nothing.
     */
    private void bindGridItem(AlbumItemViewHolder holder, int position) {
        //has movie, movie first
        if (position == 0 && album.movieCount() > 0) {
            Glide.with(AppContextHolder.INSTANCE.getContext())
                    .load(album.getMovieUrl())
                    .placeholder(0)
                    .into(holder.imageView);
            holder.showUploadingMask(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            final UserAlbum.UserAlbumPhoto photo = album.photos.get(position - album.movieCount());
            loadPhotoImage(photo, holder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickPhoto(album.photos, photo);
                    }
                }
            });
        }
    }

    private void loadPhotoImage(UserAlbum.UserAlbumPhoto photo, AlbumItemViewHolder holder) {
        // A destroyed activity skips the load so Glide is not started on it.
        if (photo != null && !activity.isDestroyed()) {
            // A local file that still exists wins over cloudUrl and bypasses the disk cache; the
            // uploading mask shows while uploaded is false.
            if (!TextUtils.isEmpty(photo.localPath) && FileUtils.exists(photo.localPath)) {
                Glide.with(activity)
                        .load(new File(photo.localPath))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(0)
                        .into(holder.imageView);

            } else {
                Glide.with(AppContextHolder.INSTANCE.getContext())
                        .load(photo.cloudUrl)
                        .placeholder(0)
                        .into(holder.imageView);
            }
            holder.showUploadingMask(!photo.uploaded);
        }
    }

    /**
     * Mode 2 has no add or movie tile, so position is used directly as the photo index.
     */
    private void bindPhotoItem(AlbumItemViewHolder holder, final int position) {
        holder.showPhotoItem();
        final UserAlbum.UserAlbumPhoto item = album.photos.get(position);
        loadPhotoImage(item, holder);
        holder.setSelectedState(isSelected(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelected(item)) {
                    // Photos still uploading cannot be selected and show an error toast instead.
                    if (item.uploaded) {
                        selectPhoto(item);
                    } else {
                        ToastUtils.showErrorToast(com.lorrenia.quasato.shared.resource.R.string.i0);
                    }
                } else {
                    deselectPhoto(item);
                }
                // A full redraw refreshes every tile's selected state after each tap.
                notifyDataSetChanged();
            }
        });
    }

    private void bindFirstRow(AlbumItemViewHolder holder, int position) {
        // Holders are recycled across modes, so a check mark left over from mode 2 is cleared
        // first.
        holder.setSelectedState(false);
        if (position == 0) {//Add photos
            holder.showAddItem();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddPhoto();
                    }
                }
            });
        } else {
            // Mode 1 offsets everything by the add tile: with one movie, position 1 is the movie
            // and position 2 shows photos[0]; with no movie, position 1 shows photos[0].
            if (position == 1 && album.movieCount() > 0) {//movie styles
                holder.showPhotoItem();
                Glide.with(AppContextHolder.INSTANCE.getContext())
                        .load(album.getMovieUrl())
                        .placeholder(0)
                        .into(holder.imageView);
                holder.showUploadingMask(false);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {//photo Item styles
                holder.showPhotoItem();
                final UserAlbum.UserAlbumPhoto photo = album.photos.get(position - 1 - album.movieCount());
                loadPhotoImage(photo, holder);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickPhoto(album.photos, photo);
                        }
                    }
                });
            }
        }
    }

    @Override
    public AlbumItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every tile uses the same layout, and the holder's show methods switch its appearance.
        View view = LayoutInflater.from(activity).inflate(com.lorrenia.quasato.general.R.layout.item_album_photo, parent, false);
        return new AlbumItemViewHolder(view);
    }

    public void setMode(int mode) {
        // Only modes 1 to 3 are accepted; any other value throws.
        if (mode != 1 && mode != 2 && mode != 3) {
            throw new IllegalArgumentException("state not supported!!!");
        }
        this.mode = mode;
        if (mode == 1) {
            if (selectedPhotos != null) {
                selectedPhotos.clear();
                selectedPhotos = null;
            }
        }
        // A full redraw is needed because the item count and the offsets change with the mode.
        notifyDataSetChanged();
    }

    public void setAlbum(UserAlbum album) {
        this.album = album;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example with one movie and five photos: mode 1 gives 1 + 1 + 5 = 7 items, mode 2 gives
        // 5, mode 3 gives 6.
        int firstItemCount = mode == 1 ? 1 : 0;

        int movieCount = (mode == 1 || mode == 3) && album != null ? album.movieCount() : 0;
        int photoCount = album != null && album.photos != null ? album.photos.size() : 0;

        return firstItemCount + movieCount + photoCount;
    }

    /** The album's photos become the given list (after a delete, the photos that are left). */
    public void setPhotos(List<UserAlbum.UserAlbumPhoto> photos) {
        ensureAlbum();
        // The list is copied, so later changes to the caller's list do not reach the grid.
        this.album.photos = photos != null ? new ArrayList<>(photos) : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void appendPhotos(UserAlbum userAlbum) {
        if (userAlbum != null && userAlbum.photos != null) {
            // With no current photo list, the page's album object is taken over as the adapter's
            // album.
            if (album != null && album.photos != null) {
                album.photos.addAll(userAlbum.photos);
                notifyDataSetChanged();
            } else {
                setAlbum(userAlbum);
            }
        }
    }

    public void addPhoto(UserAlbum.UserAlbumPhoto photo) {
        ensureAlbum();
        // Index 0 puts the photo first among photos, which in mode 1 is just after the add tile
        // and any movie tile.
        this.album.photos.add(0, photo);
        notifyDataSetChanged();
    }

    /**
     * Lets addPhoto and setPhotos work before any album has been loaded.
     */
    private void ensureAlbum() {
        if (this.album == null) {
            this.album = new UserAlbum();
        }

        if (this.album.photos == null) {
            this.album.photos = new ArrayList<>();
        }
    }

    public void removePhoto(UserAlbum.UserAlbumPhoto photo) {
        if (album != null && album.photos != null) {
            // Only the first equal match is removed, and there is no redraw when nothing matches.
            final int index = album.photos.indexOf(photo);
            if (index >= 0) {
                album.photos.remove(index);
                notifyDataSetChanged();
            }
        }
    }

    public void removePhotos(List<UserAlbum.UserAlbumPhoto> localPhotos) {
        if (album != null && album.photos != null) {
            // The photos are removed from both the album and the selection, with no redraw here.
            album.photos.removeAll(localPhotos);
        }
        if (selectedPhotos != null) {
            selectedPhotos.removeAll(localPhotos);
        }
    }

    public void replacePhoto(UserAlbum.UserAlbumPhoto photo) {
        if (album != null && album.photos != null) {
            int index = album.photos.indexOf(photo);
            if (index >= 0) {
                // The passed instance takes the place of its equal match, so the list then holds
                // the object carrying the updated upload fields.
                album.photos.set(index, photo);
                notifyDataSetChanged();
            }
        }
    }
}
