/*
 * Checks chat and push on the home screen. The chat test receives a private message from user 2,
 * follows the unread badge, and then walks the conversation list into the conversation, where the
 * partner's name must come from the server. The push test waits for the push client id to be
 * stored, sends the push SDK's broadcast with a payload, and checks the saved flags, the
 * notification it posts, and the new-order mark that home shows on resume.
 */
package com.galrabex.HotelSecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrabex.HotelSecretary.Activity.Chat.SubConversationListActivtiy;
import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.Activity.MyOrder_Activity;
import com.galrabex.HotelSecretary.Application.MyApplication;
import com.galrabex.HotelSecretary.utils.database.Rong_Context;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import backend.Store;
import io.rong.imkit.ConversationActivity;
import io.rong.imkit.ConversationListActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ChatPushTest extends AppTest {

    @Test
    public void chat_badgeFollowsUnread_listNamesPartnerFromServer() throws Exception {
        logIn("13800000001");
        // Store.users is private, keyed by user id. Removing headIcon changes the record that the
        // app later fetches for user 2.
        Map<Integer, JSONObject> users = ReflectionHelpers.getStaticField(Store.class, "users");
        users.get(2).remove("headIcon"); // a partner with no picture set
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        TextView badge = (TextView) home.findViewById(R.id.home_Chat_Message);
        RongIM.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "2", "您好，我是小李");
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        click(home, R.id.Home_secretarial_chat);
        // The list screen is built from the intent that home started, so it receives whatever home
        // put in it.
        ActivityController<ConversationListActivity> listScreen = Robolectric.buildActivity(
                ConversationListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // User 2's info reaches the cache only after a server reply. The pause and resume then
        // make the list show the name.
        await(() -> Rong_Context.getInstance().getUserInfoById("2") != null);
        listScreen.pause().resume();
        ConversationListActivity list = listScreen.get();
        // The conversation ListView is the third child of the screen's root layout, and item 0 is
        // the partner's display name.
        ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        ListView conversations = (ListView) root.getChildAt(2);
        assertEquals("小李", conversations.getItemAtPosition(0));
        shadowOf(conversations).performItemClick(0);
        ConversationActivity chat = next(list, ConversationActivity.class);
        assertEquals("小李", chat.getTitle().toString());
        // Opening the conversation clears the unread count, and the home badge turns INVISIBLE.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        assertNotNull(Robolectric.setupActivity(SubConversationListActivtiy.class).findViewById(R.id.subconversationlist));
    }

    @Test
    public void push_clientIdStored_messageFlagsNewOrder_notificationOpensOrders() {
        // No login here: the client id and the push message are handled without a user.
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        await(() -> !MyApplication.getInfo("pushId").isEmpty());
        assertEquals(PushManager.getInstance().getClientid(home), MyApplication.getInfo("pushId"));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.Home_newOrderMessage).getVisibility());

        // Action 10001 carries the payload as UTF-8 bytes. The notification is looked up under the
        // hash code of the task id.
        String payload = "{\"type\":2,\"title\":\"秘书申请\",\"content\":\"您的秘书申请已通过\"}";
        app.sendBroadcast(new Intent(PushManager.ACTION).setPackage(app.getPackageName())
                .putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8))
                .putExtra("taskid", "task1").putExtra("messageid", "msg1"));
        await(() -> "1".equals(MyApplication.getInfo("newOrder")));
        assertEquals("1", MyApplication.getInfo("isSecretary"));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("task1".hashCode());
        assertEquals("秘书申请", shadowOf(notification).getContentTitle().toString());
        assertEquals("您的秘书申请已通过", shadowOf(notification).getContentText().toString());
        assertEquals(MyOrder_Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The new-order mark shows only after home resumes, so the pause and resume make it read
        // the newOrder flag.
        homeScreen.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.Home_newOrderMessage).getVisibility());
    }
}
