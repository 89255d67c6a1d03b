/*
 * Builds the conversation list once, when the view is created. Every stored message is read and
 * grouped under the address of the other phone, and each group becomes a Conversation with that
 * partner's stored name and photo.
 */
package com.tellavo.app.inspot.main.frg_2;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.Sqlite.DataBaseHelper;
import com.tellavo.app.inspot.modelClasses.Conversation;
import com.tellavo.app.inspot.modelClasses.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversations: the stored messages grouped by partner, the address of each message that is
 * not this phone's.
 */
public class Fragment_2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DataBaseHelper dataBaseHelper = new DataBaseHelper(getContext());
        // This phone's own Bluetooth address, read from the secure setting; a message whose first
        // address equals it was sent from this phone.
        String btMacAddress = Settings.Secure.getString(getContext().getContentResolver(), "bluetooth_address");
        // A LinkedHashMap keeps the partners in the order in which their first message comes from
        // getAllMessages.
        Map<String, List<Message>> messagesByPartner = new LinkedHashMap<>();
        for (Message message : dataBaseHelper.getAllMessages()) {
            // Either direction gives the same partner. On AA:AA, a message from AA:AA to BB:BB and
            // one from BB:BB to AA:AA both go under BB:BB. When there is no own address, equals
            // fails and the first address is taken.
            String partner = message.getFirst_bt_mac_address().equals(btMacAddress)
                    ? message.getSecond_bt_mac_address() : message.getFirst_bt_mac_address();
            if (!messagesByPartner.containsKey(partner)) {
                messagesByPartner.put(partner, new ArrayList<Message>());
            }
            messagesByPartner.get(partner).add(message);
        }

        List<Conversation> conversations = new ArrayList<>();
        for (Map.Entry<String, List<Message>> entry : messagesByPartner.entrySet()) {
            String partner = entry.getKey();
            conversations.add(new Conversation(partner, dataBaseHelper.getUserName(partner), entry.getValue(),
                    dataBaseHelper.getUserPhoto(partner)));
        }
        recyclerView.setAdapter(new AllConverstationsAdapter(conversations, getContext()));
        return recyclerView;
    }
}
