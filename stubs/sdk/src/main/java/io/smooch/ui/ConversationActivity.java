// Stand-in for Smooch's ConversationActivity (io.smooch:ui is not served); written from this app's callers.
package io.smooch.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.smooch.core.Conversation;
import io.smooch.core.Message;
import io.smooch.core.Smooch;

/**
 * The chat screen: lists the text messages of the current conversation and sends what is typed.
 * Metadata-only messages (empty text) are kept in the conversation but not listed.
 */
public class ConversationActivity extends AppCompatActivity {
    private LinearLayout messageList;
    private TextView emptyText;

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, ConversationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        emptyText = new TextView(this);
        root.addView(emptyText);
        LinearLayout inputRow = new LinearLayout(this);
        final EditText input = new EditText(this);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            Conversation conversation = Smooch.getConversation();
            String text = input.getText().toString().trim();
            if (conversation == null || text.isEmpty()) return;
            // The message is only added to the in-memory conversation, so it never leaves the
            // device and no replies ever arrive. The Smooch SDK's conversation screen sends typed
            // messages to the Smooch service.
            conversation.sendMessage(new Message(text, null, null));
            input.setText("");
            showMessages();
        });
        inputRow.addView(send);
        root.addView(inputRow);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessages();
    }

    private void showMessages() {
        messageList.removeAllViews();
        Conversation conversation = Smooch.getConversation();
        if (conversation != null) {
            for (Message message : conversation.getMessages()) {
                if (message.getText() == null || message.getText().isEmpty()) continue;
                TextView line = new TextView(this);
                line.setText(message.getText());
                messageList.addView(line);
            }
        }
        emptyText.setText(conversation == null ? "Chat is not available" : messageList.getChildCount() == 0 ? "No messages yet" : "");
    }
}
