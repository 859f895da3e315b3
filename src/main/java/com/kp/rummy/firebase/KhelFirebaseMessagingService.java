/*
 * Turns incoming Firebase data messages into system notifications for the app, and stores
 * refreshed push tokens in default shared preferences. A message whose data carries CleverTap
 * markers or an mp_message key is copied into an Intent. readInboundIntent parses it into a
 * NotificationData holding text, icon, image URL, up to three action buttons and a launch Intent
 * for each; buildNotification wraps those Intents in PendingIntents and makeNotification builds
 * the notification. Deep links open the lobby, the table screen already open, or any app that
 * handles the URI. With an image URL, posting moves to GetXMLTask, which downloads the bitmap off
 * the main thread and posts a big-picture notification through the mutable instance fields,
 * written under the service's lock.
 */
package com.kp.rummy.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.kp.rummy.KhelPlayActivity_;
import com.kp.rummy.KhelPlayApp;
import com.kp.rummy.LobbyActivity_;
import com.kp.rummy.R;
import com.kp.rummy.TwentyOneCard_;
import com.kp.rummy.utility.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KhelFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Set on each message in onMessageReceived before anything else runs; getNotificationBuilder
     * on Android O and later, and bigImageNotification, both call it, so they depend on a message
     * having arrived first.
     */
    private NotificationManager manager;
    /**
     * The intent most recently forwarded by onMessageReceived; GetXMLTask copies it at
     * construction, so the deferred notification takes its sound from its own payload even if a
     * later message overwrites this field.
     */
    Intent infoIntent;

    /**
     * Shared state read by bigImageNotification; makeNotification and GetXMLTask.onPostExecute
     * assign these under the service's lock before it reads them.
     */
    PendingIntent mIntent, mIntentOne, mIntentTwo, mIntentThree;
    Context mContext;
    NotificationData mNotificationData;


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("KhelFirebaseMessaging", "onNewToken : " + token);
        // Stores the token under "GCM Registration ID", paired with the integer 110 under
        // "Application Version"; apply updates memory at once and writes to disk asynchronously.
        SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putString("GCM Registration ID", token);
        editor.putInt("Application Version", 110);
        editor.apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("KhelFirebaseMessaging", "onMessageReceived : " + remoteMessage.getData().toString());
        try {
            // Must be fetched before handleNotificationIntent runs, since both the channel setup
            // and the big-image path call manager directly.
            manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Only data payloads are handled; a message whose data map is empty is logged and
            // dropped.
            if (remoteMessage.getData().size() > 0) {
                Bundle extras = new Bundle();
                // Copies every pair into a Bundle, the type that CleverTapAPI.getNotificationInfo
                // and Intent extras both take.
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    String key = entry.getKey(), val = entry.getValue();
                    extras.putString(key, val);
                }
                // Try to render Push notification from CleverTap, or one in the mp_ key format
                if (CleverTapAPI.getNotificationInfo(extras).fromCleverTap || extras.containsKey("mp_message")) {
                    // Kept in the field as well as passed on, because the image task and
                    // bigImageNotification later read the sound setting from it.
                    infoIntent = new Intent();
                    infoIntent.putExtras(extras);
                    handleNotificationIntent(getApplicationContext(), infoIntent);

                }
            }
        } catch (Throwable throwable) {
            // A malformed payload or a runtime error from the SDK ends here, so one bad message
            // does not take down the service.
            throwable.printStackTrace();
            Log.d("MYFCMLIST", "Error parsing FCM message", throwable);
        }
    }

    private void handleNotificationIntent(Context context, Intent intent) {
        Notification notification = buildNotification(context.getApplicationContext(), intent);
        // Null means either no message text was found, or a big-image notification was deferred
        // and GetXMLTask will post it.
        if (notification != null) {
            Random random = new Random();
            // A random id keeps each notification separate in the shade; a repeated id would
            // replace the one already shown.
            int notificationId = random.nextInt();
            manager.notify(notificationId, notification);
        }
    }

    private Notification buildNotification(Context context, Intent intent) {
        NotificationData notificationData = readInboundIntent(context, intent);
        // readInboundIntent returns null when the payload has no message text, so nothing is
        // shown.
        if (notificationData == null) {
            return null;
        }
        // All four PendingIntents share one request code drawn per notification, so matching
        // intents from separate notifications resolve to separate PendingIntents, and
        // FLAG_UPDATE_CURRENT only updates extras within one notification.
        int requestCode = new Random().nextInt();
        // PendingIntent matching ignores extras, so within one notification two intents with equal
        // action, data and component, such as default lobby intents for buttons without deep
        // links, resolve to the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, notificationData.intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, requestCode, notificationData.actionButtonOne, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, requestCode, notificationData.actionButtonTwo, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent3 = PendingIntent.getActivity(context, requestCode, notificationData.actionButtonThree, PendingIntent.FLAG_UPDATE_CURRENT);
        // Built before makeNotification decides whether to defer; on the image path this builder
        // is discarded and bigImageNotification builds another.
        Notification.Builder notificationBuilder = getNotificationBuilder(context, intent);
        return makeNotification(context, notificationBuilder, pendingIntent, pendingIntent1, pendingIntent2, pendingIntent3, notificationData);

    }

    /**
     * Chooses the sound from the wzrk_sound extra and returns a builder carrying it, set on the
     * builder on older Android or through a newly created channel on O and later.
     */
    private Notification.Builder getNotificationBuilder(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // The default sound stays unless wzrk_sound names a raw resource that exists.
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
        try {
            if (extras.containsKey("wzrk_sound")) {
                Object soundPayload = extras.get("wzrk_sound");
                if (soundPayload instanceof String) {
                    String soundName = (String) soundPayload;
                    // The string "true" asks for the default sound, which is already set.
                    if (soundName.equals("true")) {
                        sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
                    } else if (!soundName.isEmpty()) {
                        // trim the extension (.mp3, .ogg, .wav) if present
                        if (soundName.contains(".mp3") || soundName.contains(".ogg") || soundName.contains(".wav")) {
                            // Drops the last four characters, so "chime.mp3" becomes "chime", the
                            // extension-less name that raw resources are looked up by.
                            soundName = soundName.substring(0, soundName.length() - 4);
                        }
                        // A name with no matching raw resource keeps the default sound instead of
                        // a URI that would not resolve.
                        boolean isSoundLocal = isExistSoundFile(context, soundName);
                        if (isSoundLocal) {
                            sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);
                        }

                    }
                }
            }
        } catch (Throwable ignored) {
            // Any failure while reading the payload falls back to the default sound.
            sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
        }

        // Before Android O the sound is set per notification on the builder; from O on it belongs
        // to the channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Notification.Builder notificationBuilder = new Notification.Builder(context);
            notificationBuilder.setSound(sound);
            return notificationBuilder;

        } else {

            NotificationChannel notificationChannel;
            Random random = new Random();
            // Each call creates a channel with a fresh id, KPR plus a random int, because a
            // channel keeps the sound it was created with and reusing one id would ignore a
            // different sound in a later message. All these channels share the visible name
            // KhelPlayRummy and high importance.
            notificationChannel = new NotificationChannel("KPR" + random.nextInt(), "KhelPlayRummy", NotificationManager.IMPORTANCE_HIGH);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setSound(sound, audioAttributes);
            manager.createNotificationChannel(notificationChannel);

            return new Notification.Builder(context, notificationChannel.getId());
        }

    }

    /**
     * Reads one of three payload formats into NotificationData, or returns null when no message
     * text is found.
     */
    private NotificationData readInboundIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        String deepLinkPN = null, deepLinkThree = null, deepLinkTwo = null, deepLinkOne = null;
        String iconName = null,
                url = null, message = null,
                actionTextOne = null,
                actionTextTwo = null,
                actionTextThree = null;
        CharSequence title = null;
        // A "message" extra holding JSON with kh_ keys takes priority over both other formats.
        String message1 = intent.getStringExtra("message");
        if (message1 != null) {
            try {
                JSONObject jsonObject = new JSONObject(message1);
                // getString throws on a missing key, so order matters: without kh_message nothing
                // more is read and message stays null, giving no notification; without kh_title
                // the text and deep link are kept and the title falls back to the app name.
                message = jsonObject.getString("kh_message");
                deepLinkPN = jsonObject.optString("kh_deeplink", null);
                title = jsonObject.getString("kh_title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A wzrk_pn extra selects the CleverTap format: nm fills the text, nt the title,
            // wzrk_dl the tap link and wzrk_bp the image URL.
            if (intent.getExtras().get("wzrk_pn") != null) {
                message = intent.getExtras().getString("nm");
                deepLinkPN = intent.getExtras().getString("wzrk_dl");
                title = intent.getExtras().getString("nt");
                url = intent.getExtras().getString("wzrk_bp");
                String actionString = intent.getExtras().getString("wzrk_acts");
                try {
                    // wzrk_acts is a JSON array of objects with l as label and dl as deep link; at
                    // most three are read and later entries are ignored. An entry without l still
                    // adds a button with an empty label, since optString returns "" there. If
                    // parsing throws partway, buttons read before the failure are kept.
                    JSONArray jArray = new JSONArray(actionString);
                    if (jArray.length() > 0) {
                        actionTextOne = jArray.getJSONObject(0).optString("l");
                        deepLinkOne = jArray.getJSONObject(0).optString("dl", null);
                        if (jArray.length() > 1) {
                            actionTextTwo = jArray.getJSONObject(1).optString("l");
                            deepLinkTwo = jArray.getJSONObject(1).optString("dl", null);

                        }
                        if (jArray.length() > 2) {
                            actionTextThree = jArray.getJSONObject(2).optString("l");
                            deepLinkThree = jArray.getJSONObject(2).optString("dl", null);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                // Otherwise the mp_ keys are used; this format carries an icon name and at most
                // two buttons, so deepLinkThree stays null.
                message = intent.getExtras().getString("mp_message");
                deepLinkPN = intent.getExtras().getString("mp_cta");
                title = intent.getExtras().getString("mp_title");
                iconName = intent.getExtras().getString("mp_icnm");
                url = intent.getExtras().getString("mp_image_url");
                actionTextOne = intent.getExtras().getString("mp_action_one_text");
                actionTextTwo = intent.getExtras().getString("mp_action_two_text");
                deepLinkOne = intent.getExtras().getString("mp_action_one_action");
                deepLinkTwo = intent.getExtras().getString("mp_action_two_action");
            }

            Utils.log("NotificationMixpanel", "message = " + message + " Imageurlstring = " + url + "Button 1" + deepLinkOne + "Button 2" + deepLinkTwo + "Button 3" + deepLinkThree + "Image Deep" + deepLinkPN);
        }

        // The app name becomes the title whenever the payload gives none.
        if (title == null) {
            title = context.getString(R.string.app_name);
        }

        // Body text is required; without it the caller shows nothing.
        if (message == null) {
            return null;
        }

        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }

        // Icon order: the one named by the payload, then the application's own icon, then the
        // platform default; the code treats -1 as not found.
        int resId = Utils.getAppIconResourceID(iconName);
        if (resId == -1 && appInfo != null) {
            resId = appInfo.icon;
        }
        if (resId == -1) {
            resId = android.R.drawable.sym_def_app_icon;
        }

        if (title == null && appInfo != null) {
            title = pm.getApplicationLabel(appInfo);
        }
        if (title == null) {
            title = context.getString(R.string.gcm_default_msg);
        }
        // Every intent is built even without a deep link, where the default lobby intent is used,
        // so the tap target and all three button intents are non-null. Each carries the whole
        // payload as extras.
        Intent main = buildNotificationIntent(context, deepLinkPN, intent.getExtras());
        Intent one = buildNotificationIntent(context, deepLinkOne, intent.getExtras());
        Intent two = buildNotificationIntent(context, deepLinkTwo, intent.getExtras());
        Intent three = buildNotificationIntent(context, deepLinkThree, intent.getExtras());
        return new NotificationData(resId, title, message, main, url, actionTextOne, actionTextTwo, actionTextThree, one, two, three);
    }

    private boolean isExistSoundFile(Context context, String soundName) {
        // getIdentifier returns 0 when no raw resource of that name exists in this package.
        return context.getResources().getIdentifier(soundName, "raw", context.getPackageName()) > 0;
    }

    private Intent buildNotificationIntent(Context context, String intentExtra, Bundle extras) {
        // A null link gives a null URI, which getActivityIntent turns into the default lobby
        // intent.
        Uri intentUri = intentExtra != null ? Uri.parse(intentExtra) : null;
        return getActivityIntent(context, extras, intentUri);
    }

    private Intent getActivityIntent(Context context, Bundle extras, Uri launchUri) {
        final Intent launchIntent;
        if (launchUri == null) {
            launchIntent = getDefaultIntent(context);
        } else {
            String scheme = launchUri.getScheme();
            String host = launchUri.getHost();

            if (TextUtils.equals(scheme, "khelplay") &&
                    TextUtils.equals(host, "khelDeepLink")) {

                final String path = launchUri.getLastPathSegment();
                // A cashGame link with a query string goes to a table screen only while
                // KhelPlayApp.currentActivity names KhelPlayActivity_ or TwentyOneCard_; from
                // anywhere else, such as the lobby, it opens LobbyActivity_ with the URI as data.
                if (TextUtils.equals(path, "cashGame") && launchUri.getQuery() != null &&
                        (TextUtils.equals(KhelPlayActivity_.class.getSimpleName(), KhelPlayApp.currentActivity) ||
                                TextUtils.equals(TwentyOneCard_.class.getSimpleName(), KhelPlayApp.currentActivity))) {
                    launchIntent = getTableActivityIntent(context, extras, launchUri);
                } else {
                    launchIntent = new Intent(Intent.ACTION_VIEW, launchUri, context, LobbyActivity_.class);
                    launchIntent.putExtras(extras);
                    // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing LobbyActivity_
                    // and finishes the activities above it, instead of stacking a new instance.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            } else {
                launchIntent = new Intent(Intent.ACTION_VIEW);
                launchIntent.setData(launchUri);
            }
        }
        return launchIntent;
    }

    @NonNull
    private Intent getTableActivityIntent(Context context, Bundle extras, Uri launchUri) {
        final Intent launchIntent;
        int cardType = 0;
        try {
            // A missing or non-numeric cards value makes parseInt throw NumberFormatException,
            // null included, leaving cardType 0.
            cardType = Integer.parseInt(launchUri.getQueryParameter("cards"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The current activity wins over the cards value, so the link reaches the screen already
        // open.
        if (TextUtils.equals(KhelPlayActivity_.class.getSimpleName(), KhelPlayApp.currentActivity)) {
            launchIntent = new Intent(Intent.ACTION_VIEW, launchUri, context, KhelPlayActivity_.class);
        } else if (TextUtils.equals(TwentyOneCard_.class.getSimpleName(), KhelPlayApp.currentActivity)) {
            launchIntent = new Intent(Intent.ACTION_VIEW, launchUri, context, TwentyOneCard_.class);
        } else {
            // With neither screen current, cards 21 or 27 choose TwentyOneCard_; any other value,
            // including 0, chooses KhelPlayActivity_.
            if (cardType == 21 || cardType == 27) {
                launchIntent = new Intent(Intent.ACTION_VIEW, launchUri, context, TwentyOneCard_.class);
            } else {
                launchIntent = new Intent(Intent.ACTION_VIEW, launchUri, context, KhelPlayActivity_.class);
            }
        }

        launchIntent.putExtras(extras);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return launchIntent;
    }

    private Intent getDefaultIntent(Context context) {
        Intent launchIntent;
        launchIntent = new Intent(context, LobbyActivity_.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        launchIntent.setAction(Intent.ACTION_VIEW);
        // Marks the launch with a default_intent of 1, an extra the deep-link intents do not
        // carry.
        launchIntent.putExtra("default_intent", 1);
        return launchIntent;
    }

    /**
     * Builds a big-text notification from the data, or starts GetXMLTask and returns null when an
     * image URL is present.
     */
    private Notification makeNotification(Context mContext, Notification.Builder notificationBuilder, PendingIntent mIntent, PendingIntent mIntentOne, PendingIntent mIntentTwo, PendingIntent mIntentThree, NotificationData mNotificationData) {
        // These fields are read by bigImageNotification; the task sets its own copies back under
        // this lock before calling it.
        synchronized (this) {
            // The parameters shadow the fields of the same names: the this. assignments write the
            // fields, while the bare names below read the parameters.
            this.mContext = mContext;
            this.mNotificationData = mNotificationData;
            this.mIntent = mIntent;
            this.mIntentOne = mIntentOne;
            this.mIntentTwo = mIntentTwo;
            this.mIntentThree = mIntentThree;
        }
        Bitmap bitmap = null;

        // A big image is downloaded first and posted later from the task
        if (mNotificationData.url != null && !mNotificationData.url.equalsIgnoreCase("")) {
            String url = mNotificationData.url;
            // The task gets its own copies, including the current infoIntent, because another
            // message may overwrite the fields before the download finishes.
            new GetXMLTask(mContext, mNotificationData, mIntent, mIntentOne, mIntentTwo, mIntentThree, infoIntent).execute(url);
            return null;
        } else {
            bitmap = BitmapFactory.decodeResource(this.mContext.getResources(),
                    mNotificationData.icon);
        }


        // The small icon is always this fixed drawable; the resolved icon appears only as the
        // large icon.
        notificationBuilder.setSmallIcon(R.drawable.notificationicon);
        notificationBuilder.setLargeIcon(bitmap);
        notificationBuilder.setTicker(mNotificationData.message);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentTitle(mNotificationData.title);
        notificationBuilder.setContentText(mNotificationData.message);
        if (mIntent != null) {
            notificationBuilder.setContentIntent(mIntent);
        }
        // Each non-null label adds a button, in order one, two, three; a null label omits its
        // button even though its PendingIntent exists.
        if (mNotificationData.actionTextOne != null) {
            notificationBuilder.addAction(0, mNotificationData.actionTextOne, mIntentOne);
        }
        if (mNotificationData.actionTextTwo != null) {
            notificationBuilder.addAction(0, mNotificationData.actionTextTwo, mIntentTwo);
        }
        if (mNotificationData.actionTextThree != null) {
            notificationBuilder.addAction(0, mNotificationData.actionTextThree, mIntentThree);
        }
        // Big-text style lets a long message expand past a single line.
        Notification.BigTextStyle bigStyle = new Notification.BigTextStyle();
        bigStyle.bigText(mNotificationData.message);
        notificationBuilder.setStyle(bigStyle);
        notificationBuilder.setAutoCancel(true);

        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * Posts the deferred big-picture notification from the fields that onPostExecute has just set,
     * while it holds the service's lock.
     */
    private void bigImageNotification(Bitmap bitmap) {
        // The large icon is the resolved app icon; the downloaded bitmap is shown as the expanded
        // picture.
        Bitmap icon = BitmapFactory.decodeResource(this.mContext.getResources(),
                mNotificationData.icon);
        Notification.BigPictureStyle bigPicureStyle = new Notification.BigPictureStyle();
        bigPicureStyle.setBigContentTitle(mNotificationData.title);
        bigPicureStyle.bigPicture(bitmap);


        // Rebuilds the builder from infoIntent so the sound matches the same payload; on Android O
        // and later this creates one more channel.
        Notification.Builder builder = getNotificationBuilder(mContext, infoIntent);
        builder.setAutoCancel(true);
        builder.setContentTitle(mNotificationData.title);
        builder.setTicker(mNotificationData.message);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentText(mNotificationData.message);
        builder.setSmallIcon(R.drawable.notificationicon);
        builder.setLargeIcon(icon);
        if (mIntent != null) {
            builder.setContentIntent(mIntent);
        }

        builder.setStyle(bigPicureStyle);

        if (mNotificationData.actionTextOne != null) {
            builder.addAction(0, mNotificationData.actionTextOne, mIntentOne);
        }
        if (mNotificationData.actionTextTwo != null) {
            builder.addAction(0, mNotificationData.actionTextTwo, mIntentTwo);
        }
        if (mNotificationData.actionTextThree != null) {
            builder.addAction(0, mNotificationData.actionTextThree, mIntentThree);
        }
        Notification notification = builder.build();
        // Every big-picture notification uses the fixed id 2, so a newer one replaces an earlier
        // one still showing, unlike the random ids in handleNotificationIntent.
        final int notif = 2;
        manager.notify(notif, notification);
    }


    /**
     * Immutable holder for one parsed notification; a null action text means that button is left
     * out.
     */
    private static class NotificationData {


        public final String message;
        public final int icon;
        public final CharSequence title;
        public final Intent intent;
        public final String url;
        public final Intent actionButtonOne;
        public final Intent actionButtonTwo;
        public final Intent actionButtonThree;
        public final String actionTextOne;
        public final String actionTextTwo;
        public final String actionTextThree;

        private NotificationData(int icon, final CharSequence title, final String message,
                                 final Intent intent, String url, final String actionTextOne, final String actionTextTwo, final String actionTextThree, Intent actionIntentOne, final Intent actionIntentTwo, final Intent actionIntentThree) {
            this.icon = icon;
            this.title = title;
            this.message = message;
            this.intent = intent;
            this.url = url;
            this.actionTextOne = actionTextOne;
            this.actionTextTwo = actionTextTwo;
            this.actionTextThree = actionTextThree;
            this.actionButtonOne = actionIntentOne;
            this.actionButtonTwo = actionIntentTwo;
            this.actionButtonThree = actionIntentThree;
        }
    }

    /**
     * Downloads the image on a background thread, then posts the notification on the main thread,
     * carrying its own copies of the notification state.
     */
    private class GetXMLTask extends AsyncTask<String, Void, Bitmap> {

        private final Context taskContext;
        private final NotificationData taskData;
        private final PendingIntent taskIntent, taskIntentOne, taskIntentTwo, taskIntentThree;
        private final Intent taskInfoIntent;

        private GetXMLTask(Context context, NotificationData data, PendingIntent intent, PendingIntent intentOne,
                           PendingIntent intentTwo, PendingIntent intentThree, Intent info) {
            taskContext = context;
            taskData = data;
            taskIntent = intent;
            taskIntentOne = intentOne;
            taskIntentTwo = intentTwo;
            taskIntentThree = intentThree;
            taskInfoIntent = info;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the last URL's bitmap is returned, and makeNotification passes exactly one; an
            // exception stops the loop and returns what was decoded before it.
            Bitmap map = null;
            try {
                for (String url : urls) {
                    map = downloadImage(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // Restores its saved values and posts inside one lock, so makeNotification on another
            // thread cannot change the fields between the copy and bigImageNotification's reads.
            synchronized (KhelFirebaseMessagingService.this) {
                mContext = taskContext;
                mNotificationData = taskData;
                mIntent = taskIntent;
                mIntentOne = taskIntentOne;
                mIntentTwo = taskIntentTwo;
                mIntentThree = taskIntentThree;
                infoIntent = taskInfoIntent;
                bigImageNotification(result);
            }
        }


        private Bitmap downloadImage(String URL) {
            Bitmap bitmap = null;
            InputStream in = null;
            BitmapFactory.Options bmOptions;
            bmOptions = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution.
            bmOptions.inSampleSize = 1;
            try {
                in = getHttpConnection(URL);
                bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
                in.close();

            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return bitmap;
        }

        private InputStream getHttpConnection(String urlString)
                throws IOException {

            InputStream stream = null;
            // A malformed URL throws MalformedURLException, an IOException, which reaches
            // downloadImage's catch.
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            try {
                // The cast limits downloads to http and https; any other scheme fails here inside
                // the try, and the method returns null.
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return stream;
        }
    }
}
