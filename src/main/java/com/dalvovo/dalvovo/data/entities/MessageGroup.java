/*
 * Groups chat messages under one user; the message list starts empty, has no setter and is filled
 * through getMessages.
 */
package com.dalvovo.dalvovo.data.entities;

import java.util.ArrayList;

public class MessageGroup {

    private UserLite user;
    private ArrayList<ThreadMessage> messages = new ArrayList<>();

    public ArrayList<ThreadMessage> getMessages() {
        return messages;
    }

    public UserLite getUser() {
        return user;
    }

    public void setUser(UserLite user) {
        this.user = user;
    }

}
