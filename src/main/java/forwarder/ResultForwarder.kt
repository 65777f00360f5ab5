/*
 * Builds a SessionCore and hands it to B, passing each template selection result to the settable
 * callback; while callback is null, results are dropped.
 */
package forwarder

import com.quavarex.lego.b_2
import component.SessionCore

class ResultForwarder : b_2() {

    var callback: SessionCore.TemplateSelectListener? = null

    init {

        val core = SessionCore()
        core.setListener(object : SessionCore.TemplateSelectListener {

            override fun onTemplateSelected(template: Long, errorCode: Int, errorMsg: String?) {
                callback?.onTemplateSelected(template, errorCode, errorMsg)
            }

        })

        B(core)
    }


}
