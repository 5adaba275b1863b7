/*
 * Shows the designs of installed themes in a three-column grid, with the list read from the local
 * Database once, when the view is created, and handed to the adapter.
 */
package com.welsatra.securitylock.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.adapters.theme.InstalledFragmentRecycleViewAdapter;
import com.welsatra.securitylock.classes.GridDividerDecoration;

import java.util.ArrayList;

public class InstalledThemeFragment extends Fragment {
    protected RecyclerView recyclerView;
    InstalledFragmentRecycleViewAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_installedtheme, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView.setLayoutManager(layoutManager);
        // GetThemeScreenshot runs here, so the adapter gets the installed designs as they are when
        // the view is built.
        mAdapter = new InstalledFragmentRecycleViewAdapter(getActivity(), GetThemeScreenshot());
        recyclerView.addItemDecoration(new GridDividerDecoration(
                getActivity(), Utills.getWidth(1.0F)));


        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


    }

    /**
     * Opens the Database, reads all installed theme designs and closes it again; the empty list
     * made first is replaced by the one the database returns.
     */
    public ArrayList<String> GetThemeScreenshot() {
        ArrayList<String> screenshot = new ArrayList<>();
        Database database = new Database(getActivity());
        database.Open();
        screenshot = database.GetAllInstalledThemeDesigns();
        database.Close();
        return screenshot;
    }
}
