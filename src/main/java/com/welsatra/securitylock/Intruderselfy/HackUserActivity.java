/*
 * Displays stored intruder records, each as a photo, an app label and a timestamp, and lets the
 * user wipe them all. onCreate binds the views, wires the close and delete buttons, then calls
 * setAdapter. setAdapter reads every record from Database, switches between the list and an
 * empty-state text, and installs a fresh customAdapter. The delete button removes the picture
 * folder and the database rows, then calls setAdapter again so the screen reflects the empty
 * store.
 */
package com.welsatra.securitylock.Intruderselfy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.Database;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HackUserActivity extends AppCompatActivity {


    ListView listview;
    TextView textview;
    /**
     * Shown only while at least one record exists, hidden together with the list otherwise.
     */
    ImageButton delete1;

    ImageView ivCancel;
    RelativeLayout lay_header;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hack);
        listview = (ListView) findViewById(R.id.list);
        textview = (TextView) findViewById(R.id.textview);
        delete1 = (ImageButton) findViewById(R.id.delete1);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);
        lay_header = (RelativeLayout) findViewById(R.id.lay_header);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        delete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Folder under the public Pictures directory where the record photos live; files
                // go first, then the database rows, so the reload below sees no records.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/TotalSecurity" + "/" + "hackImages" + "/";
                DeleteRecursive(new File(path));
                Database database = new Database(getApplicationContext());
                database.Open();
                database.deleteHack();
                database.close();
                // Re-queries the now empty table, which hides the list and delete button and shows
                // the text view.
                setAdapter();
            }
        });
        setAdapter();
    }


    /**
     * Row adapter that keeps its own list instead of handing it to ArrayAdapter's storage.
     */
    public class customAdapter extends ArrayAdapter<Hack> {
        Context mContext;
        LayoutInflater mInflater;
        List<Hack> mList = new ArrayList<Hack>();

        public customAdapter(Context context, List<Hack> list) {
            // No list is passed to super, so the base class holds nothing; getCount below reports
            // mList's size instead.
            super(context, R.layout.list_hack);
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A new row is inflated only when there is none to recycle; its child views are cached
            // in a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_hack, null);

                holder = new ViewHolder();
                holder.front = (ImageView) convertView.findViewById(R.id.front);
                holder.app = (TextView) convertView.findViewById(R.id.app);
                holder.time = (TextView) convertView.findViewById(R.id.time);

                convertView.setTag(holder);
            }
            else
                holder = (ViewHolder) convertView.getTag();

            Hack hack = mList.get(position);
            String packagename = hack.getApp();
            String path = hack.getPath();
            Glide.with(mContext)
                    .load("file://" + path)
                    .placeholder(R.drawable.background_album_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.front);

            Log.e("==========>",hack.getTimestamp());
            holder.time.setText(hack.getTimestamp());

            try {
                String appTitle;
                final PackageManager pm = getApplicationContext().getPackageManager();
                // Turns the stored package name into the installed app's label, for example a
                // package name into its display title.
                appTitle = (String) pm.getApplicationLabel(pm.getApplicationInfo(packagename, PackageManager.GET_META_DATA));
                holder.app.setText(appTitle);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Clears the label so a recycled row does not keep the previous record's app name
                // when the package is not installed.
                holder.app.setText("");
            }
            return convertView;
        }

    }

    private class ViewHolder {
        ImageView front;
        TextView app, time;
    }
    public void setAdapter(){
        Database database = new Database(getApplicationContext());
        database.Open();
        List<Hack>hacks = database.getHacks();
        database.close();

        // An empty result hides both the list and the delete button and shows the empty-state
        // text.
        if(hacks.size() > 0){
            listview.setVisibility(View.VISIBLE);
            delete1.setVisibility(View.VISIBLE);
            textview.setVisibility(View.GONE);
        }else {
            listview.setVisibility(View.GONE);
            delete1.setVisibility(View.GONE);
            textview.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every call rather than updating the existing one.
        customAdapter adapter = new customAdapter(getApplicationContext(),hacks);


        listview.setAdapter(adapter);
    }





    /**
     * Depth-first: children are removed before their parent because File.delete only removes empty
     * directories, e.g. hackImages/a.jpg goes before hackImages.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();
    }
}
