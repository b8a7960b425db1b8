package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/**
 * The start: plays the phone's part under Robolectric. It registers the stand-in providers and
 * puts one SMS and one call of the last hours in them, asks the package manager for the app's
 * launch intent, starts that activity and prints its screen, then each activity that one starts.
 * With -Dtype=NUMBER the user then types NUMBER into the screen's field and presses its button,
 * and the app is launched once more. With -Dpress=LABEL,LABEL the user then presses the buttons
 * of those labels in turn, and the screen is printed after each.
 * Run: mvn test -Dtest=Launcher [-Dtype=9876543210] [-Dpress="Report an SMS,Report a call"].
 * Not part of the app, nor of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        PhoneProvider.register();
        Context app = RuntimeEnvironment.getApplication();
        ContentValues sms = new ContentValues();
        sms.put("address", "AD-SHOPCO");
        sms.put("body", "Sale: 50% off today only");
        sms.put("date", System.currentTimeMillis() - 60 * 60 * 1000);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        ContentValues call = new ContentValues();
        call.put("number", "+911401234567");
        call.put("type", CallLog.Calls.INCOMING_TYPE);
        call.put("date", System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        call.put("duration", 65);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = show(launch);
        String typed = System.getProperty("type");
        if (typed != null) {
            View screen = shown.getWindow().getDecorView();
            System.out.println("typed " + typed + ", pressed the button");
            ((EditText) find(screen, v -> v instanceof EditText)).setText(typed);
            find(screen, v -> v instanceof Button).performClick();
            follow();
            System.out.println("launched again");
            shown = show(launch);
        }
        for (String label : System.getProperty("press", "").split(",")) {
            if (!label.isEmpty()) {
                View screen = shown.getWindow().getDecorView();
                System.out.println("pressed " + label);
                find(screen, v -> v instanceof Button && label.equals(((Button) v).getText().toString())).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                print(screen);
            }
        }
    }

    /** Starts the activity that the intent names, prints its screen and follows on; returns the last. */
    private Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() brings each activity to resumed at once and leaves the one before it running,
        // whereas on a phone starting an activity pauses the previous one.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        Activity next = follow();
        return next != null ? next : activity;
    }

    private Activity follow() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null ? show(next) : null;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0 || text.getHint() != null) {
                String shown = text.length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
