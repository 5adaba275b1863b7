/*
 * Shows the installed apps as a grid of rows that toggle app locking, interleaved with header
 * rows. The view type comes from each Item, and only type 1 rows are bound with data. A tap flips
 * the lock flag in the database, the Item and the row overlay. It then raises a preference flag so
 * the change is picked up. Every tenth tap may show a full-screen ad. While no password is saved,
 * a long-lived snackbar offers a PROTECT button with the locked-app count. That button leads to
 * CheckLockPermission, and Onresume hides the snackbar once a password exists.
 */
package com.welsatra.securitylock.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.ConnectionDetector;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.LoadAds;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.classes.Item;
import com.welsatra.securitylock.permissionclass.CheckLockPermission;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so it holds the connectivity check made by the most recently constructed adapter.
     */
    public static boolean isPresentinternet;
    ArrayList<Item> objects = new ArrayList<>();
    /**
     * Mirrors whether the snackbar is on screen. The snackbar callbacks set it, and showing and
     * hiding decisions read it.
     */
    public boolean isvisible = false;
    LayoutInflater li = null;
    Activity context;
    Snackbar snackbar;
    Database database;
    ConnectionDetector connectionDetector;
    public ArrayList<String> TotalAppLockCounter;
    Button button;
    /**
     * Last locked-app count read from the database, shown on the PROTECT button.
     */
    int unloakappconnter = 0;
    LoadAds loadAds;
    /**
     * Counts lock toggles in either direction since the last ad attempt.
     */
    int ADLoardCounter = 0;


    /**
     * Empties the list and refills it in place. Because the constructor keeps the caller's list,
     * the caller's list changes too.
     */
    public void Addall(ArrayList<Item> listFileModels) {
        objects.clear();
        objects.addAll(listFileModels);
        notifyDataSetChanged();
    }

    /**
     * Reads connectivity once and opens a database. That database stays open for the adapter's
     * lifetime and serves every toggle and count query.
     */
    public RecyclerAdapter(Activity applist, ArrayList<Item> objectsList) {
        objects = objectsList;
        context = applist;
        connectionDetector = new ConnectionDetector(applist);
        isPresentinternet = connectionDetector.isConnectingToInternet();
        database = new Database(applist);
        database.Open();

        TotalAppLockCounter = new ArrayList<>();
        loadAds=LoadAds.getInstance(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder holder = null;
        View v = null;
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // Type 1 is an app row sized to the screen, and type 2 a header. Any other type leaves
        // holder null.
        switch (viewType) {

            case 1:
                v = layoutInflater.inflate(R.layout.app_adapter, viewGroup, false);
                holder = new ViewHolder(v);
                // Sizes come from Utills percentages, so Utills.getScreenResolution must already
                // have run.
                ResizeLayout((ViewHolder) holder);

                break;

            case 2:
                v = layoutInflater.inflate(R.layout.userapp_recycleviewadapter, viewGroup, false);
                holder = new UserApp(v);
                break;

        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // Header rows need no binding, so only app rows are handled.
        if (viewHolder.getItemViewType() == 1) {

            final Item item = objects.get(position);

            final ViewHolder holder = (ViewHolder) viewHolder;

            holder.imgAppicon.setImageBitmap(item.getIcon());

            holder.appsize.setText(item.getSize());

            holder.txtAppname.setText(item.getAppname());


            // A nonzero lock flag shows the overlay that marks the app as locked. INVISIBLE keeps
            // its space so rows don't change size.
            if (item.getIs_lock() == 0) {
                holder.bg_relative.setVisibility(View.INVISIBLE);

            } else {
                holder.bg_relative.setVisibility(View.VISIBLE);

            }
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each tap keeps three things in step: the package's database row, the Item's
                    // flag and the overlay.
                    if (item.getIs_lock() == 0) {

                        database.UpdateRecord(item.getPackagename(), 1);

                        objects.get(position).setIs_lock(1);

                        holder.bg_relative.setVisibility(View.VISIBLE);
                        ADLoardCounter++;

                        // With the counter starting at 0, the tenth toggle resets it and calls
                        // AdLoard. Ads are attempted every ten taps whichever way the apps are
                        // toggled.
                        if (ADLoardCounter >= 10) {
                            ADLoardCounter = 0;
                            AdLoard(context);
                        }


                    } else {
                        database.UpdateRecord(item.getPackagename(), 0);
                        objects.get(position).setIs_lock(0);

                        holder.bg_relative.setVisibility(View.INVISIBLE);
                        ADLoardCounter++;

                        if (ADLoardCounter >= 10) {
                            ADLoardCounter = 0;
                            AdLoard(context);
                        }
                    }
                    // Tells a running TimerService to read the locked apps again.
                    LoginPreferenceManager.SavebooleanData(context, Utills.PREFERENCE_ISUPDATE_DATABASE, true);

                    // The protect prompt appears only while no password has been saved.
                    if (LoginPreferenceManager.GetStringData(context, Utills.PASSWORD) == null) {

                        CustomSnackBarFoAppLockCounter(holder.linearLayout);
                    }
                }
            });


        }

    }


    @Override
    public int getItemCount() {
        return objects.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgAppicon, selected_img;
        private TextView txtAppname;
        private TextView appsize;
        LinearLayout linearLayout;
        FrameLayout frameLayout;
        RelativeLayout bg_relative;

        public ViewHolder(View v) {
            super(v);
            imgAppicon = (ImageView) v.findViewById(R.id.img_appicon);
            txtAppname = (TextView) v.findViewById(R.id.txt_appname);
            appsize = (TextView) v.findViewById(R.id.txt_appsize);
            linearLayout = (LinearLayout) v.findViewById(R.id.rootview_linearlayout);
            frameLayout = (FrameLayout) v.findViewById(R.id.framelayout_rootview);
            bg_relative = (RelativeLayout) v.findViewById(R.id.bg_relative);
            selected_img = (ImageView) v.findViewById(R.id.selected_img);
        }

    }

    public static class UserApp extends RecyclerView.ViewHolder {
        public RelativeLayout userapplayout;

        public UserApp(View v) {
            super(v);
            userapplayout = (RelativeLayout) v.findViewById(R.id.title_userapp);


            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lllp.leftMargin = Utills.getWidth(2);
            lllp.rightMargin = Utills.getWidth(2);
            lllp.topMargin = Utills.getHeight(3);
            lllp.bottomMargin = Utills.getHeight(1);

            userapplayout.setLayoutParams(lllp);

        }
    }


    @Override
    public int getItemViewType(int position) {

        // The Item's value is used directly as the view type, 1 for app rows and 2 for headers, as
        // onCreateViewHolder expects.
        return objects.get(position).isBannerAd();

    }

    /**
     * All sizes scale with screen width. Width serves for both sides of the icon and the selector,
     * so both stay square. At Width 1080 the cell is 270 wide, the icon 140 by 140 and the
     * selector 75 by 75.
     */
    public void ResizeLayout(ViewHolder holder) {
        //parent layout
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(Utills.getWidth(25), ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.frameLayout.setLayoutParams(lllp);
        //icon imageView layout
        LinearLayout.LayoutParams llpicon = new LinearLayout.LayoutParams(Utills.getWidth(13), Utills.getWidth(13));
        llpicon.gravity = Gravity.CENTER;
        holder.imgAppicon.setPadding(0, Utills.getHeight(1), 0, 0);
        holder.imgAppicon.setLayoutParams(llpicon);

        //selector layout
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(Utills.getWidth(7), Utills.getWidth(7));
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.selected_img.setLayoutParams(rllp);

    }


    /**
     * Builds the snackbar once and reuses it. Later calls only refresh the count or dismiss it
     * when no app remains locked.
     */
    public void CustomSnackBarFoAppLockCounter(View view) {

        if (snackbar == null) {
            // setDuration(30000) replaces LENGTH_LONG, so the prompt stays about 30 seconds.
            snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG).setDuration(30000);

            Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            // The default background and text are hidden, so only the custom counter view, added
            // at index 0, is seen.
            snackBarLayout.setBackgroundColor(Color.TRANSPARENT);

            // Hide the text
            TextView textView = snackBarLayout.findViewById(R.id.snackbar_text);
            textView.setVisibility(View.INVISIBLE);

            // Inflate our custom view
            LayoutInflater layoutInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View snackView = layoutInflater.inflate(R.layout.activity_protectapp_counter, null);

            // Configure the view
            button = (Button) snackView.findViewById(R.id.btn_protectcounter);


            unloakappconnter = database.GetTotalLockApp();
            button.setText("PROTECT (" + unloakappconnter + ")");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inte = new Intent(context, CheckLockPermission.class);
                    // The context is an Activity, but the flag still starts the permission screen
                    // in a new task.
                    inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(inte);

                }
            });
            snackBarLayout.addView(snackView, 0);


            snackbar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    isvisible = false;

                    unloakappconnter = database.GetTotalLockApp();


                    if (unloakappconnter > 0) {
                        button.setText("PROTECT (" + unloakappconnter + ")");


                    } else {
                        snackbar.dismiss();
                    }


                }

                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    // Copies the snackbar's real shown state rather than assuming true.
                    isvisible = snackbar.isShown();
                }
            });


        } else {
            // For a reused snackbar, only the label is updated, or the prompt is hidden when the
            // count has dropped to zero.
            unloakappconnter = database.GetTotalLockApp();
            if (unloakappconnter > 0) {
                button.setText("PROTECT (" + unloakappconnter + ")");


            } else {
                snackbar.dismiss();
            }

        }

        // Show is skipped while the snackbar is already showing, so repeat taps just update the
        // label, and when no app is locked.
        if (isvisible != true && unloakappconnter > 0) {
            snackbar.show();
        }
    }


    /**
     * The host calls this on resume. Once a password is saved, a showing prompt is taken down so
     * it doesn't linger after setup.
     */
    public void Onresume() {
        if (LoginPreferenceManager.GetStringData(context, Utills.PASSWORD) != null) {
            if (isvisible == true) {
                if (snackbar != null) {
                    snackbar.dismiss();
                }

            }
        }
    }


    public void AdLoard(Activity activity) {
        // Full-screen ads are shown only while the purchase flag is false.
        if (!LoginPreferenceManager.GetbooleanData(activity, Utills.ISAPPURCHASED)) {
            loadAds.showFullAd(activity);
        }

    }
}
