package viewevents

import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import io.reactivex.Observable

/** RxBinding's editor action and text change events of a text box, under the names these importers use. */
typealias EditorActionEvent = TextViewEditorActionEvent
typealias TextChangeEvent = TextViewAfterTextChangeEvent

object RxEvents {
    fun editorActions(view: TextView): Observable<EditorActionEvent> = RxTextView.editorActionEvents(view)

    fun textChanges(view: TextView): Observable<TextChangeEvent> = RxTextView.afterTextChangeEvents(view)

    fun afterTextChanges(view: TextView): Observable<TextChangeEvent> = textChanges(view)
}
