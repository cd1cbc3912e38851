/*
 * Static Android helpers used across the app: preferences kept in one private file named
 * "NourDubai", fragment swapping, keyboard control, screen-size arithmetic, duration and date
 * formatting, file copies into app-private directories, form checks, dialogs and a country
 * allow/deny test. The class holds no fields. The only state shared between methods is that
 * preferences file, which AllowCountry reads through getPref. Several time helpers (timeStampGMT,
 * ConvertToDate, isScheduleFuture) move parsed times back four hours, and isScheduleFuture
 * compares the result with findGMTTime. The dialog helpers need an Activity context that is not
 * finishing.
 */
package quanenia.nourdubai.global;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import quanenia.nourdubai.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class for Common Methods
 */

public class Utils {

    /*
   *
   * Save Preferences
   * */
    public static void setBooleanPref(String key, boolean value, Context context) {
        // apply writes asynchronously. Booleans share the "NourDubai" file with the string
        // preferences, so one key must hold a single type; reading it as the other type throws
        // ClassCastException.
        context.getSharedPreferences("NourDubai", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /*
    *
    * Retrieve Preferences
    * */
    public static boolean getBooleanPref(String key, Context context) {
        try {
            // A missing key gives false. A non-boolean value under the key throws, and the catch
            // also turns that into false.
            return context.getSharedPreferences("NourDubai", Context.MODE_PRIVATE).getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Save Preferences
     */
    public static void setPref(String key, String value, Context context) {
        // commit writes synchronously, unlike setBooleanPref. A null value is skipped rather than
        // stored, so clearing a key has to go through deletePref.
        if (value != null)
            context.getSharedPreferences("NourDubai", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getPref(String key, Context context) {
        // Returns null for a missing key. There is no catch here, so a boolean stored under the
        // same key throws ClassCastException to the caller.
        return context.getSharedPreferences("NourDubai", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Delete Preference
     */

    public static void deletePref(String key, Context context) {
        // A null key is ignored. Removing a key that is absent is harmless.
        if (key != null)
            context.getSharedPreferences("NourDubai", Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * validate your email address format.
     */
    public static boolean isEmailValid(CharSequence email) {
        // The whole sequence must match Android's built-in email pattern. A null argument throws
        // NullPointerException from matcher.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Check Network Availability
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetAvailable = false;
        // A null context skips the check and reports no network.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network.
            NetworkInfo info = cm.getActiveNetworkInfo();

            // Only a network that is connected counts, so one that is still connecting reports
            // false.
            if ((info == null || !info.isConnected())) {
                isNetAvailable = false;
            } else {
                isNetAvailable = true;
            }
        }
        return isNetAvailable;
    }

    /**
     * Replace a Fragment in FrameLayout
     *
     * @param activity
     * @param fragmentName
     * @param containerID
     * @param addToBackStack
     * @param extras
     */
    public static void pushFragment(FragmentActivity activity, String fragmentName, int containerID, boolean addToBackStack, Bundle extras) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The animations apply to operations added after this call, so they must be set before
        // replace. The four values cover enter, exit, pop-enter and pop-exit.
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        // fragmentName must be a simple class name inside the fragments package.
        // Fragment.instantiate builds it by reflection and throws at runtime if the class is
        // missing or lacks a public no-argument constructor.
        String path = "quanenia.nourdubai.fragments." + fragmentName;
        Fragment fragment = Fragment.instantiate(activity, path);
        // The arguments are attached before the fragment is added, while setArguments is still
        // allowed on the new instance.
        if (extras != null) fragment.setArguments(extras);
        fragmentTransaction.replace(containerID, fragment);
        if (addToBackStack) {
            try {
                // The entry is named after the fragment, so a later popBackStack with that name
                // can return to it. An IllegalStateException from a transaction that disallows the
                // back stack is only printed.
                fragmentTransaction.addToBackStack(fragmentName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // commit runs asynchronously. It throws IllegalStateException if it is called after the
        // activity has saved its state.
        fragmentTransaction.commit();
    }

    /**
     * hide soft keyboard
     *
     * @param activity
     */
    public static void hidekeyboard(Activity activity) {
        // With no focused view nothing happens, and the window's soft-input mode is left unchanged
        // too.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            // Hiding the keyboard once is not enough: this mode keeps it hidden when the window
            // regains focus later.
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /*
    *
    * get duration in hh:mm:ss format
    * */

    public static String getFrameduration(long endtime) {

        // Hours are not wrapped at 24. For 3725 s this gives hours 1, minutes 62 - 60 = 2 and
        // seconds 3725 - 3600 - 120 = 5, so "01:02:05". For 90000 s it gives "25:00:00".
        long hours = (endtime) / 3600;
        long minutes = ((endtime) / 60) - (hours * 60);
        long seconds = (endtime) - (hours * 3600) - (minutes * 60);
        String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        return time;

    }

    /*
    *
    * get duration in mm format
    * */

    public static String getMinduration(long endtime) {
        String time = null;
        // Whole minutes, truncated and padded to at least two digits: 125 s becomes "02" and 6000
        // s becomes "100".
        long minutes = (endtime) / 60;
        time = String.format("%02d", minutes);
        return time;

    }

    /*
     * Width and Height configration to fit most of the devices
     */

    public static int getCellHeight5(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Integer division truncates at each step. For a 1080 px wide screen: (540 - 4) / 5 = 107,
        // times 3 = 321.
        int cellHeight = ((width / 2) - 4) / 5;
        return cellHeight * 3;
    }

    public static double getCellHeightFilm(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The result is 2/3 of the screen width as a double, e.g. 1080 becomes 720.0.
        double height = width / 1.5;
        return height;
    }

    public static int getCellWidthFilm(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Uses the same fifth as getCellHeight5 but times 4: a 1080 px width gives 107 * 4 = 428.
        int cellWidth = ((width / 2) - 4) / 5;
        return cellWidth * 4;
    }

    public static int getCellHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Sixths instead of fifths: a 1080 px width gives (536 / 6) = 89, times 3 = 267.
        int cellHeight = ((width / 2) - 4) / 6;
        return cellHeight * 3;
    }

    /*
        Get Screen Height and Screen Width
         */

    public static int getScreenHeight(Activity activity) {
        // Display.getSize reports the app's usable area, which can be smaller than the physical
        // panel, e.g. when system bars are excluded.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;

    }

    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;

    }

    /*
    *
    * To convert Seconds to hh mm
    * */

    public static String convertSecondsToHMm(long seconds) {

        // Hours wrap at 24 and seconds are dropped: 3725 s becomes "01h  02m ", with two spaces
        // and a trailing space, and 90000 s becomes "01h  00m ".
        long minutes = (seconds / 60) % 60;
        long hours = (seconds / 3600) % 24;
        String time = String.format("%02dh  %02dm ", hours, minutes);
        return time;

    }

    /**
     * Show No result error.
     */

    public static void showNoResultErrorIntegerResource(final Context mContext, final int message) {
        Log.e("getMessage() =", "" + message);
        // The context must be an Activity; any other non-null context throws ClassCastException
        // here. A finishing activity is skipped so no dialog is attached to a dying window.
        if (mContext == null || ((Activity) mContext).isFinishing())
            return;
        // message is a string resource id, so an id that does not exist throws
        // Resources.NotFoundException. The dialog cannot be cancelled by back or by an outside
        // touch, so only the OK button closes it; the empty listener relies on the button's own
        // dismissal.
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext).setCancelable(false).setMessage
                (mContext.getResources().getString(message)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();

    }


    /**
     * Convert a color int to a #RRGGBB hex string
     */

    public static String convertColorToHEX(int color) {
        // The mask drops the alpha byte and %06X pads to six upper-case digits: 0xFF112233 becomes
        // "#112233", and 0x0000FF becomes "#0000FF".
        String hexColor = String.format("#%06X", (0xFFFFFF & color));
        return hexColor;
    }

    /**
     * Copy a file from one path to another
     *
     * @param fromFile
     * @param toFile
     */
    public static void copyFile(String fromFile, String toFile) {

        try {

            File source = new File(fromFile);
            File destination = new File(toFile);

            // A missing source throws FileNotFoundException here, which the outer catch swallows,
            // so the caller gets no sign of failure.
            FileChannel src = new FileInputStream(source).getChannel();
            FileChannel dst = null;
            try {
                // FileOutputStream truncates an existing destination before the copy.
                dst = new FileOutputStream(destination).getChannel();
                src.transferTo(0, src.size(), dst);
            } finally {
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            }
        } catch (IOException e) {

        }
    }

    /**
     * Save a drawable resource, scaled to 90x90 PNG, into an internal directory
     */

    public static void saveImageTOSdcard(Context context, String outer_dir, int image_id, String image_name) {

        ContextWrapper cw;
        cw = new ContextWrapper(context.getApplicationContext());
        // getDir creates the named directory in the app's private storage if it does not exist
        // yet.
        File emoji_dir = cw.getDir(outer_dir, Context.MODE_PRIVATE);
        File emoji_file = new File(emoji_dir, image_name);

        // An existing file is kept as is. The image is forced to 90x90 without filtering, so the
        // aspect ratio is not preserved. Failures are only printed.
        if (!emoji_file.exists()) {
            Log.e("EmojiFile", emoji_file.getPath());
            FileOutputStream fos = null;
            try {

                // decodeResource can return null for a resource that is not a bitmap.
                // createScaledBitmap then throws, and the catch only prints it.
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), image_id);
                Bitmap resized = Bitmap.createScaledBitmap(b, 90, 90, false);
                fos = new FileOutputStream(emoji_file);

                resized.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Both bitmaps are recycled only after the PNG has been written. After recycle
                // they must not be drawn.
                b.recycle();
                resized.recycle();

            } catch (Exception e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

    }

    /**
     * outer_dir is an asset path read with AssetManager, and emoji_file is an absolute destination
     * path. The file is not placed in a directory.
     */
    public static void copyFileFromAssets(Context context, String outer_dir, String emoji_file) {
        InputStream in = null;
        OutputStream out = null;

        File file = new File(emoji_file);
        // An existing destination is kept as is, so the asset is copied at most once per path.
        if (file.exists()) {
            return;
        }

        try {
            in = context.getAssets().open(outer_dir);
            out = new FileOutputStream(new File(emoji_file));

            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy would stop every later copy, so it is removed.
            file.delete();
        } finally {
            // Each stream is closed separately, so a failure closing one does not leave the other
            // open.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
        }

    }

    /**
     * Method to delete the files of a local directory
     */

    public static void deleteDirectory(Context context, String directory_name) {
        ContextWrapper cw;

        cw = new ContextWrapper(context);
        // getDir creates the directory if it is missing, so the checks below then pass on an empty
        // directory.
        File emoji_dir = cw.getDir(directory_name, Context.MODE_PRIVATE);
        if (emoji_dir.isDirectory() && emoji_dir.exists()) {
            String[] children = emoji_dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    Log.e("Deleted File", "" + children[i]);
                    // Only direct children are deleted. A subdirectory that still has contents
                    // fails File.delete silently, and the directory itself is kept.
                    new File(emoji_dir, children[i]).delete();
                }
            }

        }
    }

    public static void deleteFile(String directoryPath) {
        File file = new File(directoryPath);
        if (file.exists()) {
            // File.delete removes a file or an empty directory and reports the result. A non-empty
            // directory returns false.
            boolean deleted = file.delete();

            Log.e("deleted", "" + deleted);
        }

    }

    /*
    * TO get Internal Directory
    * */

    public static String getInternalDir(Context context, String internalDir) {
        ContextWrapper cw;
        cw = new ContextWrapper(context.getApplicationContext());
        // The directory is created if absent, and its absolute path is returned as a string.
        File directory = cw.getDir(internalDir, Context.MODE_PRIVATE);

        Log.e("Directory", "" + directory.toString());
        return directory.toString();
    }

    public static String SaveInternalFile(Context context, String outer_dir, String video_name) {
        ContextWrapper cw;
        cw = new ContextWrapper(context.getApplicationContext());
        File emoji_dir = cw.getDir(outer_dir, Context.MODE_PRIVATE);
        // Only builds the path inside the private directory; the file itself is not created.
        File videoFile = new File(emoji_dir, video_name);

        Log.e("videoFile", "" + videoFile.toString());
        return videoFile.toString();
    }

    public static void toastShort(Context mContext, String toastString) {
        // Toast.makeText must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(mContext, toastString, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context mContext, String toastString) {
        Toast.makeText(mContext, toastString, Toast.LENGTH_LONG).show();
    }

    /**
     * Method to check all edittext's content.If its empty return false and
     * cursor focuses on particular edittext else true
     */

    public static boolean checkTextField(LinearLayout mLinearlayout, Context mContext) {

        try {

            // Only direct children are scanned, so EditTexts nested in other layouts are not
            // checked. The first empty field stops the scan.
            for (int i = 0; i < mLinearlayout.getChildCount(); i++) {
                View view = mLinearlayout.getChildAt(i);
                if (view instanceof EditText) {
                    EditText txtInput = (EditText) view;
                    // For an EditText at index 0 this is getChildAt(-1), which yields null, so an
                    // empty field ends in the catch. A non-TextView here throws ClassCastException
                    // at once. Either way the catch returns false.
                    TextView txtView = (TextView) mLinearlayout.getChildAt(i - 1);

                    if (txtInput.length() < 1) {

                        // The error text is the plz_enter string, a space and a quote, then the
                        // label taken from the preceding view.
                        txtInput.setError(mContext.getResources().getString(R.string.plz_enter) + " '" + txtView.getText().toString());
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static boolean checkTextFieldEmpty(LinearLayout mLinearlayout, Context mContext) {

        try {

            for (int i = 0; i < mLinearlayout.getChildCount(); i++) {
                View view = mLinearlayout.getChildAt(i);
                if (view instanceof EditText) {
                    EditText txtInput = (EditText) view;

                    // length counts characters, so a field holding only spaces passes.
                    if (txtInput.length() < 1) {

                        // A field with no hint throws NullPointerException, and a context that is
                        // not an Activity throws ClassCastException inside showNoResultError; both
                        // reach the catch and return false without any dialog.
                        showNoResultError(mContext,mContext.getResources().getString(R.string.plz_enter) + " '" + txtInput.getHint().toString() + "'");
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static void showNoResultError(final Context mContext, final String message) {
        Log.e("getMessage() =", "" + message);
        // Same Activity requirement and same dialog as showNoResultErrorIntegerResource, but
        // taking the text directly.
        if (mContext == null || ((Activity) mContext).isFinishing())
            return;
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext).setCancelable(false).setMessage
                (message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();

    }

    public static String timeStampGMT(String time) {
        String TimeGMT = "";
        try {
            // The parsed value falls on the epoch date in the default time zone. Parsing and
            // formatting both use that zone, so only the clock time matters.
            Date date = new SimpleDateFormat("HH:mm").parse(time);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The hour wraps across midnight: "02:30" becomes "22:30". Input that does not parse
            // returns "".
            cal.add(Calendar.HOUR_OF_DAY, -4);
            Date newTime = cal.getTime();
            long shiftTime = newTime.getTime();

            TimeGMT = new SimpleDateFormat("HH:mm").format(shiftTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return TimeGMT;
    }

    /*
    *
    * Get the Time Now
    * */

    public static String gettimeNow() {
        Date now = new Date();
        String dd = new SimpleDateFormat("dd", Locale.getDefault()).format(now);
        String mm = new SimpleDateFormat("MM", Locale.getDefault()).format(now);
        String yy = new SimpleDateFormat("yyyy", Locale.getDefault()).format(now);
        String HH = new SimpleDateFormat("HH", Locale.getDefault()).format(now);
        String mi = new SimpleDateFormat("mm", Locale.getDefault()).format(now);
        String ss = new SimpleDateFormat("ss", Locale.getDefault()).format(now);

        // The result follows the shape dd c MM c yyyy b HH a mm a ss, with the letters c, b and a
        // as separators and no spaces, in the device's zone.
        return dd + "c" + mm + "c" + yy + "b" + HH + "a" + mi + "a" + ss;
    }

    public static boolean addPermission(List<String> permissionsList, String permission, Activity activity) {
        // Below API 23 permissions are granted at install, so nothing is added and true is
        // returned.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // The caller passes the collected list to the permission request.
                permissionsList.add(permission);

                // Returns false when the system does not advise a rationale for a permission that
                // is not granted. A granted permission always returns true.
                if (!activity.shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    public static void openKeyBoard(Activity activity, View view) {
        if (view != null) {
            // Focus is cleared before the keyboard is requested for the view. SHOW_IMPLICIT lets
            // the system decline the request.
            view.clearFocus();
            InputMethodManager imgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    public static double round(double value) {
        // Rounds to two decimals with half going toward positive infinity: 1.234 gives 1.23, and
        // -0.125 gives -12.5, which rounds to -12, so -0.12.
        return Math.round(value * 100.0) / 100.0;
    }

    public static String getCurrentTimeStamp() {
        try {
            // Uses the default time zone and locale; the catch returns null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatChange(String inputdate, String inputpattern, String outpattern) {
        Date date = null;
        try {
            // Any pattern works. A bad pattern throws IllegalArgumentException and null input
            // throws NullPointerException; the generic catch turns both, like a ParseException,
            // into "".
            date = new SimpleDateFormat(inputpattern).parse(inputdate);
            return new SimpleDateFormat(outpattern).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * function to display time in hh:mm:ss format
     */
    public static String convertSecondsToHMmSs(long seconds) {

        long second = (seconds) % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / 3600) % 24;
        String time = String.format("%02d:%02d:%02d", hour, minute, second);
        return time;

    }

    /**
     * @param todayDate date in yyyy-MM-dd format
     * @return Arabic name of the day of week
     */

    public static String getDayNameInArabic(String todayDate) {
        // An input that does not parse leaves this "" as the result.
        String dayShortForm = "";
        try {

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;

            d = f.parse(todayDate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // DAY_OF_WEEK is read in the default time zone, the same zone the date was parsed in,
            // so the weekday matches the given calendar date.
            int todayDay = cal.get(Calendar.DAY_OF_WEEK);
            switch (todayDay) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    dayShortForm = "الأحد";
                    break;
                case Calendar.MONDAY:
                    // Current day is Monday
                    dayShortForm = "الاثنين";
                    break;
                case Calendar.TUESDAY:
                    dayShortForm = "الثلاثاء";
                    break;
                case Calendar.WEDNESDAY:
                    dayShortForm = "الأربعاء";
                    break;
                case Calendar.THURSDAY:
                    dayShortForm = "الخميس";
                    break;
                case Calendar.FRIDAY:
                    dayShortForm = "الجمعة";
                    break;
                case Calendar.SATURDAY:
                    dayShortForm = "السبت";
                    break;
            }

        } catch (ParseException e) {
            Log.v("Exception", e.getLocalizedMessage());

        }
        return dayShortForm;

    }

    /**
     * @param todayDate
     * @return day
     */
    public static String getDayNumber(String todayDate) {
        String day = "";
        try {

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;

            d = f.parse(todayDate);

            // Returns the two-digit day of the month. Input that does not parse returns "".
            day = (String) DateFormat.format("dd", d); // 20

        } catch (ParseException e) {
            Log.v("Exception", e.getLocalizedMessage());

        }
        return day;
    }

    /*
    * parse a date with the given pattern and return it shifted by -4 hours in HH:mm format
    * */

    public static String ConvertToDate(String date, String pattern) {
        String TimeGMT = "";

        // Same four-hour shift and "HH:mm" output as timeStampGMT, but the input pattern is chosen
        // by the caller, so a full date-time may be passed.
        SimpleDateFormat parser = new SimpleDateFormat(pattern);
        try {
            Date date_one = parser.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date_one);
            cal.add(Calendar.HOUR_OF_DAY, -4);
            Date newTime = cal.getTime();
            long shiftTime = newTime.getTime();

            TimeGMT = new SimpleDateFormat("HH:mm").format(shiftTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return TimeGMT;
    }

    public static boolean isScheduleFuture(String mCurrentDayStartTime, String mCurrentDayEndTime) {
        boolean hasStarted = false;

        // The schedule sends 24-hour times, so HH; hh would read a noon airing as midnight.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            Date mStartTime = parser.parse(mCurrentDayStartTime);
            Date mEndTime = parser.parse(mCurrentDayEndTime);

            Calendar calStartime = Calendar.getInstance();
            calStartime.setTime(mStartTime);
            // Start and end are both moved back four hours before being compared with the value
            // from findGMTTime.
            calStartime.add(Calendar.HOUR_OF_DAY, -4);
            Date newStartTime = calStartime.getTime();

            Calendar calEndtime = Calendar.getInstance();
            calEndtime.setTime(mEndTime);
            calEndtime.add(Calendar.HOUR_OF_DAY, -4);
            Date newEndTime = calEndtime.getTime();

            // Both shifted times are compared with the same instant.
            Date mLiveDate = findGMTTime();

            hasStarted = newStartTime.before(mLiveDate);
            boolean hasEnded = newEndTime.before(mLiveDate);

            // Only a schedule that has both started and ended is in the past
            if(hasStarted && hasEnded )
                return false;

        } catch (ParseException e) {
            e.printStackTrace();
            // A time that does not parse is treated as upcoming, so it is kept rather than
            // dropped.
            return true;
        }

        return true;
    }


    public static Date findGMTTime() {
        TimeZone tz = TimeZone.getDefault();
        // Returns the time zone offset (including daylight saving) in milli seconds.
        int offsetFromGMTInMillis = tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());

        // Converting the difference to Hour, Minute. Because our difference is in milliSeconds
        int offsetFromGMTHoursDiff = Math.abs((offsetFromGMTInMillis / (1000 * 60 * 60)));

        // For +5:30: 19800000 / 60000 = 330, and 330 % 60 = 30. For -3:30, -210 % 60 = -30, which
        // abs turns into 30.
        int offsetFromGMTMinsDiff = Math.abs((offsetFromGMTInMillis / (60 * 1000)) % 60);

        // Apply this difference to the Phone Date/Time.
        // This would give us the GMT
        Calendar gmt = Calendar.getInstance();

        // A positive offset is subtracted and any other offset is added, including zero, which
        // adds nothing. For -3:30 this adds 3 hours and 30 minutes.
        if (offsetFromGMTInMillis > 0) {
            gmt.add(Calendar.HOUR_OF_DAY, -offsetFromGMTHoursDiff);
            gmt.add(Calendar.MINUTE, -offsetFromGMTMinsDiff);
        } else {
            gmt.add(Calendar.HOUR_OF_DAY, +offsetFromGMTHoursDiff);
            gmt.add(Calendar.MINUTE, +offsetFromGMTMinsDiff);
        }

        return gmt.getTime();
    }

    public static String ConvertDateToHM(String date, String pattern) {
        String TimeGMT = "";

        SimpleDateFormat parser = new SimpleDateFormat(pattern);
        try {
            Date date_one = parser.parse(date);
            // Reformats to "HH:mm" with no shift, unlike ConvertToDate.
            TimeGMT = new SimpleDateFormat("HH:mm").format(date_one.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return TimeGMT;
    }


    /*
    *
    * Compare iterator for finding out today's date
    *
    * */

    public static String findOutTodayDate(Iterator<String> iterator) {

        try {
            while (iterator.hasNext()) {
                String dateString = iterator.next();
                // parse reads from the start of the string and ignores trailing text, so a
                // "yyyy-MM-dd HH:mm" entry is compared by its date part.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Date firstDate = sdf.parse(dateString);
                // Today is formatted and parsed again, which gives local midnight, the same form
                // as the parsed entry.
                Date secondDate = sdf.parse(sdf.format(Calendar.getInstance().getTime().getTime()));

                if (secondDate.equals(firstDate)) {
                    // Returns the first matching entry and leaves the rest of the iterator unread.
                    // An unparseable entry ends the search with "" even if a later entry matches.
                    return dateString;

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    public static boolean findOutNextSchedulesFromNowTime(String mTime) {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date firstDate = sdf.parse(mTime);

            // Unlike isScheduleFuture, the device's local time is compared with no shift.
            Date secondDate = Calendar.getInstance().getTime();

            // Strictly after: a time equal to now, or one that does not parse, returns false.
            if (firstDate.after(secondDate))
                return true;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Dim the image of the row at the given position and show the others fully opaque
     *
     * @param position
     * @param mLinearlayout
     */


    public static void setAlpha(int position, LinearLayout mLinearlayout) {
        for (int i=0;i<mLinearlayout.getChildCount();i++){
            // Each child must be a LinearLayout whose first child is a TableRow, or the casts
            // throw ClassCastException.
            LinearLayout linearLayoutRow=(LinearLayout)mLinearlayout.getChildAt(i);
            TableRow tableRow=(TableRow)linearLayoutRow.getChildAt(0);
            View view= tableRow.getChildAt(0) ;
            if(view instanceof ImageView){
                ImageView imageView=(ImageView)view;

                if(i==position)
                {
                    // ImageView.setAlpha(int) takes 0 to 255, so 128 draws the chosen row at about
                    // half opacity. A position outside the range leaves every image at 255.
                    imageView.setAlpha(128);
                }
                else {
                    imageView.setAlpha(255);
                }
            }

        }
    }

    public static ArrayList<Integer> getWidthImg(Activity activity){
        ArrayList<Integer> widthHeightArray=new ArrayList<>();
        Display display=activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = activity.getResources().getDisplayMetrics().density;
        // Width in dp: 1080 px at density 3.0 gives 360 dp, so [286, 317]. 1440 px at density 2.0
        // gives 720 dp, so [772, 857].
        float dpWidth  = outMetrics.widthPixels / density;

// Every finite width falls into one of these ranges, so the list holds two values. Widths below
// 320 dp get the same pair as 320 to 480.
if (dpWidth < 320) {

    widthHeightArray.add(286);
    widthHeightArray.add(317);
}
else if((dpWidth>=320 )&& (dpWidth<480)){
    widthHeightArray.add(286);
    widthHeightArray.add(317);
}
else if((dpWidth>=480 )&& (dpWidth<720)){
    widthHeightArray.add(579);
    widthHeightArray.add(643);
}
else if(dpWidth>=720){
    widthHeightArray.add(772);
    widthHeightArray.add(857);
}

return widthHeightArray;
    }

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the scale from the 160 dpi baseline: at 480 dpi, 10 dp becomes 30
        // px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel: at 480 dpi, 30 px becomes 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static boolean AllowCountry(String allow, String countries, Context context)
    {
        // Any value of allow other than "allowed" or "not_allowed", including null, keeps this
        // true.
        boolean isAllowedCountry= true;
        try {

            // If no country code is stored, toLowerCase below throws NullPointerException whenever
            // countries is non-null. The catch then returns the true set above.
            String countryCode = Utils.getPref(Constants.PREF_COUNTRY_CODE,context);
            if (allow!=null && allow.equalsIgnoreCase("not_allowed")) {
                if (countries==null){
                    isAllowedCountry=true;
                }
                else if(countries.toLowerCase().contains(countryCode.toLowerCase())) {
                    return isAllowedCountry=false;
                }
                else
                    isAllowedCountry=true;
            }
            else if(allow!=null && allow.equalsIgnoreCase("allowed")){
                if (countries!=null){
                    // With "allowed", only a code found in countries passes. A null list blocks
                    // every country.
                    if (countries.toLowerCase().contains(countryCode.toLowerCase())) {
                        return isAllowedCountry=true;
                    }
                    else
                        isAllowedCountry=false;
                }
                else
                {
                    isAllowedCountry=false;
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
     return  isAllowedCountry;
    }

    /**
     * Show a message dialog.
     */
    public static void showMessage(Context context, String message) {
        // Unlike the other dialog helpers, a context that is not an Activity is checked first and
        // skipped instead of throwing.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        // Uses the app's own R.string.ok rather than the platform's android.R.string.ok.
        AlertDialog.Builder alert = new AlertDialog.Builder(context).setCancelable(false).setMessage(message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();

    }

    public static int setPaddingBOX(double height){
        // Checks run from the largest threshold down and each bound is exclusive: 8 returns 28,
        // 1.5 returns 40, and any height at or below 1.1 returns 47.
        if(height>8){
            return 25;
        }
        else if(height>5){
            return 28;
        }
        else if(height>4){
            return 30;
        }
        else if(height>2){
            return 33;
        }
        else if(height>1.8){
            return 35;
        }
        else if(height>1.6){
            return 38;
        }
        else if(height>1.4){
            return 40;
        }
        else if(height>1.3){
            return 42;
        }
        else if(height>1.1){
            return 44;
        }
        else
            return 47;
    }
}
