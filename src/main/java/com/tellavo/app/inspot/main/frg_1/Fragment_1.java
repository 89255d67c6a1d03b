/*
 * Builds the list from the static ForeGroundService.listOfusers each time showUsers runs, so it
 * shows what the service holds at that moment and does not update itself. A swipe is the way to
 * refresh it.
 */
package com.tellavo.app.inspot.main.frg_1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellavo.app.inspot.R;
import com.tellavo.app.inspot.additional.PreferenceMethodes;
import com.tellavo.app.inspot.services.ForeGroundService;

/**
 * The people in the spot: the profiles ForeGroundService received. Swiping down restarts
 * advertising and discovery and shows the list anew.
 */
public class Fragment_1 extends Fragment {

    /**
     * Kept as a field so that showUsers, which runs both from onCreateView and from the swipe
     * listener, can replace its adapter.
     */
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_users_in_spot, container, false);
        recyclerView = view.findViewById(R.id.rv_users_in_spot);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        showUsers();

        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The service starts only when a profile is saved under "profiledata", the same
                // check MainActivity makes.
                if (new PreferenceMethodes().profile_existing("profiledata", getContext())) {
                    getContext().startService(new Intent(getContext(), ForeGroundService.class));
                }
                showUsers();
                // The refresh runs synchronously, so the spinner is stopped right away.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return view;
    }

    void showUsers() {
        recyclerView.setAdapter(new AllUsersAdapter(ForeGroundService.listOfusers, getContext()));
    }
}
