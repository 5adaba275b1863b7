/*
 * Static helpers and shared constants for the rest of the app. The string constants serve as keys
 * and settings that other classes read. Screen width and height are cached in static fields by
 * getScreenResolution, and the percentage helpers scale against them. So that call must come
 * before any layout sizing. The remaining methods convert between bitmaps, drawables, byte arrays,
 * pixels and readable sizes, restyle view trees and download images.
 */
package com.welsatra.securitylock.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class Utills {


    public static String WALLPAPER_URL = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&format=json&photoset_id=72157678806702590&extras=url_m%2C+url_o%2C+url_l%2C+url_s&per_page=10&nojsoncallback=1";

    public static String BASE_URL = "http://securitylock.example/total_security/Api_total_security/";
             public static String THEME_URL = "http://theme.example/totalsecurity_api/api_v1/";

    public static String SDCARD_PATH = Environment.getExternalStorageDirectory()
            + File.separator + ".BestTotalSecurity123/";
    /**
     * These strings are keys. The adapter, for example, passes PASSWORD,
     * PREFERENCE_ISUPDATE_DATABASE and ISAPPURCHASED to LoginPreferenceManager.
     */
    public static final String LOGIN_PREFERENCE_KEY_QUESTIONS = "securityquestion";
    public static final String LOGIN_PREFERENCE_KEY_ANSWER = "securityanswer";
    public static final String LOGIN_PREFERENCE_KEY_DEVICETOKEN = "devicetoken";
    public static final String LOCK_TYPE = "locktype";
    public static final String PROFILE_DATA = "profiledata";
    public static int PATTERNLOCK = 1;
    public static String LOGIN_PREFERENCE = "totalsecuritydetals";
    public static String PIN_SELECT = "pinselect";

    public static String PATTERN_SELECT = "patternselect";
    public static String PATTERN_UNSELECT = "patternunselect";
    public static String Pin_UNSELECT = "pinunselect";
    public static String IS_DATABASE_NULL = "isdatabasenullornot";
    public static int PINLOCK = 0;
    public static final String APP_INSTALL_ALERT = "appinstallalert";
    public static final String PASSWORD = "password";
    public static final String ACTIVE_LOCKER = "activelocker";
    public static final String HIDE_APPICON = "hideappicon";

    public static String PREFERENCE_APP_LOCKEDORNOT_STATUS = "lockornot";
    public static int BACKGROUNDBG = 2;
    public static String BACKGROUNDIMAGE = "backgroundimage";
    /**
     * Both stay 0 until getScreenResolution runs, so getWidth and getHeight return 0 before then.
     */
    public static int Hieght, Width;
    public static String PREFERENCE_ISUPDATE_DATABASE="isdatabseupdate";
    public static String Theme_Screenshot="themedesign";
    public static String ISPERMISSIONGRANTED="ispermissiongranted";
    public static String ISSECURITYQUESTTIONSET="issecurityquestionset";
    public static String ACTULPHOTOSPATHLIST="actualphotospathlist";
    public static String ACTULVIDEOSPATHLIST="actualvideospathlist";
    public static String THEME_APPLY_NOTIFIER="themeapplynotifier";
    public static String ISAPPURCHASED="isapppurchased";
    public static String ISASKPERMISSIONDIALOGUE="askpermission";
    public static final String ISNOTIFICATIONALARAMSET = "isalaramset";
    public static final String FEATUREDTHEMERESPONSE = "featurethemeresponse";


    /**
     * Takes a percentage of the cached screen width, truncated toward zero. With Width 1080, 25
     * gives 270, and 13 gives 140.4, which becomes 140.
     */
    public static int getWidth(float per) {

        return (int) (per * Width / 100);
    }


    /**
     * Same as getWidth, but against the cached height. With Hieght 1920, 3 gives 57.6, which
     * becomes 57.
     */
    public static int getHeight(float per) {

        return (int) (per * Hieght / 100);
    }


    /**
     * Overwrites the shared Width and Hieght with the default display's pixel size. Every later
     * getWidth and getHeight call depends on it.
     */
    public static void getScreenResolution(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        Width = displayMetrics.widthPixels;
        Hieght = displayMetrics.heightPixels;


        android.util.Log.e("=>Device Width=>",Width+"=> Device Hieght=>"+Hieght);
    }


    /**
     * Picks the unit as floor(log base 1024 of size). 1536 gives a group of 1, so 1536/1024 = 1.5
     * formats as "1.5 KB". 500 gives group 0, so "500 B". Zero or negative input returns "0" with
     * no unit.
     */
    public static String getReadableSize(long size) {
        if (size <= 0) {
            return "0";
        } else {
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
            // The pattern keeps at most one decimal place and adds thousands grouping, so 1023.96
            // B formats as "1,024 B".
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0d, digitGroups)) + " " + units[digitGroups];
        }
    }

    /**
     * Walks the view tree depth-first. Groups recurse into each child, and TextView leaves,
     * subclasses included, get the font. The typeface is created on every call, recursive ones
     * too, and that sits outside the try, so a failure to load it is not caught here. Exceptions
     * inside the walk are swallowed.
     */
    public static void overrideFonts(final Context context, final View v) {
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/helvetica-normal.ttf");
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                TextView textView = (TextView) v;
                textView.setTypeface(mTypeface);

            }

        } catch (Exception e) {

        }

    }

    public static byte[] ConvertImgtoByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The bytes round-trip through
        // ConvertByteArrayToImage.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap ConvertByteArrayToImage(byte[] image) {
        // Returns null when the bytes cannot be decoded as an image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public static Bitmap changeImageColor(Bitmap sourceBitmap, int bitmap_color)
    {
        // A new mutable bitmap of the source's size, which the source is drawn onto.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        // Each RGB channel is multiplied by the matching channel of bitmap_color over 255, then
        // the add value 1 is added, which raises only blue by one. So white pixels take
        // bitmap_color, black stays black and alpha is unchanged.
        paint.setColorFilter(new LightingColorFilter(bitmap_color, 1));

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return resultBitmap;
    }

    public static Drawable covertBitmapToDrawable( Context context, Bitmap bitmap )
    {
        // Passing the Resources lets the drawable report a size scaled to the screen density.
        return new BitmapDrawable( context.getResources(), bitmap );
    }


    public static Bitmap convertDrawableToBitmap(Drawable drawableImage) {
    // A BitmapDrawable hands back its own bitmap rather than a new one.
    if (drawableImage instanceof BitmapDrawable) {
        return ((BitmapDrawable) drawableImage).getBitmap();
    } else {
        // Other drawables are rendered at their intrinsic size. Drawables with no intrinsic size
        // report -1, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(drawableImage.getIntrinsicWidth(), drawableImage.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw() paints only within the bounds, so without this the bitmap would stay blank.
        drawableImage.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawableImage.draw(canvas);
        return bitmap;
    }
}



    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Multiplies by the density and rounds. At density 2.75, 16 dp becomes 44 px.
        return Math.round(dp * density);
    }


    //Downloads and decodes a bitmap from the given url
    public static Bitmap getBitmapFromURL(String urlstring) {
        // Any IOException from the URL, the connect or the read is printed and turns into null.
        // decodeStream also returns null for bytes that are not an image. The network work runs on
        // the calling thread.
        try {
            URL url = new URL(urlstring);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream is closed and the connection let go, whether the read succeeds or fails.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


}
