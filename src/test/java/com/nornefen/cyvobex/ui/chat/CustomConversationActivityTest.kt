package com.nornefen.cyvobex.ui.chat

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.nornefen.cyvobex.Host
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J104: the customer-care chat the application sets up takes what the shopper types. */
@RunWith(RobolectricTestRunner::class)
class CustomConversationActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun typedMessageShowsInTheConversation() = Host.withBackend {
        val chat = Robolectric.buildActivity(CustomConversationActivity::class.java).setup().get()
        val root = chat.window.decorView
        views(root).filterIsInstance<EditText>().first().setText("Where is my order?")
        views(root).filterIsInstance<Button>().first { it.text == "Send" }.performClick()
        Host.idleUntil { "Where is my order?" in Host.texts(root) }
        assertTrue(Host.texts(root).toString(), "Where is my order?" in Host.texts(root))
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
