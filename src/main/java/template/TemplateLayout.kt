package template

/** A group template's frame size and its video positions, as the capture presenter hands them to the capture screen. */
class TemplateLayout(val width: Int, val height: Int, val placeholders: List<PlaceholderLayout>)
