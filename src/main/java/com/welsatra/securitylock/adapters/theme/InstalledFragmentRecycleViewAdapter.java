/*
 * Shows installed theme images from a list of paths and marks the active one. The constructor
 * opens the Database and reads the current theme path. Binding highlights the cell whose path
 * matches that path, ignoring case. A tap calls the database's deactivate-all and activate-by-path
 * methods, remembers the tapped path, redraws every cell so the old highlight goes, and starts
 * TimerService with a START action.
 */
package com.welsatra.securitylock.adapters.theme;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Database;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.bg_service.TimerService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class InstalledFragmentRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<String> objects = new ArrayList<String>();
    Context context;
    Database database;
    String ActiveThemePath = null;

    public InstalledFragmentRecycleViewAdapter(Context context, ArrayList<String> objects) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so Addall's clear and refill also change the
        // caller's list.
        this.objects = objects;
        database = new Database(context);
        // The database stays open for the tap handlers, which write the new active theme to it.
        database.Open();
        ActiveThemePath = database.GetCurrentThemePath();
    }

    public void Addall(ArrayList<String> themes) {
        objects.clear();
        objects.addAll(themes);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.theme_greidview_adapter, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolder(view);
        Resize((ViewHolder) vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        final ViewHolder holder = (ViewHolder) vh;
        Glide.with(context)
                .load(objects.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(holder.imgTheme);



        holder.relativeLayout_selected_bg.setVisibility(View.GONE);
        // The match ignores case, so a path differing only in letter case still counts as the
        // active theme.
        if (ActiveThemePath.equalsIgnoreCase(objects.get(position))) {
            holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
        } else {
            holder.relativeLayout_selected_bg.setVisibility(View.GONE);
        }


        holder.imgTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                database.tbltheme_DeActiveAllTheme();
                database.tbltheme_ActiveThemeByPath(objects.get(position));
                holder.relativeLayout_selected_bg.setVisibility(View.VISIBLE);
                // Updating the remembered path before notifyDataSetChanged makes the rebind move
                // the highlight to this cell and hide it everywhere else.
                ActiveThemePath = objects.get(position);
                InstalledFragmentRecycleViewAdapter.this.notifyDataSetChanged();

                // Sends TimerService the START action only after the database calls for the new
                // theme have run.
                context.startService(new Intent(context, TimerService.class).putExtra("performaction", "START"));
            }
        });

    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgTheme;
        private RelativeLayout rootview;
        RelativeLayout relativeLayout_selected_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imgTheme = (ImageView) itemView.findViewById(R.id.img_theme);
            this.rootview = (RelativeLayout) itemView.findViewById(R.id.rootview);
            this.relativeLayout_selected_bg = (RelativeLayout) itemView.findViewById(R.id.relativelayout_bg);
        }
    }

    /**
     * One params instance is set on both the root and the overlay, so the overlay gets the same
     * size and centering as the cell it covers.
     */
    public void Resize(ViewHolder holder) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utills.getWidth(34), Utills.getHeight(32));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.rootview.setLayoutParams(params);
        holder.relativeLayout_selected_bg.setLayoutParams(params);
    }
}
