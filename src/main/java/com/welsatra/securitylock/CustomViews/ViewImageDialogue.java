/*
 * Opens a full-screen black dialog and has Glide load the url into its image view, with a
 * placeholder until the load ends. DiskCacheStrategy.ALL keeps both the source and the resized
 * image on disk, so the same url opens again from disk.
 */
package com.welsatra.securitylock.CustomViews;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welsatra.securitylock.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Full-screen dialog showing the image at url; a tap on it or back closes it.
 */
public class ViewImageDialogue {
    Activity activity;
    String url;
    Dialog dialog;

    public ViewImageDialogue(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void show() {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_viewimage);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ImageView imgViewimage = (ImageView) dialog.findViewById(R.id.img_viewimage);
        // Glide.with(activity) ties the request to the activity's lifecycle, so the load stops if
        // the activity is destroyed.
        Glide.with(activity).load(url)
                .placeholder(R.drawable.background_album_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgViewimage);
        // Only taps on the image view close it; back also works because the dialog is cancelable.
        imgViewimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }
}
