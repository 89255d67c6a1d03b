/*
 * Shows the users found in the current spot as a RecyclerView list. Each row gets the name, the
 * Bluetooth address, a round profile photo whose border colour depends on gender, and three social
 * icons lit or dimmed by whether the user has that link. Rows are built by onCreateViewHolder from
 * one card layout and filled in onBindViewHolder from the DiscoveredUser at that position.
 */
package com.tellavo.app.inspot.main.frg_4;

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
import com.tellavo.app.inspot.modelClasses.DiscoveredUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AllDiscoveredUsersAdapter extends RecyclerView.Adapter<AllDiscoveredUsersAdapter.UserViewHolder>
{
    private List<DiscoveredUser> userList;
    private Context context;

    /**
     * Stores the caller's list and context as given; getItemCount and every bind read that same
     * list.
     */
    public AllDiscoveredUsersAdapter(List<DiscoveredUser> userList, Context context)
    {
        this.userList = userList;
        this.context = context;
    }

    /**
     * Looks up all six child views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvBtUserAdress;
        TextView tvUserName;
        CircleImageView ivProfilePic;
        CircleImageView ivUserFacebook;
        CircleImageView ivUserTwitter;
        CircleImageView ivUserGoogle;

        public UserViewHolder(View itemView)
        {
            super(itemView);
            ivProfilePic = itemView.findViewById(R.id.ivProfilePic);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvBtUserAdress = itemView.findViewById(R.id.tv_user_bt_address);
            ivUserFacebook = itemView.findViewById(R.id.iv_facebook_in_scan);
            ivUserTwitter = itemView.findViewById(R.id.iv_twitter_in_scan);
            ivUserGoogle = itemView.findViewById(R.id.iv_google_in_scan);
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.frgm4_cardcview_discovered_user_in_spot, null);
        return new UserViewHolder(view);
    }


    @Override
    public void onBindViewHolder(UserViewHolder holder, int position)
    {
        DiscoveredUser user = userList.get(position);

        holder.tvUserName.setText(user.getUser_name());
        holder.tvBtUserAdress.setText(user.getUser_bt_adress());

        // Any gender string holding a lower-case "f" anywhere gets the first border colour, for
        // example "f" or "female"; everything else, including "F", gets the second. Both branches
        // set a border, so a recycled row never keeps the previous user's colour.
        if(user.getUser_gender().contains("f"))
        {
            holder.ivProfilePic.setBorderColor(Color.argb(255,236, 25, 66));
            // Both branches decode the same photo string; only the border colour differs.
            holder.ivProfilePic.setImageBitmap(BitmapProcessing.stringToBitmap(user.getUser_profile_photo()));
        }
        else
            {
                holder.ivProfilePic.setBorderColor(Color.argb(255,51, 149, 255));
                holder.ivProfilePic.setImageBitmap(BitmapProcessing.stringToBitmap(user.getUser_profile_photo()));
            }

         // TextUtils.isEmpty treats null and a zero-length string alike, so only a link with at
         // least one character switches its icon to the "on" drawable; any other sets it back to
         // off, as a recycled row may still show the last user's links.
         if(!TextUtils.isEmpty(user.getUser_fb_link()))
         {
             holder.ivUserFacebook.setImageResource(R.drawable.fb_on);
         }
         else
         {
             // The off state is a colour resource rather than a drawable, so the icon shows as a
             // flat colour.
             holder.ivUserFacebook.setImageResource(R.color.social_off);
         }
        if(!TextUtils.isEmpty(user.getUser_twitter_link()))
        {
            holder.ivUserTwitter.setImageResource(R.drawable.twitter_on);
        }
        else
        {
            holder.ivUserTwitter.setImageResource(R.color.social_off);
        }
        if(!TextUtils.isEmpty(user.getUser_google_link()))
        {
            holder.ivUserGoogle.setImageResource(R.drawable.google_on);
        }
        else
        {
            holder.ivUserGoogle.setImageResource(R.color.social_off);
        }

    }

    @Override
    public int getItemCount()
    {
        return userList.size();
    }

}
