package transformer

/** The pager's scaling of the pages beside the current one, under the name the group template list imports. */
typealias TemplatePageTransformer = app.ui.util.ScalePageTransformer
