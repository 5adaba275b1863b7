/*
 * Shows a three-column grid of featured themes fetched page by page from the theme server, leaving
 * out themes whose package is already installed. onCreateView builds the grid and asks for the
 * first page only when ConnectionDetector reports a connection, and the scroll listener asks for
 * the next page once the last item is on screen. ThemeResponseHandler parses each reply, updates
 * the shared IsMorePageAvailable and loading fields, feeds the adapter and saves the page as JSON
 * in preferences. Because loading is cleared before a scroll-triggered request and set again only
 * by the handler, scrolling cannot start a second request while one is pending.
 */
package com.welsatra.securitylock.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.ConnectionDetector;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.adapters.theme.FeatureFragmentRecyclViewAdapter;
import com.welsatra.securitylock.classes.GridDividerDecoration;
import com.welsatra.securitylock.classes.ThemeResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeaturedThemeFragment extends Fragment {
    protected RecyclerView recyclerView;
    ProgressBar progressBar;
    FeatureFragmentRecyclViewAdapter mAdapter;
    View rootView;
    boolean loadmore = true;
    /**
     * Starts at 1 and is overwritten by each reply's page_no, so it serves both as the page asked
     * for next and as the gate in LoardData, where any value above zero allows another request.
     */
    int IsMorePageAvailable = 1;
    int totalItemCount;
    /**
     * True while a scroll-triggered load may start; cleared in the scroll listener and set again
     * by ThemeResponseHandler.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_featuredtheme, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ConnectionDetector detector = new ConnectionDetector(getActivity());
        // Without a connection initView is skipped, so no adapter or scroll listener is set up and
        // the inflated layout is returned empty.
        if (detector.isConnectingToInternet()) {
            initView(rootView);
            LoardData(IsMorePageAvailable);
        } else {
            Toast.makeText(getActivity(), "No internet connection available", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }


    private void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new FeatureFragmentRecyclViewAdapter(getActivity());
        recyclerView.addItemDecoration(new GridDividerDecoration(
                getActivity(), Utills.getWidth(1.0F)));


        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Load the next page once the list is scrolled to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // The sum reaches the total only when the last item is visible, e.g. 30
                        // items, first visible position 24 and 6 children on screen gives 30 >= 30
                        // and triggers a load.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so further scroll events during the
                            // request do not post the same page again.
                            loading = false;
                            LoardData(IsMorePageAvailable);
                        }
                    }
                }
            }
        });

    }

    private void enableLoadMore() {
        loadmore = true;
    }


    /**
     * The request is gated by the IsMorePageAvailable field, not by pageNo, and pageNo is what
     * gets sent to the server.
     */
    public void LoardData(int pageNo) {

        if (IsMorePageAvailable > 0) {
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            // AsyncHttpClient takes the timeout in milliseconds, so this is 60 seconds.
            client.setTimeout(60 * 1000);
            params.put("page_no", pageNo);
            Log.e("===>>>", params.toString());
            // Posts page_no as a form parameter to the theme_list endpoint, and the reply is
            // handled asynchronously by a new ThemeResponseHandler.
            client.post(Utills.THEME_URL + "theme_list",
                    params, new ThemeResponseHandler());
        } else {
            Toast.makeText(getActivity(), "No more themes are available", Toast.LENGTH_LONG).show();
        }

    }

    class ThemeResponseHandler extends AsyncHttpResponseHandler {
        Database database;
        ArrayList<String> installedpkglist = null;

        @Override
        public void onStart() {
            super.onStart();
            // The progress bar is looked up from rootView at each request start and hidden again
            // in onSuccess or onFailure.
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);

            progressBar.setVisibility(View.VISIBLE);
            installedpkglist = new ArrayList<>();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String json = new String(responseBody);
                System.out.println("=>>>" + json);
                progressBar.setVisibility(View.GONE);
                database = new Database(getContext());
                database.Open();

                // The installed package list is read again for every reply, so a theme installed
                // between pages is also filtered out of later pages.
                installedpkglist = database.GetAllInstalledThemePackageList();
                database.Close();
                JSONArray array = new JSONArray();

                ArrayList<ThemeResponse> themeResponses = new ArrayList<>();
                JSONObject object = new JSONObject(json);
                int status_code = object.getInt("status_code");
                // page_no is read before status_code is checked, so a reply without it throws here
                // and ends in the catch block.
                IsMorePageAvailable = object.getInt("page_no");
                if (status_code == 1) {
                    array = object.getJSONArray("theme_list");

                    if (array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // A theme whose package_name is in the installed list is logged and
                            // skipped, e.g. a page of 9 themes with 2 installed adds 7 entries.
                            if (!installedpkglist.contains(jsonObject.getString("package_name"))) {
                                themeResponses.add(new ThemeResponse(jsonObject.getString("theme_name"),
                                        jsonObject.getString("package_name"),
                                        jsonObject.getString("theme_description"),
                                        jsonObject.getString("theme_image"),
                                        jsonObject.getInt("theme_is_active")));

                                System.out.println("=>>>" + jsonObject.getString("theme_name") +
                                        "===" + jsonObject.getString("package_name") + "==" +
                                        jsonObject.getString("theme_description") + "===" +
                                        jsonObject.getString("theme_image"));
                            } else {
                                System.out.println("=>>>Already installed " + jsonObject.getString("package_name"));
                            }

                        }
                        // loading is set again only on this non-empty path, in the catch block or
                        // in onFailure.
                        loading = true;
                        mAdapter.Addall(themeResponses);

                        // The TypeToken keeps the generic element type so Gson writes the list as
                        // an array of ThemeResponse objects.
                        Type listType = new TypeToken<ArrayList<ThemeResponse>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Only this page's filtered list is saved under
                        // Utills.FEATUREDTHEMERESPONSE, so each reply replaces what the previous
                        // page stored.
                        LoginPreferenceManager.SaveStringData(getActivity(), Utills.FEATUREDTHEMERESPONSE, gson.toJson(themeResponses, listType));

                    } else
                        Toast.makeText(getActivity(), "No more data found", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any parse error sets loading again so that a later scroll can retry the request.
                loading = true;
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed request hides the progress bar and sets loading again without changing
            // IsMorePageAvailable, so the next scroll asks for the same page.
            progressBar.setVisibility(View.GONE);
            loading = true;
        }
    }

}
