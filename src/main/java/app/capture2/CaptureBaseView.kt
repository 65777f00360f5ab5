/*
 * Marker view interface for capture screens, adding nothing to MvpView.
 */
package app.capture2

import com.lorrenia.quasato.core.mvp.MvpView

interface CaptureBaseView : MvpView
