package layout

/** The capture view names the group template's layout under this package. */
typealias TemplateLayout = template.TemplateLayout
