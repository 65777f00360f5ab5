package com.lorrenia.quasato.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

class JackJumpActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A link opened by the app's router (sm://market/...) comes as the intent's data.
            val path = (intent.getStringExtra("therouter_path") ?: intent.dataString)?.replace("sm://market/", "market://")
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse(path)
            intent.data = uri
            intent.setPackage("com.android.vending")
            startActivity(intent)
        } catch (e: Exception) {
            // a missing path or store app just closes the screen
        }
        // The activity always finishes and shows no screen of its own.
        finish()
    }
}
