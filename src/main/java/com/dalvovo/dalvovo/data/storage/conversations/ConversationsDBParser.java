/*
 * Reads all stored conversations on a background thread, most recent first, and passes them to the
 * listener on the UI thread. The list starts empty and is replaced by the database result, so the
 * listener receives an empty list rather than null when nothing is stored.
 */
package com.dalvovo.dalvovo.data.storage.conversations;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.data.entities.Conversation;

import java.util.ArrayList;

/**
 * AsyncTask used to load from DB several conversations
 */

public class ConversationsDBParser extends AsyncTask<Void, Void, Void> {

    public interface MessagesThreadDBListener {
        void onMessagesLoadedFromDb(ArrayList<Conversation> messages);
    }

    private MessagesThreadDBListener listener;
    private final Context context;
    private ArrayList<Conversation> messages = new ArrayList<>();


    public ConversationsDBParser(Context context, MessagesThreadDBListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        messages = ConversationDBHelper.readConversations(context);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (listener != null) {
            listener.onMessagesLoadedFromDb(messages);
        }
    }
}
