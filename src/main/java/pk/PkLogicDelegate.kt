package pk

/** The PK page's view of its room's PK logic: the PK view and countdown reach the logic through it. */
class PkLogicDelegate(logic: PkLogic) : PkLogic by logic
