/*
 * Builds a chat conversation from its JSON and arranges its messages into display groups. parse
 * reads the url as id, keeps the raw JSON, parses each message with ThreadMessage.parse and hands
 * the list to sortMessages, which groups consecutive messages by sender and by a ten-minute gap.
 * messages stays null when the JSON has no messages key, and lastMessage stays null when
 * last_message is absent or unparseable.
 */
package com.dalvovo.dalvovo.data.entities;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Conversation {
    /**
     * Milliseconds in ten minutes, the largest gap allowed inside one message group.
     */
    public static final long TEN_MINUTES = 600000;

    private String id; //URL

    private ArrayList<MessageGroup> messages = null;
    private ThreadMessage lastMessage = null;

    private String rawJson;


    public static Conversation parse(JSONObject json, Context context) throws JSONException {
        Conversation conversation = new Conversation();

        conversation.setId(json.getString("url"));
        conversation.setRawJson(json.toString());

        if (json.has("messages") && !json.isNull("messages")) {
            JSONArray msgs = json.getJSONArray("messages");
            ArrayList<ThreadMessage> messages = new ArrayList<>();
            for (int i = 0; i < msgs.length(); i++) {
                // A message that fails to parse is dropped, and the rest are still kept.
                try {
                    messages.add(ThreadMessage.parse(msgs.getJSONObject(i)));
                } catch (JSONException e) {
                }
            }
            // false keeps the groups in the order the messages arrive.
            conversation.setMessages(sortMessages(messages, false));
        }

        if (json.has("last_message") && !json.isNull("last_message")) {
            try {
                conversation.setLastMessage(ThreadMessage.parse(json.getJSONObject("last_message")));
            } catch (JSONException e) {
            }
        }
        return conversation;
    }

    /**
     * Expects messages in send-date order. For one sender at 0, 5 and 16 minutes, the 5-minute gap
     * keeps the second message in the first group, and the 11-minute gap opens a second group.
     * newFirst reverses only the group order, not the messages within each group.
     */
    public static ArrayList<MessageGroup> sortMessages(ArrayList<ThreadMessage> threadMessages, boolean newFirst) {
        ArrayList<MessageGroup> messages = new ArrayList<>();

        for (ThreadMessage message : threadMessages) {
            // -1 stands for a message with no sender. A group started by such a message has no
            // user, so the next message always opens a new group.
            int sender = -1;
            if (message.getSender() != null)
                sender = message.getSender().getId();
            if (messages.size() == 0) {
                MessageGroup messageGroup = new MessageGroup();
                if (sender != -1) messageGroup.setUser(message.getSender());
                messages.add(messageGroup);
            } else {
                // Start a new group when the sender changes or more than ten minutes passed since the group's last message
                if (messages.get(messages.size() - 1).getUser() == null ||
                        messages.get(messages.size() - 1).getUser().getId() != sender
                        || (message.getSendDate().getTime() - (messages.get(messages.size() - 1).getMessages().size() > 0 ? messages.get(messages.size() - 1).getMessages().get(messages.get(messages.size() - 1).getMessages().size() - 1).getSendDate().getTime() : 0) > TEN_MINUTES)) {

                    MessageGroup messageGroup = new MessageGroup();
                    messageGroup.setUser(message.getSender());
                    messages.add(messageGroup);
                }
            }

            messages.get(messages.size() - 1).getMessages().add(message);
        }

        if (newFirst) {
            ArrayList<MessageGroup> reversed = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                reversed.add(messages.get(i));
            }
            return reversed;
        }
        return messages;
    }

    public ArrayList<MessageGroup> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<MessageGroup> messages) {
        this.messages = messages;
    }

    public void setLastMessage(ThreadMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public ThreadMessage getLastMessage() {
        return lastMessage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public String getRawJson() {
        return rawJson;
    }
}
