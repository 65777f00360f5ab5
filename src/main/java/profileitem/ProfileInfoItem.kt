package profileitem

/**
 * One row of a profile's education or career list: the school or company, the course or post
 * (may be empty), and the dates.
 */
class ProfileInfoItem(val universityName: String?, val position: String?, val duringTime: String?)
