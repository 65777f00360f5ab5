package contract

/** The singers page of the sing library: popular singers and the singer categories. */
interface SingersView : SingListView
