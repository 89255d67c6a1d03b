/*
 * Shows the people stored by the background collector, read from the database once, when the view
 * is created.
 */
package com.tellavo.app.inspot.main.frg_4;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.Sqlite.DataBaseHelper;

/**
 * The people the collector (BackgroundService) found, newest first.
 */
public class Fragment_4 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only rows stored with discovery method "B" come back, as DataTest checks; a person found
        // later appears only when the view is created again.
        recyclerView.setAdapter(new AllDiscoveredUsersAdapter(
                new DataBaseHelper(getContext()).getAllDiscoveredInBackground(), getContext()));
        return recyclerView;
    }
}
