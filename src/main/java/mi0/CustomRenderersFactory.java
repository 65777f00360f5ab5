package mi0;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;

/**
 * The renderers factory that ExoPlayerWrapper builds its player with: ExoPlayer's default renderers.
 */
public class CustomRenderersFactory extends DefaultRenderersFactory {
    public CustomRenderersFactory(Context context) {
        super(context);
    }
}
