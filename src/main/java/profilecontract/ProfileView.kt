package profilecontract

/** The profile page's view: a block-user viewer, under the name the profile screens use. */
typealias ProfileView = contract.BlockUserViewer
