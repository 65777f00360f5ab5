package template

/** A group template's layout as the capture page names it: the presenter's TemplateLayout. */
typealias TemplateViewModel = TemplateLayout
