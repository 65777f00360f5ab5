package songdetailad;

import adlistener.OnCloseListener;

import com.lorrenia.quasato.view.viewHolder.SongDetailAdViewHolder;

/** The close listener that a song detail ad row sets on its ad view. */
public class SongDetailAdCloseListener implements OnCloseListener {
    /** The row whose ad view this listens to. */
    public SongDetailAdCloseListener(SongDetailAdViewHolder holder) {
    }
}
