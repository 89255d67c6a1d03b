/*
 * Shows one conversation's messages as a RecyclerView list, one text bubble per Message. A row
 * counts as this phone's own message when the message's first Bluetooth address contains the
 * address the phone reports in its secure settings, which is the address MessageActivity stores as
 * sender; those rows move to the right and get the blue background.
 */
package com.tellavo.app.inspot.messages;

import android.content.Context;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.modelClasses.Message;

import java.util.List;

public class AllMessagesAdapter extends RecyclerView.Adapter<AllMessagesAdapter.UserViewHolder> {
    private List<Message> messageList;
    private Context context;

    public AllMessagesAdapter(List<Message> messageList, Context context) {
        this.messageList = messageList;
        this.context = context;
    }

    /**
     * Holds only the text view; alignment and background are changed on it directly during
     * binding.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessageText;

        public UserViewHolder(View itemView) {
            super(itemView);
            tvMessageText = itemView.findViewById(R.id.tvMessageText);

        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_message_one_message_cardcview, null);
        return new UserViewHolder(view);
    }


    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        Message message = messageList.get(position);

        holder.tvMessageText.setText(message.getContent());

        // Own messages are aligned to the right with a blue background; a phone that gives no
        // address of its own shows none as its own.
        String ownAddress = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
        // This is a substring test, so a first address that merely includes the own address also
        // counts; the setting is read again for every bound row.
        if (ownAddress != null && message.getFirst_bt_mac_address().contains(ownAddress)) {
            // New params each time, so the right-alignment rule applies only while this row shows
            // an own message; the else branch replaces them with params carrying no rules.
            RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.tvMessageText.setLayoutParams(lay);
            holder.tvMessageText.setBackgroundResource(R.drawable.message_background_blue);
        } else {
            // A recycled row may have shown an own message: back to the left, without the blue.
            holder.tvMessageText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.tvMessageText.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

}
