// Stand-in for RongCloud IMKit (io.rong.imkit): the chat screen, titled with the partner's name; the
// messages typed here are kept in memory and listed with those received, which are then read.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;

/**
 * Opens the conversation named by the type and target extras, marks it read by zeroing its unread
 * count and telling RongIM, and titles the screen with RongIM's title for it. The list adapter
 * wraps the conversation's own message list, so a sent text is added there and appears after
 * notifyDataSetChanged. Finishes at once if RongIM has not been initialised, and lends its
 * header() to the list screen.
 */
public class ConversationActivity extends Activity {

    static final String EXTRA_TYPE = "conversationType";
    static final String EXTRA_TARGET_ID = "targetId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongIM im = RongIM.getInstance();
        if (im == null) {
            finish();
            return;
        }
        final Conversation conversation = im.getRongIMClient().find(
                Conversation.ConversationType.valueOf(getIntent().getStringExtra(EXTRA_TYPE)),
                getIntent().getStringExtra(EXTRA_TARGET_ID));
        conversation.setUnreadMessageCount(0);
        im.unreadCountChanged();
        String title = im.titleOf(conversation);
        setTitle(title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header(this, title));
        ListView list = new ListView(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, conversation.getMessages());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        final EditText input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    conversation.getMessages().add(text);
                    adapter.notifyDataSetChanged();
                    input.setText("");
                }
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }

    static TextView header(Context context, String title) {
        TextView header = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        header.setGravity(Gravity.CENTER);
        header.setTextSize(18);
        header.setTextColor(Color.WHITE);
        header.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        header.setText(title);
        return header;
    }
}
