package debugtool

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/** The developer screen's debug tool entry; nothing in the app says what the tool holds, so it opens a plain page. */
object DebugTool {
    @JvmStatic
    fun open(context: Context) {
        context.startActivity(Intent(context, DebugToolActivity::class.java))
    }
}

class DebugToolActivity : SMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            textView {
                text = "Debug tool"
                textSize = 18f
                setPadding(dip(16), dip(16), dip(16), dip(16))
            }
        }
    }
}
