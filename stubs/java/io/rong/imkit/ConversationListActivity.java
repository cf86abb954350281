// Stand-in for RongCloud IMKit (io.rong.imkit): the conversation list screen, listing the conversations
// started on this device; a click opens one.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the titles in onResume from RongIM's conversations, so that returning to the screen
 * shows new conversations and names. The conversations list and the titles list are kept in the
 * same order, so a clicked position picks the matching conversation, and the empty view shows
 * while there are none.
 */
public class ConversationListActivity extends Activity {

    private final List<String> titles = new ArrayList<>();
    private List<Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ConversationActivity.header(this, "会话列表"));
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("暂无会话");
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                RongIM.getInstance().startConversation(ConversationListActivity.this,
                        c.getConversationType(), c.getTargetId(), c.getConversationTitle());
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RongIM im = RongIM.getInstance();
        conversations = im == null ? new ArrayList<Conversation>() : im.getRongIMClient().getConversationList();
        titles.clear();
        for (Conversation c : conversations) {
            titles.add(im.titleOf(c));
        }
        adapter.notifyDataSetChanged();
    }
}
