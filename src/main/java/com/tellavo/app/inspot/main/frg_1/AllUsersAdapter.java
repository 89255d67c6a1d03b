/*
 * Shows a list of users as cards in a RecyclerView. Each row shows the name, a profile picture
 * with a border colour chosen by gender, and three social icons that are lit when the matching
 * link is non-empty. Tapping a row opens MessageActivity with that user's name and Bluetooth MAC
 * address. The adapter reads the list it was given directly, so the caller must use the notify
 * methods after changing it.
 */
package com.tellavo.app.inspot.main.frg_1;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.additional.BitmapProcessing;
import com.tellavo.app.inspot.messages.MessageActivity;
import com.tellavo.app.inspot.modelClasses.User_info;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AllUsersAdapter extends RecyclerView.Adapter<AllUsersAdapter.UserViewHolder>{

    private List<User_info> userList;
    private Context context;
    public  AllUsersAdapter(List<User_info> userList , Context context ){
        this.userList = userList;
        this.context = context;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_* attributes on the card's root, so the
        // layout manager's default params apply.
        View userView = LayoutInflater.from(context).inflate(R.layout.frgm1_cardcview_user_in_spot,null);
        return new UserViewHolder(userView);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // The user is final so that the click listener below can capture it.
        final User_info user = userList.get(position);
        holder.tvUserName.setText(user.getUser_name());
        // Each bind sets a new listener, replacing the one on a recycled row, so a tap always goes
        // to the user now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageActivity.start(context, user.getUser_name(), user.getUser_bt_Mac_adress());
            }
        });

        // The match is case-sensitive. "female" contains "f" and gets the red border (236, 25,
        // 66), while "male" and "F" get the blue one (51, 149, 255). A null gender throws here.
        if(user.getUser_gender ().contains ("f")){
            holder.ivProfilePic.setBorderColor(
            Color.argb(255, 236, 25, 66));
            holder.ivProfilePic.setImageBitmap(BitmapProcessing.stringToBitmap(user.getUser_profile_photo()));
        }else{
            holder.ivProfilePic.setBorderColor(
            Color.argb(255, 51, 149, 255));
            holder.ivProfilePic.setImageBitmap(BitmapProcessing.stringToBitmap(user.getUser_profile_photo()));
        }


        // TextUtils.isEmpty accepts null. A null or empty link turns the icon off, also on a recycled row.
        if(!TextUtils.isEmpty(user.getUser_fb_link())){
            holder.ivUserFacebook.setImageResource(R.drawable.fb_on);
        }else{
            // Passing a colour resource fills the icon with that plain colour instead of a
            // drawable.
            holder.ivUserFacebook.setImageResource(R.color.social_off);
        }
        if(!TextUtils.isEmpty(user.getUser_twitter_link())){
            holder.ivUserTwitter.setImageResource(R.drawable.twitter_on);
        }else{
            holder.ivUserTwitter.setImageResource(R.color.social_off);
        }
        if(!TextUtils.isEmpty(user.getUser_google_link())){
            holder.ivUserGoogle.setImageResource(R.drawable.google_on);
        }else{
            holder.ivUserGoogle.setImageResource(R.color.social_off);
        }

    }

    @Override
    public int getItemCount() {
        // The count is read from the list on each call, so it follows any later changes to the
        // list.
        return userList.size();
    }

    /**
     * Looks up the card's views once per inflated card, so later binds reuse them without calling
     * findViewById again.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName;
        TextView tvBtUserAdress;
        CircleImageView ivProfilePic;
        CircleImageView ivUserFacebook;
        CircleImageView ivUserTwitter;
        CircleImageView ivUserGoogle;


    public UserViewHolder(View itemView) {
        super(itemView);

        // Each id must exist in frgm1_cardcview_user_in_spot. A missing id leaves its field null,
        // and onBindViewHolder then throws.
        ivProfilePic = itemView.findViewById(R.id.ivProfilePic);
        tvUserName = itemView.findViewById(R.id.tvUserName);
        tvBtUserAdress = itemView.findViewById(R.id.tv_user_bt_address);
        ivUserFacebook = itemView.findViewById(R.id.iv_facebook_in_scan);
        ivUserTwitter = itemView.findViewById(R.id.iv_twitter_in_scan);
        ivUserGoogle = itemView.findViewById(R.id.iv_google_in_scan);
    }
}

}
