package params

/** Builds the parameter maps of analytics and follow requests. */
object ParamBuilder {
    @JvmStatic
    fun newParams(): HashMap<String, Any?> = HashMap()
}
