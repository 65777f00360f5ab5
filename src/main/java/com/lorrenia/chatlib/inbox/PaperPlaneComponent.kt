/*
 * Holds the paper-planes row's model, built from a given title and subtitle and always marked top.
 */
package com.lorrenia.chatlib.inbox

/** The paper-planes row's content. */
object PaperPlaneComponent {
    class PaperPlaneModel(title: String?, subtitle: String?) : PaperPlaneBinder.PaperPlaneModel() {
        init {
            this.title = title
            this.subtitle = subtitle
            this.isTop = true
        }
    }
}
