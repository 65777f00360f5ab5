/*
 * Shows SongList.Song entries in JukeboxHolder rows and, when a row is tapped, opens that song
 * through SongLauncher with a log record built from the page name and the row's position.
 */
package adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.log.model.LogRecordBean;
import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.general.adapter.JukeboxHolder;
import com.lorrenia.quasato.general.bean.SongList;

import song.SongLauncher;

public class JukeboxAdapter extends HeaderFooterAdapter<SongList.Song> {

    private String pageName;

    public JukeboxAdapter(Context context, String pageName) {
        super(context);
        this.pageName = pageName;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder, position);
        // The adapter position indexes the item list directly, which matches because hasHeader
        // returns false, so no header row shifts positions.
        final SongList.Song song = getItems().get(position);

        JukeboxHolder songHolder = (JukeboxHolder) holder;
        // A new listener is made on each bind so it captures this row's song and the position
        // passed to this bind; a row moved later still logs the position it was bound at.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The log record gets pageName, an empty second argument and the row position,
                // while song.getPos() is passed separately.
                SongLauncher.launch(context, song, song.getPos(), LogRecordBean.obtain(pageName, "", position));
            }
        };
        songHolder.bind(song, listener);

    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.G, parent, false);
        return new JukeboxHolder(view);
    }

    @Override
    protected boolean hasHeader() {
        return false;
    }


}
