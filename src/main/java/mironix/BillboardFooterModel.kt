package mironix

/** The footer row at the end of a billboard list, which spans the list's full width. */
class BillboardFooterModel
