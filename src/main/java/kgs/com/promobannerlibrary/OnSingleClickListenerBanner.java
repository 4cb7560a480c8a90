package kgs.com.promobannerlibrary;

import app.image.DebouncedClickListener;

/**
 * The banner's name for DebouncedClickListener: a click listener that drops repeated taps.
 */
public abstract class OnSingleClickListenerBanner extends DebouncedClickListener {
}
