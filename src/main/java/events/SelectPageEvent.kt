package events

import android.content.Intent
import android.os.Bundle

/** Asks the sing home to show its tab of [tabId], handing the page the intent's extras and, in [bundle], the module to scroll to. */
class SelectPageEvent(val tabId: Int, val intent: Intent?, val bundle: Bundle?)
