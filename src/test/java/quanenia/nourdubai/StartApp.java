/*
 * Builds the activity named by the launch intent, finds the first VideoView in its view tree and
 * calls that view's completion listener directly, as if the clip had ended. It then advances the
 * main looper's clock by 2 s so the delayed start runs, and builds whichever activity the splash
 * started. That screen's visible, non-empty texts are printed depth-first, and its decor view is
 * drawn into an ARGB bitmap and written as a PNG.
 */
package quanenia.nourdubai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a launch, run by start.sh (not part of the test run): starts the launcher
 * activity, completes the intro clip as the device's player would, waits the app's 2 s, starts
 * the activity that was asked for, and prints that screen with a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launcher);
        // Depth-first search returns the first match, or null if the splash has no VideoView,
        // which would make the next line throw.
        VideoView intro = find(splash.getWindow().getDecorView(), VideoView.class);
        // A null MediaPlayer is passed, so the listener must not use its argument.
        shadowOf(intro).getOnCompletionListener().onCompletion(null);
        // idleFor moves the looper clock forward and runs delayed tasks due within those 2 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity is null if the splash started nothing; start would then throw.
        Activity screen = start(shadowOf(splash).getNextStartedActivity());

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The decor view must already have been laid out with a nonzero size, or createBitmap
        // rejects the dimensions.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws. The file is named
        // after the screen class, so each run overwrites the previous shot of the same screen.
        String file = System.getProperty("user.dir") + "/target/" + screen.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The intent must be explicit, because getComponent supplies the class name; the cast is
        // unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is tested before its children, so an outer match wins over one nested
        // inside it.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, even children that are marked
        // visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
