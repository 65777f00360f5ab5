package com.lorrenia.quasato.general.album;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.general.R;

/** One album cell: the photo, a mask while it uploads, the add tile and the selected mark. */
public class AlbumItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    private final View uploadingMask;
    private final View addTile;
    private final View selectedMark;

    public AlbumItemViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.album_photo_image);
        uploadingMask = itemView.findViewById(R.id.album_photo_uploading);
        addTile = itemView.findViewById(R.id.album_photo_add);
        selectedMark = itemView.findViewById(R.id.album_photo_selected);
    }

    public void showUploadingMask(boolean show) {
        uploadingMask.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The cell shows a photo: the add tile hides. */
    public void showPhotoItem() {
        addTile.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    /** The cell is the add tile: no photo, no mask. */
    public void showAddItem() {
        addTile.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        uploadingMask.setVisibility(View.GONE);
    }

    public void setSelectedState(boolean selected) {
        selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
