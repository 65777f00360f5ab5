/*
 * Shows a four-column grid of device media inside a chat screen and reports chosen files to a
 * SelectionListener as parallel lists of paths and URIs. AlbumCollection loads the album list
 * first, onAlbumLoad picks the remembered album and hands it to AlbumMediaCollection, and that
 * collection's cursor feeds AlbumMediaAdapter. The selection lives in the SelectedItemCollection
 * held by the AlbumConfig singleton, so any other screen using that config sees the same
 * selection, and it is cleared after each confirm. Tapping a cell opens a preview and the pick
 * button opens the full picker. Both return through onActivityResult, which either dispatches
 * results or replaces the selection.
 */
package com.lorrenia.chatlib.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.chatlib.R;
import com.lorrenia.photoalbum.MatisseActivity;
import com.lorrenia.photoalbum.internal.entity.Album;
import com.lorrenia.photoalbum.internal.entity.Item;
import com.lorrenia.photoalbum.internal.model.AlbumCollection;
import com.lorrenia.photoalbum.internal.model.AlbumMediaCollection;
import com.lorrenia.photoalbum.internal.model.SelectedItemCollection;
import com.lorrenia.photoalbum.internal.ui.AlbumPreviewActivity;
import com.lorrenia.photoalbum.internal.ui.adapter.AlbumMediaAdapter;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import config.AlbumConfig;
import decoration.GridSpacingDecoration;
import selection.SelectionResults;
import theme.ThemeContextWrapper;

public class ChatMediaSelectFragment extends Fragment implements AlbumMediaCollection.AlbumMediaCallbacks, AlbumMediaAdapter.CheckStateListener, AlbumMediaAdapter.OnMediaClickListener, AlbumCollection.AlbumCallbacks, AlbumMediaAdapter.MediaItemListener {

    /**
     * Request code shared by openMediaPicker and onActivityResult. It is a mutable static, so
     * changing it while the picker is open makes the returning result miss the picker branch.
     */
    public static int pickRequestCode = 1200;
    /**
     * Assigned in onAttach from AlbumConfig and null before that. The adapter, the confirm handler
     * and updateConfirmButton all read this one instance.
     */
    private SelectedItemCollection selectedItems;
    private final AlbumMediaCollection mediaCollection = new AlbumMediaCollection();
    private final AlbumCollection albumCollection = new AlbumCollection();
    private AlbumMediaAdapter mediaAdapter;
    private TextView confirmButton;
    private View pickButton;
    /**
     * Optional outside listeners, each null-checked before it is called.
     */
    public AlbumMediaAdapter.MediaItemListener mediaItemListener;
    public SelectionListener selectionListener;
    /**
     * Album whose media is loaded or loading. loadAlbum compares against it to skip reloads, and
     * onItemClick sends it to the preview.
     */
    private Album currentAlbum;

    public interface SelectionListener {
        void onSelectionChanged(
            List<String> paths, List<Uri> uris
        );
    }

    private final View.OnClickListener confirmClickListener = this::onConfirmClick;

    /**
     * Sends the current selection, then empties it with overwrite(null, 0) and redraws, so each
     * confirm starts the next selection from nothing. The casts assume the collection returns
     * ArrayList instances.
     */
    private void onConfirmClick(View v) {
        dispatchSelection(
            (ArrayList<String>) selectedItems.asListOfString(),
            (ArrayList<Uri>) selectedItems.asListOfUri()
        );
        selectedItems.overwrite(null, 0);
        mediaAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    /**
     * Moves the album cursor to the position AlbumCollection holds, which onRestoreInstanceState
     * may have set from saved state. When capture is enabled, the all-media album gets its capture
     * count added before maybeLoadAlbum checks it for emptiness.
     */
    private void selectDefaultAlbum(Cursor cursor) {
        cursor.moveToPosition(albumCollection.getCurrentSelection());
        Album album = Album.fromCursor(cursor);
        if (album.isAll() && AlbumConfig.getInstance().capture) {
            album.addCaptureCount();
        }
        maybeLoadAlbum(album);
    }

    /**
     * Opens the full picker and asks it to continue the last page's selection. Its result comes
     * back under pickRequestCode.
     */
    private void openMediaPicker(View v) {
        Intent mediaPicker = new Intent(getContext(), MatisseActivity.class);
        mediaPicker.putExtra("is_continue_last_page_select", true);
        startActivityForResult(mediaPicker, pickRequestCode);
    }

    /**
     * Hand-off used by confirm and by both result paths. With no listener set, the lists go
     * nowhere.
     */
    private void dispatchSelection(List<String> pickedMediaAbsolutePathList, List<Uri> pickedMediaUriList) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(pickedMediaAbsolutePathList, pickedMediaUriList);
        }
    }

    private void maybeLoadAlbum(Album currentAlbum) {
        // An empty all-media album is not loaded. Any other album is loaded, whether it is empty
        // or not.
        if (!currentAlbum.isAll() || !currentAlbum.isEmpty()) {
            loadAlbum(currentAlbum);
        }
    }

    @Override
    public void updateConfirmButton() {
        // Three cases. With 0 selected the button is disabled with the plain label. With 1
        // selected in single-selection mode it is enabled with the plain label. Otherwise, for
        // example with 3 selected, it is enabled with confirmCountTextResId formatted with 3.
        int selectedCount = selectedItems.count();
        if (selectedCount == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setText(getString(AlbumConfig.getInstance().confirmTextResId));
        } else if (selectedCount == 1 && AlbumConfig.getInstance().isSingleSelection()) {
            confirmButton.setText(AlbumConfig.getInstance().confirmTextResId);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setText(getString(AlbumConfig.getInstance().confirmCountTextResId, selectedCount));
        }
    }

    /**
     * Full rebind, so every cell re-reads its checked state from selectedItems after an outside
     * change.
     */
    public void refreshMediaGrid() {
        mediaAdapter.notifyDataSetChanged();
    }

    public void loadAlbum(Album currentAlbum) {
        // An album equal to the current one is not loaded again, so the existing media cursor
        // stays in place.
        if (this.currentAlbum != null && this.currentAlbum.equals(currentAlbum)) {
            return;
        }

        this.currentAlbum = currentAlbum;
        mediaCollection.load(currentAlbum);
    }

    @Override
    public void onMediaItemChanged() {
        // Forwards the adapter's change event. It reaches this method because onViewCreated sets
        // the adapter's mediaItemListener to this fragment.
        if (mediaItemListener != null) {
            mediaItemListener.onMediaItemChanged();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker branch: on OK, the picker's path and URI extras are dispatched. The grid and
        // button are refreshed whatever the result code.
        if (requestCode == pickRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> pickedMediaAbsolutePathList = SelectionResults.obtainPathResult(data.getExtras());
                List<Uri> pickedMediaUriList = SelectionResults.obtainUriResult(data.getExtras());
                dispatchSelection(pickedMediaAbsolutePathList, pickedMediaUriList);
            }

            refreshMediaGrid();
            updateConfirmButton();
        }

        // Everything below needs an OK result, so a cancelled preview leaves selectedItems as it
        // was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Result from the album preview screen
        if (requestCode == 23) {
            Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
            ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
            int collectionType = resultBundle.getInt("state_collection_type", 0);
            if (data.getBooleanExtra("extra_result_apply", false)) {
                ArrayList<Uri> selectedUris = new ArrayList<>();
                ArrayList<String> selectedPaths = new ArrayList<>();
                // A missing selection list gives two empty lists, which are still dispatched.
                if (selected != null) {
                    for (Item item : selected) {
                        selectedUris.add(item.getContentUri());
                        selectedPaths.add(item.path);
                    }
                }
                dispatchSelection(selectedPaths, selectedUris);
                refreshMediaGrid();
                updateConfirmButton();
            } else {
                selectedItems.overwrite(selected, collectionType);
                refreshMediaGrid();
                updateConfirmButton();
            }
        }
    }

    @Override
    public void onAlbumLoad(final Cursor cursor) {
        // Posts to the main thread so the cursor is read and the media load started there. The
        // lambda captures the cursor.
        new Handler(Looper.getMainLooper()).post(() -> selectDefaultAlbum(cursor));
    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        // The adapter takes the new media cursor. onAlbumMediaReset below swaps in null so the old
        // cursor is no longer used.
        mediaAdapter.swapCursor(cursor);
    }

    @Override
    public void onAlbumMediaReset() {
        mediaAdapter.swapCursor(null);
    }

    @Override
    public void onAlbumReset() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Taken at attach time because onViewCreated builds the adapter around it before any
        // loading starts.
        selectedItems = AlbumConfig.getInstance().selectedItemCollection;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through a wrapper carrying AlbumConfig's theme, so the layout uses that theme
        // rather than the host activity's.
        return inflater
            .cloneInContext(new ThemeContextWrapper(getActivity(), AlbumConfig.getInstance().themeId))
            .inflate(R.layout.fragment_chat_media_select, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the media loader together with the views it feeds.
        mediaCollection.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView media_grid = view.findViewById(R.id.media_grid);
        confirmButton = view.findViewById(R.id.confirm_button);
        pickButton = view.findViewById(R.id.pick_button);
        confirmButton.setOnClickListener(confirmClickListener);
        // The adapter shares the same SelectedItemCollection instance, so check marks and the
        // confirm count stay in step.
        mediaAdapter = new AlbumMediaAdapter(view.getContext(), selectedItems, media_grid);
        mediaAdapter.setCheckStateListener(this);
        mediaAdapter.setOnMediaClickListener(this);
        media_grid.setHasFixedSize(true);
        pickButton.setOnClickListener(this::openMediaPicker);
        // Restores the selection from saved state when the view is recreated, otherwise seeds it
        // from the fragment arguments. This must happen before updateConfirmButton reads the
        // count.
        if (savedInstanceState != null) {
            selectedItems.onCreate(savedInstanceState);
        } else {
            selectedItems.onCreate(getArguments());
        }

        // Four columns with 2dp gaps. The span count passed to GridSpacingDecoration must match
        // the manager's.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        media_grid.setLayoutManager(manager);
        int decorationSize = ResourceUtils.dpToPx(2);
        media_grid.addItemDecoration(new GridSpacingDecoration(4, decorationSize, false));
        media_grid.setAdapter(mediaAdapter);
        // Both collections register their callbacks before loadAlbums starts the chain that ends
        // in onAlbumLoad and then onAlbumMediaLoad.
        mediaCollection.onCreate(getActivity(), this);
        albumCollection.onCreate(getActivity(), this);
        albumCollection.onRestoreInstanceState(savedInstanceState);
        albumCollection.loadAlbums();
        updateConfirmButton();
        mediaAdapter.mediaItemListener = this;
    }

    @Override
    public void onItemClick(Album album, Item item, int adapterPosition) {
        // Ignored when the fragment is detached, when the item is null, or when the item's type
        // conflicts with the current selection. Otherwise the preview opens with the current
        // album, the tapped item and a bundle of the selection, and its result returns under code
        // 23.
        if (getContext() == null) {
            return;
        }
        if (item == null || selectedItems.typeConflict(item)) {
            return;
        }
        Intent intent = new Intent(getContext(), AlbumPreviewActivity.class);
        intent.putExtra("extra_album", currentAlbum);
        intent.putExtra("extra_item", item);
        intent.putExtra("extra_default_bundle", selectedItems.getDataWithBundle());
        startActivityForResult(intent, 23);
    }
}
