// Start launcher (host part, not a test; asserts nothing): starts the REST and game-server stand-ins, launches
// the manifest's launcher activity under Robolectric, follows the activities it starts, and prints each screen's
// texts and writes a PNG of it under target/start/.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.game.GameServer;
import standin.rest.RestStandin;

import static org.robolectric.Shadows.shadowOf;

public class Start {
    public static void main(String[] args) throws Exception {
        setIfAbsent("jdk.net.hosts.file", "stubs/hosts");
        setIfAbsent("javax.net.ssl.trustStore", "stubs/standin.p12");
        setIfAbsent("javax.net.ssl.trustStorePassword", "standin");
        setIfAbsent("robolectric.usePreinstrumentedJars", "false");
        GameServer game = new GameServer(Integer.getInteger("standin.gamePort", 0));
        RestStandin rest = new RestStandin();
        rest.setGamePort(game.getPort());
        rest.verbose = Boolean.parseBoolean(System.getProperty("standin.verbose", "true"));
        rest.start();
        System.out.println("stand-ins: REST https on 127.0.0.1:" + rest.getPort() + ", game server on 127.0.0.1:" + game.getPort());
        try {
            Result r = new JUnitCore().run(Request.aClass(Screens.class));
            for (Failure f : r.getFailures()) System.out.println("start stopped: " + f.getTrace());
        } finally {
            rest.stop();
            game.close();
        }
        System.exit(0);
    }

    private static void setIfAbsent(String key, String value) {
        if (System.getProperty(key) == null) System.setProperty(key, value);
    }

    /**
     * Robolectric with org.apache.http taken from httpclient: the sandbox otherwise prefers android-all's few legacy
     * org.apache.http classes, and DefaultHttpClient then fails on https (IncompatibleClassChangeError).
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError { super(testClass); }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
        }
    }

    /** Runs inside Robolectric's sandbox; settings come as system properties (standin.activity, standin.seconds). */
    @RunWith(Runner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {
        private final File dir = new File(System.getProperty("standin.out", "target/start"));
        private final List<View> otherDecors = new ArrayList<>();
        private String lastScreen = "", lastToast;
        private int shots;

        @Test
        public void run() throws Exception {
            dir.mkdirs();
            if (System.getProperty("standin.qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("standin.qualifiers"));
            Intent intent;
            String name = System.getProperty("standin.activity");
            if (name != null) {
                intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            } else {
                intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                if (intent == null) { System.out.println("the manifest names no launcher activity"); return; }
            }
            ActivityController<? extends Activity> ctl = launch(intent);
            show(ctl.get());
            long end = System.currentTimeMillis() + 1000L * Integer.getInteger("standin.seconds", 30);
            while (System.currentTimeMillis() < end && shots < 40) {
                try {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                } catch (RuntimeException e) {
                    System.out.println("the app stopped on the main thread:");
                    e.printStackTrace(System.out);
                    show(ctl.get());
                    return;
                }
                Thread.sleep(50);
                String toast = ShadowToast.getTextOfLatestToast();
                if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + (lastToast = toast));
                Intent next = shadowOf(ctl.get()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    show(ctl.get());
                    Activity old = ctl.get();
                    otherDecors.add(old.getWindow().getDecorView());
                    if (old.isFinishing()) ctl.pause().stop().destroy(); else ctl.pause().stop();
                    ctl = launch(next);
                } else if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    // The user answers the system's permission prompt with "Allow".
                    String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                    System.out.println("permission prompt answered Allow: " + java.util.Arrays.toString(names));
                    shadowOf(ctl.get().getApplication()).grantPermissions(names);
                    ctl.get().onRequestPermissionsResult(shadowOf(ctl.get()).getNextStartedActivityForResult().requestCode, names, new int[names.length]);
                } else if (next != null) {
                    System.out.println("started outside the app: " + next);
                }
                show(ctl.get());
            }
        }

        @SuppressWarnings("unchecked")
        private ActivityController<? extends Activity> launch(Intent intent) throws Exception {
            System.out.println("== starts " + intent.getComponent().getClassName());
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        }

        /** Prints the texts of the activity's window and of the windows over it, and a PNG of them, when they changed. */
        private void show(Activity a) throws Exception {
            View decor = a.getWindow().getDecorView();
            List<View> windows = new ArrayList<>();
            windows.add(decor);
            for (View v : WindowManagerGlobal.getInstance().getWindowViews())
                if (v != decor && !otherDecors.contains(v) && v.getVisibility() == View.VISIBLE && v.getWidth() > 0) windows.add(v);
            StringBuilder texts = new StringBuilder();
            for (View w : windows) {
                if (w != decor) texts.append("  -- window over it\n");
                collect(w, texts);
            }
            String screen = a.getClass().getName() + "\n" + texts;
            if (screen.equals(lastScreen)) return;
            lastScreen = screen;
            File png = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
            System.out.println("== screen " + shots + ": " + a.getClass().getName() + " (" + png + ")");
            System.out.print(texts);
            if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return;
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            decor.draw(canvas);
            for (View w : windows) {
                if (w == decor) continue;
                canvas.drawColor(Color.argb(150, 0, 0, 0));
                int save = canvas.save();
                canvas.translate((bmp.getWidth() - w.getWidth()) / 2f, (bmp.getHeight() - w.getHeight()) / 2f);
                w.draw(canvas);
                canvas.restoreToCount(save);
            }
            try (OutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        }

        private static void collect(View v, StringBuilder out) {
            if (!v.isShown()) return;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String id = "";
                try { if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException ignored) { }
                CharSequence text = t.getText(), hint = t.getHint();
                if (text.length() > 0 || hint != null)
                    out.append("  [").append(v.getClass().getSimpleName()).append(id).append("] ").append(text)
                            .append(hint != null && text.length() == 0 ? "(hint: " + hint + ")" : "").append('\n');
            }
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
