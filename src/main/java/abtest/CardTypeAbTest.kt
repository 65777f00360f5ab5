package abtest

/** The A/B test of the feed's image card sizes: whether the user is in its test group. */
object CardTypeAbTest {
    private const val KEY = "card_type_ab_test"

    @JvmStatic
    fun isTestCardType(): Boolean = AbTestManager.getTestElement(KEY, Boolean::class.javaObjectType) == true
}
