/*
 * Sets up the main screen's pager, opens it on the profile page on the very first launch, and
 * starts the foreground discovery service once a profile has been saved.
 */
package com.tellavo.app.inspot.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.additional.PreferenceMethodes;
import com.tellavo.app.inspot.intro.PrefManager;
import com.tellavo.app.inspot.services.ForeGroundService;

/**
 * The launcher: four pages (people in the spot, conversations, own profile, people found in the
 * background). The first launch opens on the profile page.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.pager);
        // 4 is the page count handed to the adapter, one for each page, so page indexes run from 0
        // to 3.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), 4));

        PrefManager prefManager = new PrefManager(this);
        if (prefManager.isFirstTimeLaunch()) {
            // Index 2 is the third page, the profile page; clearing the flag right after means
            // every later launch opens on the pager's default page 0.
            viewPager.setCurrentItem(2);
            prefManager.setFirstTimeLaunch(false);
        }

        // The services send the saved profile to every peer, so they start only once there is one.
        if (new PreferenceMethodes().profile_existing("profiledata", this)) {
            startService(new Intent(this, ForeGroundService.class));
        }
    }
}
