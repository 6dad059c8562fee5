package com.rensalor.gfccernay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of the README's start command (build/start.sh), not a test: starts the app's
 * launcher activity as a phone's launcher does, follows the screens it opens, prints the one that
 * shows and saves it as target/screen.png. With -Demail=ADDRESS it logs in with that e-mail first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        String email = System.getProperty("email");
        if (email != null && activity.findViewById(R.id.email_input) != null) {
            final Button button = activity.findViewById(R.id.login_button);
            await(button::hasOnClickListeners);
            ((EditText) activity.findViewById(R.id.email_input)).setText(email);
            button.performClick();
            final Activity login = activity;
            await(() -> shadowOf(login).peekNextStartedActivity() != null);
            activity = start(shadowOf(login).getNextStartedActivity());
        }
        long until = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > until);

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: target/screen.png");
    }

    /**
     * Starts the activity of the Intent and, while it hands on to another screen at once (as the
     * launcher does), that one.
     */
    private static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && activity.isFinishing() ? start(next) : activity;
    }
}
