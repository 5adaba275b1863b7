/*
 * Shows theme previews from ThemeResponse entries and reacts to taps on them. Addall appends the
 * given themes and redraws. Each bound cell loads its theme image with Glide. On a tap, it opens
 * the store page of the theme's package if the theme is active, or shows a "Coming soon" toast
 * otherwise.
 */
package com.welsatra.securitylock.adapters.theme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.classes.ThemeResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class FeatureFragmentRecyclViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<ThemeResponse> objects= new ArrayList<ThemeResponse>();
    Context context;
    public FeatureFragmentRecyclViewAdapter(Context context)
    {
        this.context=context;
        objects=new ArrayList<ThemeResponse>();
    }


    public void Addall(ArrayList<ThemeResponse> themes)
    {
        // Appends without clearing, so calling Addall twice with the same list shows every theme
        // twice.
        objects.addAll(themes);
        Log.e("====>>>","Array size->"+objects.size());
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with the parent but not attached, because RecyclerView attaches the view
        // itself.
        View view = inflater.inflate(R.layout.theme_greidview_adapter, parent, false);
         RecyclerView.ViewHolder vh = new ViewHolder(view);
        Resize((ViewHolder)vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
    {
        final ViewHolder viewHolder=(ViewHolder)vh;
        final ThemeResponse themeResponse=objects.get(position);
        // DiskCacheStrategy.ALL caches both the downloaded and the resized image; dontAnimate
        // skips the fade-in, so reused cells swap images at once.
        Glide.with(context)
                .load(themeResponse.getTheme_image())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(viewHolder.imgTheme);
        viewHolder.imgTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isactive equal to 1 counts as available; any other value leads to the
                // toast.
                if(themeResponse.getIsactive()==1)
                {
                    // The details URL is built from the package name, and ACTION_VIEW lets the
                    // system choose a store app or a browser to open it.
                    String url = "https://play.google.com/store/apps/details?id="+themeResponse.getPackage_name();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
                else
                {
                    Toast.makeText(context,"Coming soon",Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    public int getItemCount()
    {
        return objects.size();
    }
    protected class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView imgTheme;
        private RelativeLayout rootview;
        public ViewHolder(View itemView)
        {
            super(itemView);
           this.imgTheme=(ImageView)itemView.findViewById(R.id.img_theme);
            this.rootview=(RelativeLayout)itemView.findViewById(R.id.rootview);
        }
    }

    /**
     * RelativeLayout params with CENTER_IN_PARENT take effect only if rootview's parent is a
     * RelativeLayout; every cell gets the same size.
     */
    public void Resize(ViewHolder holder)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utills.getWidth(34), Utills.getHeight(32));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.rootview.setLayoutParams(params);
    }
}
