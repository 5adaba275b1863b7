/*
 * Lists app items as rows of icon, name and checkbox, and keeps a list of selected package names
 * that starts from a JSON string array passed to the constructor. Each bind rebuilds the row's
 * views in code, sets the checkbox from the selection list and then attaches a listener that adds
 * or removes the package name. Every fifth change to the selection may show a full-screen ad.
 * ClickONsaveButton hands the selection list to ProfileDialogue, or shows a toast when nothing is
 * selected.
 */
package com.welsatra.securitylock.adapters.userprofile;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.securitylock.CustomViews.ProfileDialogue;
import com.welsatra.securitylock.R;
import com.welsatra.securitylock.Utility.LoadAds;
import com.welsatra.securitylock.Utility.LoginPreferenceManager;
import com.welsatra.securitylock.Utility.Utills;
import com.welsatra.securitylock.classes.Item;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class InnerProfileAdapter extends RecyclerView.Adapter<InnerProfileAdapter.ViewHolder> {
    Activity context;
    ArrayList<Item> objects;
    String Profilename;
    Typeface myTypeface;
    String data;
    /**
     * Counts checkbox changes that altered the selection; on reaching 5 it is reset to 0 and
     * AdLoard runs, so with no purchase an ad can show on the 5th, 10th, 15th change.
     */
    int ADLoardCounter = 0;
    LoadAds loadAds;
    /**
     * Selected package names, seeded by LoardDataArray, changed by the checkbox listener and
     * passed as this same list to ProfileDialogue.
     */
    ArrayList<String> datarray;


    /**
     * A null data string leaves the selection empty; otherwise it must be a JSON array of strings.
     */
    public InnerProfileAdapter(Activity context, ArrayList<Item> objects, String Profilename, String data) {
        this.context = context;
        this.objects = objects;
        this.Profilename = Profilename;
        this.data = data;
        loadAds = LoadAds.getInstance(context);
        myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Light.otf");
        datarray = new ArrayList<String>();
        LoardDataArray(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; LoardLayout later sets the root layout's params itself.
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_userprofile, null);
        return new ViewHolder(rowItem);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Must run first: it replaces holder.appicon, appname and checkbox with new views, so the
        // lines below fill the views of this bind.
        LoardLayout(holder, position);
        final Item item = objects.get(position);
        holder.appicon.setImageBitmap(item.getIcon());
        holder.appname.setText(item.getAppname());
        // The checkbox is new and has no listener yet, so setting its state here changes nothing
        // in datarray.
        if (datarray.contains(item.getPackagename())) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        holder.checkbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag is position + 1, set in LoardLayout, so this check matches only the
                // checkbox built for this position.
                int id = (int) buttonView.getTag();
                if (((id - 1) == position)) {
                    if (isChecked) {
                        datarray.add(item.getPackagename());
                        ADLoardCounter++;
                        if (ADLoardCounter >= 5) {
                            ADLoardCounter = 0;
                            AdLoard(context);
                        }
                    } else {
                        // Unchecking counts toward the ad only when the name was in the list and
                        // got removed.
                        if (datarray.contains(item.getPackagename())) {
                            int index = datarray.indexOf(item.getPackagename());
                            datarray.remove(index);
                            ADLoardCounter++;
                            if (ADLoardCounter >= 5) {
                                ADLoardCounter = 0;
                                AdLoard(context);
                            }

                        }
                    }
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Opens the dialog with the live selection list; with no selection it only shows a long toast.
     */
    public void ClickONsaveButton() {
        if (datarray.size() > 0) {
            ProfileDialogue profileDialogue = new ProfileDialogue(context, datarray, Profilename);
            profileDialogue.Show();
        } else {
            Toast.makeText(context, "No any app selected", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the recycled row and builds fresh views, so views from an earlier bind never stack
     * up; the row height is Utills.getHeight(10).
     */
    public void LoardLayout(final ViewHolder holder, final int position) {
        holder.rlt_rootview.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utills.getHeight(10));
        holder.rlt_rootview.setLayoutParams(layoutParams);

        holder.appicon = new ImageView(context);
        // This id is the anchor that the name's RIGHT_OF rule below refers to.
        holder.appicon.setId(position + 1);
        holder.appicon.setImageResource(R.drawable.ic_launcher);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(Utills.getWidth(12), Utills.getWidth(14));
        iconParams.leftMargin = Utills.getHeight(2);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.appicon.setLayoutParams(iconParams);


        holder.appname = new TextView(context);
        holder.appname.setId(position + 1);
        holder.appname.setText("Almost there ");
        holder.appname.setTextColor(context.getResources().getColor(R.color.splash_screen_text_color));
        // Example: with a scaledDensity of 2.0, 9 sp becomes 18 px.
        int sp = 9; // text size in sp
        // The sp value is scaled to pixels once and set in pixels.
        float fpixels = context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity * sp;
        holder.appname.setTextSize(TypedValue.COMPLEX_UNIT_PX, fpixels);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nameParams.addRule(RelativeLayout.RIGHT_OF, holder.appicon.getId());
        nameParams.leftMargin = Utills.getHeight(4);
        holder.appname.setTypeface(myTypeface);
        // Caps the shown name at 20 characters, shown on at most two lines.
        holder.appname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        holder.appname.setMaxLines(2);
        holder.appname.setLayoutParams(nameParams);


        ContextThemeWrapper Mywrapper = new ContextThemeWrapper(context, R.style.MyCheckBox);

        holder.checkbox = new CheckBox(Mywrapper);
        holder.checkbox.setId(position);
        // Read back by the checkbox listener to match the box with its bound position.
        holder.checkbox.setTag(position + 1);
        holder.checkbox.setClickable(true);
        RelativeLayout.LayoutParams checkboxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        checkboxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        checkboxParams.addRule(RelativeLayout.CENTER_VERTICAL);
        checkboxParams.rightMargin = Utills.getHeight(2);
        holder.checkbox.setLayoutParams(checkboxParams);

        holder.rlt_rootview.addView(holder.checkbox);
        holder.rlt_rootview.addView(holder.appname);
        holder.rlt_rootview.addView(holder.appicon);
    }

    /**
     * Parses the JSON array with Gson and appends each string in order to datarray.
     */
    private void LoardDataArray(String data) {

        if (data != null) {
            ArrayList<String> listData = new ArrayList<String>();
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            listData = gson.fromJson(data, type);
            for (int i = 0; i < listData.size(); i++) {
                datarray.add(listData.get(i));
            }

        }
    }


    /**
     * Only the root layout comes from the inflated row; the icon, name and checkbox are set by
     * LoardLayout on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlt_rootview;
        private ImageView appicon;
        private TextView appname;
        private CheckBox checkbox;


        public ViewHolder(View item) {
            super(item);
            rlt_rootview = (RelativeLayout) item.findViewById(R.id.rlt_rootview);
        }
    }

    /**
     * Shows a full-screen ad only when the stored purchase flag is false.
     */
    public void AdLoard(Activity activity) {
        boolean appPurchased = LoginPreferenceManager.GetbooleanData(activity, Utills.ISAPPURCHASED);
        if (!appPurchased) {
            loadAds.showFullAd(activity);
        }
    }
}
