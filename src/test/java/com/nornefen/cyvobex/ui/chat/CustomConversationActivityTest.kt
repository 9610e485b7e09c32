/*
 * Opens the chat from the Account tab (index 4) and covers two paths. In the first, a typed
 * message must appear in the conversation once Send is tapped. In the second, Back opens a
 * "chat_feedback" dialog asking for a rating. Submitting that dialog without a rating leaves both
 * the dialog and the chat open; with a rating set, the activity finishes. The views helper walks
 * the whole view tree to find the input field and the rating bar, which have no text to tap by.
 */
package com.nornefen.cyvobex.ui.chat

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Account tab's chat takes what the shopper types; leaving it by Back asks for a rating, sent before the chat closes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class])
class CustomConversationActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /**
     * Robolectric records a started activity but does not create it, so the intent is checked to
     * name CustomConversationActivity and is then built by hand up to setup.
     */
    private fun openChat(): CustomConversationActivity {
        val home = openHome()
        home.tapTab(4)
        Host.tap(home.shown()!!.requireView(), "Chat with us")
        val next = shadowOf(home).nextStartedActivity
        assertEquals(CustomConversationActivity::class.java.name, next?.component?.className)
        return Robolectric.buildActivity(CustomConversationActivity::class.java, next).setup().get()
    }

    @Test
    fun typedMessageShowsInTheConversation() = Host.withBackend {
        val chat = openChat()
        val root = chat.window.decorView
        assertTrue(Host.texts(root).toString(), "Chat with us" in Host.texts(root))
        // The first EditText in tree order is taken as the message box.
        views(root).filterIsInstance<EditText>().first().setText("Where is my order?")
        Host.tap(root, "Send")
        Host.idleUntil { "Where is my order?" in Host.texts(root) }
        assertTrue(Host.texts(root).toString(), "Where is my order?" in Host.texts(root))
    }

    @Test
    fun backAsksForARatingAndTheChatClosesOnceItIsSent() = Host.withBackend {
        val chat = openChat()
        Host.tap(chat.window.decorView, "Back")
        // The lambda is null until a fragment tagged "chat_feedback" exists and its dialog has a
        // window, so it can be polled both for the sheet appearing and for it going away.
        val sheet = { (chat.supportFragmentManager.findFragmentByTag("chat_feedback") as DialogFragment?)?.dialog?.window?.decorView }
        Host.idleUntil { sheet() != null }
        assertTrue(Host.texts(sheet()!!).toString(), "Rate your chat" in Host.texts(sheet()!!))

        Host.tap(sheet()!!, "Submit")
        // With the rating still unset, Submit must leave the sheet shown and the activity running.
        assertTrue("no rating: the sheet stays", sheet() != null && !chat.isFinishing)

        // Setting the RatingBar directly gives the sheet a rating of 4 before the second Submit.
        views(sheet()!!).filterIsInstance<RatingBar>().first().rating = 4f
        Host.tap(sheet()!!, "Submit")
        Host.idleUntil { chat.isFinishing }
        assertTrue(chat.isFinishing)
    }

    /**
     * Depth-first list of v followed by all of its descendants, parents before children.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
