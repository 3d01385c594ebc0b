/*
 * Lists conversations in a RecyclerView. Each row shows the other participant's avatar and name,
 * the last message as HTML (bold while unread), and its send date. setMessages replaces the whole
 * list and rebinds every row. A tap on a row reports its position and this adapter to the listener
 * given through setListener. On each bind the current user's id is read from the "user" shared
 * preferences and compared with the last message's sender and receiver to choose whom to show.
 */
package com.dalvovo.dalvovo.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Conversation;
import com.dalvovo.dalvovo.data.entities.ThreadMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ExpertMessageThreadHolder> {

    /**
     * Called on a row tap with the adapter position at click time and this adapter, whose
     * getMessages gives the conversation at that position.
     */
    public interface MessageListListener{
        public void onMessageSelected(int position, MessagesAdapter messagesAdapter);
    }

    /**
     * Starts empty. setMessages can replace it with null, which getItemCount treats as zero rows.
     */
    ArrayList<Conversation> messages = new ArrayList<>();

    private MessageListListener listener;

    @NonNull
    @Override
    public ExpertMessageThreadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_thread, parent, false);
        return new ExpertMessageThreadHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExpertMessageThreadHolder holder, int position) {
        holder.render(this.messages.get(position));
    }

    @Override
    public int getItemCount() {
        return (this.messages == null) ? 0 : this.messages.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it affect the rows on the next
     * rebind.
     */
    public ArrayList<Conversation> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Conversation> messages) {
        this.messages = messages;
        // notifyDataSetChanged redraws every visible row, because no finer-grained change is
        // worked out.
        this.notifyDataSetChanged();
    }

    public void setListener(MessageListListener listener){
        this.listener = listener;
    }

    protected class ExpertMessageThreadHolder extends RecyclerView.ViewHolder {

        public ExpertMessageThreadHolder(View itemView){
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time, so it reflects any moves since the row
                    // was bound. RecyclerView returns NO_POSITION when the row has no adapter
                    // position at that moment.
                    if(listener != null)
                        listener.onMessageSelected(getAdapterPosition(), MessagesAdapter.this);
                }
            });
        }

        public void render(Conversation message){
            // The preferences are read again on every bind, so a change to the stored id shows on
            // the next redraw.
            SharedPreferences sp = this.itemView.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);

            // The stored id is a URL whose last path segment is the numeric user id
            String userUrl = sp.getString("id", "");
            // A stored value ending in "/users/42" splits so that its last part is "42", giving
            // 42. A trailing slash is dropped by split. A last part that is not a number makes
            // Integer.valueOf throw NumberFormatException. With no stored value, the id stays -1.
            int userId = -1;
            if(!userUrl.equals("")) {
                String[] split = userUrl.split("/");
                userId = Integer.valueOf(split[split.length - 1]);
            }

            String imageUrl = null;
            String name = "";

            ThreadMessage lastMessage = message.getLastMessage();

            // Show the other participant of the conversation
            if(lastMessage.getSender() != null && (lastMessage.getSender().getId() != userId)){
                imageUrl = UIUtils.getImageUrl(lastMessage.getSender().getImage(), UIUtils.CACHE_TYPE_USER, userUrl, this.itemView.getResources());
                name = lastMessage.getSender().getFirstName() + " " + lastMessage.getSender().getLastName();

            }
            else if(lastMessage.getReceiver() != null && (lastMessage.getReceiver().getId() != userId)){
                imageUrl = UIUtils.getImageUrl(lastMessage.getReceiver().getImage(), UIUtils.CACHE_TYPE_USER, userUrl, this.itemView.getResources());

                name = lastMessage.getReceiver().getFirstName() + " " + lastMessage.getReceiver().getLastName();
            }

            float width = this.itemView.getContext().getResources().getDimension(R.dimen.round_img_width);
            float height = this.itemView.getContext().getResources().getDimension(R.dimen.round_img_height);

            RequestBuilder<Drawable> builder = null;
            // A null or empty URL, including the case where no participant was chosen, loads the
            // default_expert drawable instead.
            if(imageUrl != null && !imageUrl.equals(""))
                builder = Glide.with(this.itemView).load(imageUrl);
            else
                builder = Glide.with(this.itemView).load(R.drawable.default_expert);

            // Remote and fallback images get the same size, no-cache, center-crop and circle
            // settings.
            builder.apply(new RequestOptions().override((int)width, (int)height).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().circleCrop())
            .into((ImageView) this.itemView.findViewById(R.id.message_img));

            // API 24 and later use the flags overload with legacy mode. Older platforms use the
            // single-argument form. Both render the message's tags as styled text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TextView) this.itemView.findViewById(R.id.message_text)).setText(Html.fromHtml(message.getLastMessage().getMessage(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                ((TextView) this.itemView.findViewById(R.id.message_text)).setText(Html.fromHtml(message.getLastMessage().getMessage()));
            }

            TextView msgView = this.itemView.findViewById(R.id.message_text);

            // One of the two branches runs on every bind because holders are reused. Creating a
            // NORMAL face from the current one undoes the bold left behind by an unread
            // conversation.
            if(message.getLastMessage().getReaded()){
                msgView.setTypeface(Typeface.create(msgView.getTypeface(), Typeface.NORMAL));
            }
            else{
                msgView.setTypeface(msgView.getTypeface(), Typeface.BOLD);
            }

            // The pattern puts the year first, and the formatter uses the default locale and time
            // zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            ((TextView) this.itemView.findViewById(R.id.message_date)).setText(formatter.format(message.getLastMessage().getSendDate()));


            ((TextView) this.itemView.findViewById(R.id.user_name)).setText(name);
        }
    }
}
