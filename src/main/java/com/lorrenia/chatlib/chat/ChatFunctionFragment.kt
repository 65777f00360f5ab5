package com.lorrenia.chatlib.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrenia.chatlib.R

/**
 * The chat's bottom panel of functions, under the input box; its arguments say the chat's kind
 * ("chatType" 1 for a private chat).
 */
class ChatFunctionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_function, container, false)
}
