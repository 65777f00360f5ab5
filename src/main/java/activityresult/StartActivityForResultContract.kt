package activityresult

/** AndroidX's contract that starts an activity for its result, under the name the push guide uses. */
typealias StartActivityForResultContract = androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
