/*
 * Fills a RecyclerView with one row per Conversation, showing the other party's name, photo and
 * the text of the last stored message. Tapping a row opens MessageActivity through its static
 * start method, passing the party's name and Bluetooth id as the intent extras that screen reads.
 */
package com.tellavo.app.inspot.main.frg_2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.additional.BitmapProcessing;
import com.tellavo.app.inspot.messages.MessageActivity;
import com.tellavo.app.inspot.modelClasses.Conversation;

import java.util.List;

public class AllConverstationsAdapter extends RecyclerView.Adapter<AllConverstationsAdapter.UserViewHolder>
{
    private List<Conversation> conversationList;
    private Context context;

    /**
     * Holds the caller's list without copying it; the context is used both to inflate rows and to
     * start the chat screen.
     */
    public AllConverstationsAdapter(List<Conversation> conversationList, Context context)
    {
        this.conversationList = conversationList;
        this.context = context;
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvLastMessage;
        TextView tvUserName;
        ImageView ivProfilePic;

        public UserViewHolder(View itemView)
        {
            super(itemView);
            ivProfilePic = itemView.findViewById(R.id.ivFirstPoleProfilePic);
            tvUserName = itemView.findViewById(R.id.tvFirstPoleName);
            tvLastMessage = itemView.findViewById(R.id.tvLastMessage);

        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.frgm2_cardcview_conversations, null);
        return new UserViewHolder(view);
    }


    @Override
    public void onBindViewHolder(UserViewHolder holder, int position)
    {
        // Final so the click listener below can capture it; each bind replaces the listener, so a
        // recycled row never opens the previous conversation.
        final Conversation conversation = conversationList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageActivity.start(context, conversation.getConv_pole_name(), conversation.getConv_pole_bt_id());
            }
        });

        holder.tvUserName.setText(conversation.getConv_pole_name());

        // The last element is taken as the newest message; with three messages the index is 3 - 1
        // = 2.
        int last_message_index = conversation.getConv_messages().size()-1;
        holder.tvLastMessage.setText(conversation.getConv_messages().get(last_message_index).getContent());
        // The photo is kept as a string and decoded into a bitmap again on every bind.
        holder.ivProfilePic.setImageBitmap(BitmapProcessing.stringToBitmap(conversation.getConv_pole_photo()));

    }

    @Override
    public int getItemCount()
    {
        return conversationList.size();
    }

}
