package binding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * butterknife's click listener that drops a second click in the same frame
 * (butterknife.internal.DebouncingOnClickListener), under the name the _ViewBinding classes use.
 * Subclasses handle the click in doClick.
 */
public abstract class DebouncedClickListener extends DebouncingOnClickListener {
}
