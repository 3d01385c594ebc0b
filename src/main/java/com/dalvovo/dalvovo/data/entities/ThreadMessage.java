package com.dalvovo.dalvovo.data.entities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of a conversation. The read flag is local: the database sets it after parse.
 */
public class ThreadMessage {

    private int id;
    /**
     * Keeps the full source JSON as text; the messages table stores it.
     */
    private String rawJson;
    private Date sendDate;
    private UserLite sender, receiver;
    private String message;
    private boolean readed = false;

    public ThreadMessage(){

    }

    /**
     * "id", "send_date" and "message" are required. An unparsable date throws JSONException too,
     * because the grouping code needs every message dated. A missing or null sender or receiver
     * stays null.
     */
    public static ThreadMessage parse(JSONObject obj) throws JSONException {
        ThreadMessage msg = new ThreadMessage();
        msg.setRawJson(obj.toString());
        msg.setId(obj.getInt("id"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            msg.setSendDate(format.parse(obj.getString("send_date")));
        } catch (ParseException e) {
            throw new JSONException(e.getMessage());
        }
        if(obj.has("sender") && !obj.isNull("sender"))
            msg.setSender(UserLite.parse(obj.getJSONObject("sender")));
        if(obj.has("receiver") && !obj.isNull("receiver"))
            msg.setReceiver(UserLite.parse(obj.getJSONObject("receiver")));
        msg.setMessage(obj.getString("message"));
        return msg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRawJson() {
        return rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public UserLite getSender() {
        return sender;
    }

    public void setSender(UserLite sender) {
        this.sender = sender;
    }

    public UserLite getReceiver() {
        return receiver;
    }

    public void setReceiver(UserLite receiver) {
        this.receiver = receiver;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
