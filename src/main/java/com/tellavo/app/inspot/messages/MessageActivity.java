/*
 * Runs the chat screen with one other person, reached through start, which packs that person's
 * name and Bluetooth MAC address into the intent. onCreate reads those extras, asks DataBaseHelper
 * for the person's endpoint id and photo, and reads this phone's own Bluetooth address. Messages
 * are read from the database and shown through AllMessagesAdapter; sending stores a message, hands
 * it to ForeGroundService and reloads. A Handler re-reads the list every second until onDestroy
 * stops it.
 */
package com.tellavo.app.inspot.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.Sqlite.DataBaseHelper;
import com.tellavo.app.inspot.additional.BitmapProcessing;
import com.tellavo.app.inspot.modelClasses.Message;
import com.tellavo.app.inspot.services.ForeGroundService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MessageActivity extends AppCompatActivity {

    TextView tv_end_point_name;
    EditText et_message;
    ImageButton ib_socialMedia, ib_sendMessage;
    DataBaseHelper dataBaseHelper;
    String END_POINT_USER_NAME, BT_MAC_ADDRESS, END_POINT_MAC, END_POINT_ID;
    RecyclerView recyclerView;
    AllMessagesAdapter allMessagesAdapter;
    Handler handler;
    Context context;
    LinearLayout llSocialMedia;
    CircleImageView iv_sender_picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Toolbar toolbar = findViewById(R.id.toolbar_message);
        setSupportActionBar(toolbar);
        context = getBaseContext();
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        dataBaseHelper = new DataBaseHelper(this);

        Bundle extras = getIntent().getExtras();
        // These are the keys start writes; the MAC address is the key for the later database
        // lookups and the second address of sent messages.
        END_POINT_USER_NAME = extras.getString("END_POINT_USER_NAME");
        END_POINT_MAC = extras.getString("END_POINT_BT_MAC_ADDRESS");

        END_POINT_ID = dataBaseHelper.getUserEndPointAddres(END_POINT_MAC);

        // Stored as the first address of each sent message, which is how AllMessagesAdapter tells
        // own messages apart, and passed with the other person's address to getAllMessages.
        BT_MAC_ADDRESS = Settings.Secure.getString(getBaseContext().getContentResolver(), "bluetooth_address");
        iv_sender_picture = findViewById(R.id.circle_iv_sender);
        ib_socialMedia = findViewById(R.id.ib_social_media);
        ib_sendMessage = findViewById(R.id.ib_send_message);
        llSocialMedia = findViewById(R.id.ll_socialmedia);
        et_message = findViewById(R.id.et_message);
        tv_end_point_name = findViewById(R.id.tv_message_endpoint_name);

        iv_sender_picture.setImageBitmap(BitmapProcessing.stringToBitmap(dataBaseHelper.getUserPhoto(END_POINT_MAC)));

        ib_socialMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is cleared before the visibility changes because the focus listener below
                // shows the buttons again on any focus change; in the opposite order the panel
                // would close straight after opening.
                et_message.clearFocus();
                llSocialMedia.setVisibility(View.VISIBLE);
                ib_socialMedia.setVisibility(View.GONE);
                ib_sendMessage.setVisibility(View.GONE);

            }
        });
        et_message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                llSocialMedia.setVisibility(View.GONE);
                ib_socialMedia.setVisibility(View.VISIBLE);
                ib_sendMessage.setVisibility(View.VISIBLE);

            }
        });
        tv_end_point_name.setText(END_POINT_USER_NAME);
        recyclerView = findViewById(R.id.rvAllmessages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must run before polling starts, since thereIsNewMessages reads the adapter set here.
        reloadMessages();

        //Send a new message
        ib_sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field sends nothing. The message is written to the database before it
                // goes to ForeGroundService, and the list is reloaded last so the new row is read
                // back from the database.
                if (!TextUtils.isEmpty(et_message.getText())) {
                    Message message = new Message();
                    message.setContent(et_message.getText().toString());
                    message.setFirst_bt_mac_address(BT_MAC_ADDRESS);
                    message.setSecond_bt_mac_address(END_POINT_MAC);
                    dataBaseHelper.insertMessage(message);
                    ForeGroundService.sendMessage(END_POINT_ID, message, getBaseContext());
                    et_message.setText(null);
                    reloadMessages();
                }

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Poll for new messages every second
        handler = new Handler();
        // Posts itself again at the end, so it repeats every 1000 ms until onDestroy. The list is
        // rebuilt only while the user is at the bottom, so scrolling back through older messages
        // is not interrupted.
        final Runnable r = new Runnable() {
            @Override
            public void run() {

                if (thereIsNewMessages()) {
                    allMessagesAdapter = new AllMessagesAdapter(getAllMessages(), context);
                    recyclerView.setAdapter(allMessagesAdapter);
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(r, 1000);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending post on this handler, ending the one-second loop so
        // it no longer touches the views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * True when the last item is fully on screen, that is, the user is at the bottom. With 10
     * items and item 9 fully visible, 9 + 1 >= 10 holds; with item 6 last it fails. With no item
     * fully visible the position is -1, so only an empty list passes.
     */
    boolean thereIsNewMessages() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int pos = layoutManager.findLastCompletelyVisibleItemPosition();
        int numItems = recyclerView.getAdapter().getItemCount();
        return (pos + 1 >= numItems);
    }

    /**
     * Rebuilds the adapter from a fresh database read and jumps to the end only with at least four
     * messages: with 3 items 2 > 2 fails, with 4 it scrolls to index 3.
     */
    public void reloadMessages() {
        allMessagesAdapter = new AllMessagesAdapter(getAllMessages(), this);
        recyclerView.setAdapter(allMessagesAdapter);
        if (recyclerView.getAdapter().getItemCount() - 1 > 2)
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    /**
     * Opens the chat with one person, as a row of the people in the spot or of the conversations
     * does.
     */
    public static void start(Context context, String endPointUserName, String endPointMac) {
        context.startActivity(new Intent(context, MessageActivity.class)
                .putExtra("END_POINT_USER_NAME", endPointUserName)
                .putExtra("END_POINT_BT_MAC_ADDRESS", endPointMac));
    }

    private ArrayList<Message> getAllMessages() {
        return dataBaseHelper.getConvesation(BT_MAC_ADDRESS, END_POINT_MAC);
    }
}
