package familyinfo

/** What the family group's info rows ask of their page: the member list, inviting to the group, removing members. */
interface FamilyInteraction {
    /** Opens the group's member list. */
    fun requestLaunchMemberViewer()

    /** Shares an invite to the family's group. */
    fun shareFamilyGroup()

    /** Shares an invite to the group. */
    fun shareGroup()

    /** Opens the page that removes members. */
    fun requestLaunchRemove()
}
