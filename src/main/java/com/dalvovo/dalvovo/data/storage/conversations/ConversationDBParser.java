/*
 * Reads one conversation from the database on a background thread, with its messages sorted by
 * descending date, and hands it to the listener on the UI thread. The result is null when the id
 * is null, nothing is stored for it, or its JSON cannot be parsed, so the listener must handle
 * null.
 */
package com.dalvovo.dalvovo.data.storage.conversations;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.data.entities.Conversation;

/**
 * AsyncTask used to load from DB a Conversation
 */
public class ConversationDBParser extends AsyncTask<Void, Void, Void> {

    public interface ConversationDbListener {
        void onMessagesLoadedFromDb(Conversation conversation);
    }

    private ConversationDbListener listener;
    private final Context context;
    private final String conversationId;
    private Conversation conversation = null;


    public ConversationDBParser(Context context, String conversationId, ConversationDbListener
            listener) {
        this.listener = listener;
        this.context = context;
        this.conversationId = conversationId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        conversation = ConversationDBHelper.readConversation(context, conversationId, true);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (listener != null) {
            listener.onMessagesLoadedFromDb(conversation);
        }
    }
}
