package richtext

/** A piece of a RichTxtView's text, under the name the topic rows use. */
typealias SpanItem = RichTag
