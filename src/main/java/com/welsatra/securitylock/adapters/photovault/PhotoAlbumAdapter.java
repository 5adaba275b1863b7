/*
 * A RecyclerView adapter for the album list, where each cell shows up to four preview photos from
 * a FolderItem's Path list. Addall replaces the whole data set and redraws it. Tapping a cell
 * opens InnerPhotoAlbumActivity and passes the item's bucket_id as the "bucketid" extra.
 * DisplayPhotos fills all four image slots on every bind.
 */
package com.welsatra.securitylock.adapters.photovault;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.applockmenubar.applock.photovault.InnerPhotoAlbumActivity;
import com.welsatra.securitylock.classes.FolderItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Owned by the adapter: Addall copies entries into it, so later changes to the caller's list
     * do not show up here.
     */
    ArrayList<FolderItem> objects=new ArrayList<>();
    Activity activity;
    int counter = 0;
    public PhotoAlbumAdapter(Activity activity)
    {
        this.activity = activity;
    }
    /**
     * Clearing before adding means repeated calls replace the contents instead of piling them up.
     * notifyDataSetChanged redraws every cell, since no positions are reported.
     */
    public void  Addall(ArrayList<FolderItem> result)
    {
        this.objects.clear();
        this.objects.addAll(result);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_grid_view_adapter, null);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        final  ViewHolder holder=((ViewHolder) viewHolder);
        // The item is captured at bind time, so the click opens the album this cell was bound to.
        final FolderItem item=objects.get(i);
        ArrayList<String> paths = item.Path;
        Log.e("*******8", String.valueOf(paths));
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, InnerPhotoAlbumActivity.class);
                // The bucket id travels under the key "bucketid"; the opened activity reads it
                // back by that key.
                intent.putExtra("bucketid",item.bucket_id);
                activity.startActivity(intent);
            }
        });
         // The list's own size is passed as length, which keeps every get inside DisplayPhotos
         // within range.
         DisplayPhotos(holder, paths, paths.size());
    }
    @Override
    public int getItemCount() {
        return objects.size();
    }
    public static class ViewHolder  extends RecyclerView.ViewHolder
    {
        private ImageView img_one;
        private ImageView img_two;
        private ImageView img_three;
        private ImageView img_four;
        LinearLayout rootview;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_one = itemView.findViewById(R.id.img_one);
            img_two = itemView.findViewById(R.id.img_two);
            img_three = itemView.findViewById(R.id.img_three);
            img_four = itemView.findViewById(R.id.img_four);
            rootview=itemView.findViewById(R.id.rootview);

        }
    }
    /**
     * The first min(length, 4) slots get photos in list order, and the rest get the placeholder
     * loaded as their image. For example, length 2 puts paths 0 and 1 into img_one and img_two and
     * placeholders into img_three and img_four. Every slot is set explicitly because holders are
     * recycled, and a slot left alone would keep a photo from an album bound earlier. Paths beyond
     * the fourth are ignored, and length must not exceed the list size.
     */
    public void DisplayPhotos(ViewHolder holder, ArrayList<String> valuestringlist, int length)
    {
        Log.e("array size",""+valuestringlist.size());
        // A boxed resource id, which Glide loads as a drawable resource.
        Integer defaultbackground=R.drawable.background_album_placeholder;
        if (length >= 4) {
            Uri uri_photo_second1 = Uri.fromFile(new File(valuestringlist.get(0)));
            Glide.with(activity).load(uri_photo_second1).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_one);
            Uri uri_photo_second2 = Uri.fromFile(new File(valuestringlist.get(1)));
            Glide.with(activity).load(uri_photo_second2).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_two);
            Uri uri_photo_second3 = Uri.fromFile(new File(valuestringlist.get(2)));
            Glide.with(activity).load(uri_photo_second3).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_three);
            Uri uri_photo_second4 = Uri.fromFile(new File(valuestringlist.get(3)));
            Glide.with(activity).load(uri_photo_second4).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_four);

        } else if (length >= 3) {
            Uri uri_photo_second1 = Uri.fromFile(new File(valuestringlist.get(0)));
            Glide.with(activity).load(uri_photo_second1).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_one);
            Uri uri_photo_second2 = Uri.fromFile(new File(valuestringlist.get(1)));
            Glide.with(activity).load(uri_photo_second2).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_two);
            Uri uri_photo_second3 = Uri.fromFile(new File(valuestringlist.get(2)));
            Glide.with(activity).load(uri_photo_second3).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_three);
            Glide.with(activity).load(defaultbackground).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_four);
        } else if (length >= 2) {
            Uri uri_photo_second1 = Uri.fromFile(new File(valuestringlist.get(0)));
            Glide.with(activity).load(uri_photo_second1).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_one);
            Uri uri_photo_second2 = Uri.fromFile(new File(valuestringlist.get(1)));
            Glide.with(activity).load(uri_photo_second2).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_two);
            Glide.with(activity).load(defaultbackground).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_three);
            Glide.with(activity).load(defaultbackground).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_four);

        } else if (length >= 1) {

            Uri uri_photo_second1 = Uri.fromFile(new File(valuestringlist.get(0)));
            Glide.with(activity).load(uri_photo_second1).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_one);
            Glide.with(activity).load(defaultbackground).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_two);
            Glide.with(activity).load(defaultbackground).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_three);
            Glide.with(activity).load(defaultbackground).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_four);

        } else if (length <= 0) {
            Glide.with(activity).load(defaultbackground).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_one);
            Glide.with(activity).load(defaultbackground).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_two);
            Glide.with(activity).load(defaultbackground).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_three);
            Glide.with(activity).load(defaultbackground).centerCrop().placeholder(R.drawable.background_album_placeholder).into(holder.img_four);
        }

    }
}
