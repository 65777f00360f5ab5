package listener;

import com.lorrenia.quasato.shared.view.trimmer.view.RangeSeekBarView;

/** Receives a range seek bar's layout and its thumbs' moves (values in pixels, index 0 left, 1 right). */
public interface RangeSeekBarListener {

    void onRangeCreated(RangeSeekBarView seekBar, int minPixels, int maxPixels, int thumbWidth);

    void onRangeChanged(RangeSeekBarView seekBar, int index, int value);

    void onSeekStart(RangeSeekBarView seekBar, int index, int value);

    void onSeekStop(RangeSeekBarView seekBar, int index, int value);
}
