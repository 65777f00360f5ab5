package panel;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The gift panel's guide: shown at a view, with a callback when it is dismissed.
 */
public interface GiftPanelGuideListener {
    void showGuide(View anchorView, int workId, Function0<Unit> onDismiss);
}
