/*
 * Top-level functions that forward to richtext.LinkTextUtils: clickable text, the agreement
 * dialog, and color parsing as an extension.
 */
package linktext

/** [richtext.LinkTextUtils] under the names these importers use. */
typealias LinkTextUtils = richtext.LinkTextUtils

fun buildLinkText(text: String, clickText: String, color: Int, onClick: () -> Unit) =
    LinkTextUtils.buildClickableText(text, clickText, color, onClick)

fun showAgreementDialog(title: String?, url: String?, onAgree: () -> Unit) =
    LinkTextUtils.showAgreementDialog(title, url, onAgree)

fun String?.toLinkColor(): Int = LinkTextUtils.parseColor(this)
