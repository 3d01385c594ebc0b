/*
 * Persists conversations and their messages as raw JSON in the "conversations" and "messages"
 * tables, keyed by the conversation id (the "url" column) and linked through id_conversation. Each
 * method takes the inherited lock, opens a new writable DbClass connection and closes it before
 * leaving, so database calls from different threads run one at a time. Read state lives in a
 * separate "readed" column and ordering uses last_message_date, both kept apart from the JSON and
 * re-applied after parsing. saveThreads keeps the table in step with a server list, while
 * saveThreadMessages only touches one conversation.
 */
package com.dalvovo.dalvovo.data.storage.conversations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvovo.dalvovo.data.entities.Conversation;
import com.dalvovo.dalvovo.data.entities.MessageGroup;
import com.dalvovo.dalvovo.data.entities.ThreadMessage;
import com.dalvovo.dalvovo.data.storage.DbClass;
import com.dalvovo.dalvovo.data.storage.DbHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database helper for storing threads into local database
 */

public class ConversationDBHelper extends DbHelper {

    /**
     * Mirrors the given list: each conversation is updated if its id is stored or inserted
     * otherwise, then every stored conversation whose id is not in the list is deleted with its
     * messages; e.g. stored {a, b, c} and list {a, d} leave {a, d}.
     */
    public static void saveThreads(Context context, ArrayList<Conversation> conversations) {
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            // Ids are kept in list order so they bind one-to-one to the placeholders of the NOT IN
            // clause built below.
            String[] conversationsUrls = new String[conversations.size()];

            for (int i = 0; i < conversations.size(); i++) {
                Conversation conv = conversations.get(i);

                //We check if the conversation already exists, if yes we update it with new value
                //If it doesn't exist we insert it

                Cursor cursor = db.query("conversations", new String[]{"url"}, "url=?", new String[]{conversations.get(i).getId()},
                        null, null, null);

                ContentValues values = new ContentValues();
                values.put("url", conv.getId());
                values.put("json", conv.getRawJson());
                // When there is no last message the key is left out, so an update keeps the stored
                // date instead of clearing it.
                if(conv.getLastMessage() != null) {
                    values.put("last_message_date", conv.getLastMessage().getSendDate().getTime());
                }

                if (cursor.getCount() > 0) {
                    db.update("conversations", values, "url=?", new String[]{conv.getId()});
                } else {
                    // pending_messages is set only for new rows, so an update never changes it.
                    values.put("pending_messages", 1);
                    db.insert("conversations", null, values);
                }

                //We also need to save messages
                if (conv.getMessages() != null && conv.getMessages().size() > 0) {
                    // Stored messages are replaced only when the conversation carries some; a null
                    // or empty message list leaves the old rows in place.
                    db.delete("messages", "id_conversation=?", new String[]{conv.getId()});
                    for (MessageGroup messageGroup : conv.getMessages()) {
                        for (ThreadMessage currentMessage : messageGroup.getMessages()) {
                            ContentValues messageValues = new ContentValues();
                            messageValues.put("id", currentMessage.getId());
                            messageValues.put("id_conversation", conv.getId());
                            messageValues.put("json", currentMessage.getRawJson());
                            db.insert("messages", null, messageValues);
                        }
                    }
                }

                conversationsUrls[i] = conv.getId();

                cursor.close();
            }

            //All created/updated, we only have to delete old values
            String selectQuery = "SELECT * FROM conversations where url NOT IN(";

            // One placeholder per conversation, e.g. three conversations give "NOT IN(?,?,?)".
            for (int i = 0; i < conversations.size(); i++) {
                if (i > 0) {
                    selectQuery += ",";
                }
                selectQuery += "?";
            }

            // The stale ids are selected first because they are needed twice: once to delete the
            // messages and then to delete the conversation rows.
            Cursor deleteCursor = db.rawQuery(selectQuery + ")", conversationsUrls);

            if (deleteCursor.getCount() > 0) {
                String[] conversationToDeleteTheirMessages = new String[deleteCursor.getCount()];

                for (int i = 0; i < deleteCursor.getCount(); i++) {
                    deleteCursor.moveToPosition(i);
                    conversationToDeleteTheirMessages[i] =
                            deleteCursor.getString(deleteCursor.getColumnIndex("url"));
                }

                //Deleting messages
                String deleteMessagesQuery = "DELETE FROM messages where id_conversation IN(";

                for (int i = 0; i < conversationToDeleteTheirMessages.length; i++) {
                    if (i > 0) {
                        deleteMessagesQuery += ",";
                    }
                    deleteMessagesQuery += "?";
                }

                // Messages go before their conversations; both statements bind the same id array.
                db.execSQL(deleteMessagesQuery + ")", conversationToDeleteTheirMessages);

                //Then deleting conversations
                String deleteConversationsQuery = "DELETE FROM conversations where url IN(";

                for (int i = 0; i < conversationToDeleteTheirMessages.length; i++) {
                    if (i > 0) {
                        deleteConversationsQuery += ",";
                    }
                    deleteConversationsQuery += "?";
                }

                db.execSQL(deleteConversationsQuery + ")", conversationToDeleteTheirMessages);

            }

            deleteCursor.close();

            db.close();

        }
    }

    /**
     * Used to read all conversations from local database
     *
     * @param context : context that will be used to read in database (should be the context of
     *                calling object)
     */
    public static ArrayList<Conversation> readConversations(Context context) {

        // Created outside the lock and returned empty when nothing is stored.
        ArrayList<Conversation> conversations = new ArrayList<>();

        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            // Most recent first; rows with no last_message_date are NULL, which SQLite sorts
            // lowest, so they come last.
            Cursor conversationsCursor = db.query("conversations", new String[]{"url, json"},
                    null, null, null, null, "last_message_date desc");

            if (conversationsCursor.getCount() > 0) {
                for (int j = 0; j < conversationsCursor.getCount(); j++) {
                    conversationsCursor.moveToPosition(j);
                    try {
                        JSONObject conversationJson = new JSONObject(conversationsCursor.getString(
                                conversationsCursor.getColumnIndex("json")));
                        Conversation conversation = Conversation.parse(conversationJson, context);

                        // getLastMessage takes the same lock; Java monitors are reentrant, so this
                        // nested call runs on the same thread without blocking. The stored message
                        // with the highest id replaces the parsed last message only when one
                        // exists.
                        ThreadMessage lastMessage = getLastMessage(context, conversation.getId());
                        if(lastMessage != null) {
                            conversation.setLastMessage(lastMessage);
                        }

                        conversations.add(conversation);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            conversationsCursor.close();

            db.close();
        }

        return conversations;
    }

    /**
     * Save the messages of the provided conversation in database
     *
     * @param context         : context that will be used to write in database (should came from calling object)
     * @param conversation    : the conversation to save in database
     */
    public static void saveThreadMessages(Context context, Conversation conversation, boolean deletePrevious) {
        // Upserts the conversation row like saveThreads but never sets pending_messages and never
        // removes other conversations.
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = db.query("conversations", new String[]{"url"}, "url=?", new String[]{conversation.getId()},
                    null, null, null);

            ContentValues values = new ContentValues();
            values.put("url", conversation.getId());
            values.put("json", conversation.getRawJson());
            if (conversation.getLastMessage() != null) {
                values.put("last_message_date", conversation.getLastMessage().getSendDate().getTime());
            }

            if (cursor.getCount() > 0) {
                db.update("conversations", values, "url=?", new String[]{conversation.getId()});
            } else {
                db.insert("conversations", null, values);
            }

            cursor.close();

            // With deletePrevious false the new messages are inserted next to the ones already
            // stored.
            if (deletePrevious) {
                db.delete("messages", "id_conversation=?", new String[]{conversation.getId()});
            }

            //We load the new messages
            for (MessageGroup messageGroup : conversation.getMessages()) {
                // Each message of each group becomes one row; the read flag is not written here,
                // so markAsRead is what changes it.
                for (ThreadMessage currentMessage : messageGroup.getMessages()) {
                    ContentValues messageValues = new ContentValues();
                    messageValues.put("id_conversation", conversation.getId());
                    messageValues.put("id", currentMessage.getId());
                    messageValues.put("json", currentMessage.getRawJson());
                    db.insert("messages", null, messageValues);
                }
            }

            db.close();

        }

    }

    /**
     * Read db to retrieve messages of a conversation
     *
     * @param context              Context use to read DB
     * @param conversationId       id of the conversation we want. If null, no conversation will
     *                             be found and thus will return null
     * @param descendingDateFormat true if you want to sort messages by descending date, false
     *                             if ascending date
     * @return The conversation object if found. If not found or conversationId is null,
     * null is returned
     */
    public static Conversation readConversation(Context context, String conversationId, boolean
            descendingDateFormat) {
        // A null id returns before the lock or database is touched.
        if (conversationId == null) {
            return null;
        }
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor conversationCursor = db.query(false, "conversations", new String[]{"json"}, "url=?", new String[]{conversationId},
                    null, null, null, null);

            // The early return must close both the cursor and the connection itself, since the
            // finally block below is not reached yet.
            if (conversationCursor.getCount() < 1) {
                conversationCursor.close();
                db.close();
                return null;
            }

            // Rows come back in ascending id order; sortMessages then decides the final order.
            Cursor messagesCursor = db.query(false, "messages", new String[]{"json", "readed"}, "id_conversation=?", new String[]{conversationId},
                    null, null, "id ASC", null);
            try {
                conversationCursor.moveToFirst();
                JSONObject conversationJson = new JSONObject(conversationCursor.getString(conversationCursor.getColumnIndex("json")));
                Conversation conversation = Conversation.parse(conversationJson, context);

                if (messagesCursor.getCount() > 0) {
                    ArrayList<ThreadMessage> messages = new ArrayList<>();
                    for (int i = 0; i < messagesCursor.getCount(); i++) {
                        messagesCursor.moveToPosition(i);
                        try {
                            JSONObject messageJson = new JSONObject(messagesCursor.getString(messagesCursor.getColumnIndex
                                    ("json")));
                            ThreadMessage message = ThreadMessage.parse(messageJson);
                            // Only a stored 1 counts as read; any other value means unread.
                            message.setReaded(messagesCursor.getInt(messagesCursor.getColumnIndex("readed")) == 1);
                            messages.add(message);
                        } catch (JSONException ignored) {
                        }
                    }

                    // Runs only when messages are stored; otherwise the conversation keeps
                    // whatever its own JSON parse produced.
                    ArrayList<MessageGroup> sortedMessages = Conversation.sortMessages(messages, descendingDateFormat);
                    conversation.setMessages(sortedMessages);
                }

                return conversation;
            } catch (JSONException ignored) {
                // unparsable conversation, null is returned
            } finally {
                // Runs on both exits, so cursors and connection are closed whether parsing
                // succeeds or not; a conversation JSON failure falls through to the null return
                // below.
                conversationCursor.close();

                if (messagesCursor != null) {
                    messagesCursor.close();
                }

                db.close();
            }

            return null;
        }
    }

    /**
     * Returns the highest stored message id of the conversation, or 0; e.g. ids 3, 7 and 12 give
     * 12.
     */
    public static int getLastMessageId(Context context, String conversationUrl) {
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            int id = 0;
            Cursor cursor = db.rawQuery("SELECT MAX(id) as id FROM messages WHERE id_conversation=?",
                    new String[] {conversationUrl});

            // MAX over no rows still yields one row holding NULL, so this check alone does not
            // mean a message exists.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                try {
                    // getString gives null for that NULL row and Integer.valueOf(null) throws
                    // NumberFormatException, which keeps id at 0.
                    id = Integer.valueOf(cursor.getString(cursor.getColumnIndex("id")));
                } catch (NumberFormatException e) {
                    // no message saved yet, id stays 0
                }
            }
            cursor.close();
            db.close();

            return id;
        }
    }

    /**
     * Returns the message with the highest id, with its read flag applied, or null when none is
     * stored or its JSON cannot be parsed.
     */
    public static ThreadMessage getLastMessage(Context context, String conversationUrl) {
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            ThreadMessage message = null;

            Cursor cursor = db.rawQuery("SELECT json, readed FROM messages WHERE id_conversation=?" +
                    " order by id desc limit 1", new String[]{conversationUrl});

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                try {
                    message = ThreadMessage.parse(new JSONObject(cursor.getString(cursor.getColumnIndex("json"))));
                    message.setReaded(cursor.getInt(cursor.getColumnIndex("readed")) == 1);
                } catch (JSONException e) {
                    // Impossible to create message
                }
            }

            cursor.close();

            db.close();

            return message;

        }

    }

    /**
     * Empties both tables completely, messages before conversations.
     */
    public static void deleteConversations(Context context) {
        synchronized (lock) {
            SQLiteDatabase db = new DbClass(context).getWritableDatabase();

            db.delete("messages", null, null);
            db.delete("conversations", null, null);

            db.close();

        }
    }

    /**
     * Sets the read flag on every message of the conversation in one update; the conversation row
     * itself is not touched.
     */
    public static void markAsRead(Context context, String conversationId, boolean readed) {
        synchronized (lock) {
            ContentValues values = new ContentValues();
            values.put("readed", readed ? 1 : 0);

            SQLiteDatabase db = new DbClass(context).getWritableDatabase();
            db.update("messages", values, "id_conversation=?", new String[]{conversationId});
            db.close();
        }
    }

}
