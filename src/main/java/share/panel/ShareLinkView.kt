/*
 * Link-sharing view contract that adds nothing to MvpView.
 */
package share.panel

import com.lorrenia.quasato.core.mvp.MvpView

interface ShareLinkView : MvpView
