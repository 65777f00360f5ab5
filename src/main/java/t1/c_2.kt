package t1

/** AndroidX's activity-result contract for starting an activity for its result, under the short name these importers use. */
typealias c_2 = androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
