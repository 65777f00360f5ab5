package score

/** The letter grades a recording's singing gets, lowest first: C is level 0 up to SSS at 5; an unknown grade is -1. */
object GradeUtils {
    private val grades = listOf("C", "B", "A", "S", "SS", "SSS")

    fun getGradeLevel(grade: String?): Int = grades.indexOf(grade?.trim()?.uppercase())
}
