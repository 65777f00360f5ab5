package viewevents

import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable

/** The text of a text view after a change (the first one is its text when subscribed). */
class TextChange(val view: TextView, val text: CharSequence)

/** An IME action on a text view: the view and the action's id. */
class EditorAction(val view: TextView, val actionId: Int)

/** The view's text changes (RxBinding's RxTextView.textChangeEvents). */
fun TextView.textChanges(): Observable<TextChange> =
    RxTextView.textChangeEvents(this).map { TextChange(it.view(), it.text()) }

/** The view's IME actions (RxBinding's RxTextView.editorActionEvents). */
fun TextView.editorActions(): Observable<EditorAction> =
    RxTextView.editorActionEvents(this).map { EditorAction(it.view(), it.actionId()) }
