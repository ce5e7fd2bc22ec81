package com.norbevo.softroslanmessenger.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.presentation.App;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.service.WorkService;

/**
 * Builds and posts Android notifications for incoming chat messages, and gives sound and vibration
 * feedback when a contact comes online. createNotification looks up the sender in the database and
 * asks checkNotificationPriorityMessage whether to post at all. It then applies the LED, vibration
 * and sound choices from SLMConfiguration before notifying. userIn plays the online sound through
 * a SoundPool held in a static field, so successive calls share and replace one pool.
 * NotificationData, getDataForNotificationMessage and sendNotification form a second path that
 * posts under the MISSED_MESSAGE tag.
 */
public class NotificationUtilsManager {

    static int soundID;
    static SoundPool soundPool;
    /**
     * Tag used by sendNotification, which keeps its notifications apart from the untagged ones in
     * createNotification even when the ids match.
     */
    public static final String MISSED_MESSAGE = "missed.message";
    public static final String TAG = "NotificationUtilsManager";

    private NotificationUtilsManager() {
    }

    public static void createNotification(Context context, String senderUid, String message, String att_filedata, boolean is_file_data) {
        String title = "";

        DBRepository repository = new DBRepository(context);

        // A null user (a sender with no user record) leaves the title empty.
        User user = repository.userRepo.getUserByUid(senderUid);

        if (user != null) {
            title = user.getName();
            // A user with a blank name is shown by UID instead.
            if (TextUtils.isEmpty(title)) {
                title = senderUid;
            }
        }

        SLMConfiguration slmConfiguration =
                ((App) context.getApplicationContext()).getAppComponent().mConfig();

        // On Android 8 and later the channel "norbevo_message" controls sound, which is why
        // setSound below applies only before that version.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context.getApplicationContext(),
                WorkService.MESSAGE_CHANNEL_ID);

        builder.setSmallIcon(R.drawable.ic_launcher);

        builder.setContentTitle(title);

        if (!TextUtils.isEmpty(message)) {
            builder.setContentText(message);
        } else {
            // An empty message switches the text to the incoming-files string formatted with the
            // sender title.
            builder.setContentText(context.getString(R.string.incoming_files_from, title));
        }

        int priority = checkNotificationPriorityMessage(context, user);
        // Integer.MIN_VALUE is a signal that the sender's chat is the active one, so nothing is
        // posted. It is checked before setPriority because it is not one of the NotificationCompat
        // priority values.
        if (priority == Integer.MIN_VALUE) return;
        builder.setPriority(priority);
        builder.setAutoCancel(true);

        String rootPath =
                "android.resource://" + context.getPackageName() + "/";
        // Builds an android.resource URI from the package name and the raw resource id of the
        // message sound.
        Uri alarmSound = Uri.parse(rootPath + R.raw.message);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.setSound(alarmSound);
        }

        Intent resultIntent = new Intent(context.getApplicationContext(), MainActivity.class);

        resultIntent.putExtra(MainActivity.EXTRA_SELECTED_UID, senderUid);

        // CLEAR_TASK combined with NEW_TASK makes a tap start MainActivity in a fresh task,
        // carrying the sender's UID.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT means every message notification shares one
        // PendingIntent, and its extras are replaced by the latest sender's UID.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bundle extras = new Bundle();
        extras.putString(MainActivity.EXTRA_SELECTED_UID, senderUid);

        builder.setContentIntent(pendingIntent);
        builder.addExtras(extras);

        if (slmConfiguration.isLEDNotify) {
            // Blue light, on for 1000 ms and off for 500 ms.
            builder.setLights(Color.BLUE, 1000, 500);
        }

        String vibraNotify = slmConfiguration.vibraNotify;
        // SYSTEM uses the device default vibration and ALWAYS uses the custom pattern below; any
        // other value adds no vibration setting.
        if ("SYSTEM".equals(vibraNotify)) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        if ("ALWAYS".equals(vibraNotify)) {
            // Durations in milliseconds alternate between wait and vibrate, starting with a 500 ms
            // delay before the first 110 ms buzz.
            long[] pattern = {500, 110,
                    500, 110,
                    450, 110,
                    200, 110,
                    170, 40, 450,
                    110,
                    200, 110,
                    170, 40, 500};
            builder.setVibrate(pattern);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is the user's row id cast to int, so a newer message from the same sender
        // replaces the earlier notification; a sender with no user record gets id 0.
        notificationManager.notify(user != null ? (int) user.getId() : 0, builder.build());

    }


    public enum TYPE {
        MESSAGE
    }

    /**
     * класс для хранения данных уведомления
     */
    private static class NotificationData {
        private String mContactId;
        private long mChatID;
        private String mTitle;
        private String mMessage;
        private PendingIntent mPendingIntent;
        /**
         * sendNotification turns on vibration for values 0 and 1; any other value leaves it off.
         */
        private int mVibration;
        /**
         * Integer.MIN_VALUE here makes sendNotification return without posting, matching the
         * signal used by checkNotificationPriorityMessage.
         */
        private int mPriority;
        private String mSoundUri;
        private String mPhotoUri;
    }

    private static void sendNotification(Context context, NotificationData pushData, String id) {
        if (pushData.mPriority == Integer.MIN_VALUE) return;
        //создаем builder с заданными заголовком, сообщением и маленькой иконкой
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        builder.setContentTitle(pushData.mTitle)
                .setContentText(pushData.mMessage)
                .setPriority(pushData.mPriority)
                .setContentIntent(pushData.mPendingIntent);

        // Uses the device default notification sound.
        builder.setDefaults(Notification.DEFAULT_SOUND);

        switch (pushData.mVibration) {
            case 0:
            case 1: {
                builder.setVibrate(new long[]{500L, 500L});
                break;
            }
        }

        //панель уведомлений
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int mId = 0;
        try {
            // A non-numeric id falls back to 0. A numeric id beyond int range keeps only its low
            // 32 bits after the cast, so 4294967297 becomes 1.
            mId = (int) Long.parseLong(id);
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }

        manager.notify(MISSED_MESSAGE, mId, builder.build());
    }

    private static NotificationData getDataForNotificationMessage(Context context, String fromUid, String body, boolean is_system_message) {
        NotificationData pushData = new NotificationData();

        // For non-system messages the holder is first filled from the sender before the body is
        // applied.
        if (!is_system_message) {
            getUserData(pushData, fromUid, body);
        }

        if (!TextUtils.isEmpty(body)) {
            if (body.contains(":")) {
                // Only the trimmed text after the first colon is kept, so "sender: hi: there"
                // gives "hi: there". A body without a colon is kept whole, and an empty body
                // leaves mMessage null.
                pushData.mMessage = body.split(":", 2)[1].trim();

            } else {
                pushData.mMessage = body;
            }

        }

        return pushData;
    }

    private static void getUserData(NotificationData pushData, String fromUid, String body) {
    }


    private static int checkNotificationPriorityMessage(Context context, User user) {
        // The decision comes from two stored preferences: the active-chat id and the active-app
        // flag.
        long prefActiveChat = SLMConfiguration.getPrefActiveChat(context);
        boolean prefActiveApp = SLMConfiguration.getPrefActiveApp(context);

        // If the app is active and the sender is unknown or not in the active chat, the result is
        // default priority. If the app is active and the sender's id equals a nonzero active-chat
        // id (5 and 5), the result is MIN_VALUE and nothing is posted. Otherwise, including when
        // the app is inactive or both ids are 0, the result is high priority.
        if (prefActiveApp && (user == null || prefActiveChat != user.getId())) {
            Log.w("NOTIFICATION", "PRIORITY_DEFAULT");
            return NotificationCompat.PRIORITY_DEFAULT;
        } else if (prefActiveApp && prefActiveChat != 0) {
            Log.w("NOTIFICATION", "RETURN");
            return Integer.MIN_VALUE;
        }
        Log.w("NOTIFICATION", "PRIORITY_HIGH");
        return NotificationCompat.PRIORITY_HIGH;
    }

    public static void userIn(String from) {
        final Context context = App.applicationContext;
        // Runs only when the user-in notify preference is set, using the application context held
        // by App.
        if (SLMConfiguration.getUserInNitify(context)) {

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            // The ring-stream level as a fraction of its maximum; 3 of 7 gives about 0.43. This
            // value is used as both the left and right play volume.
            float volume = curVolume / maxVolume;

            // The previous call's pool is released before a new one is made.
            if (soundPool != null) soundPool.release();
            // Allows up to 10 simultaneous streams on the ring stream; the last argument is the
            // sample-rate quality, where 0 is the default.
            soundPool = new SoundPool(10, AudioManager.STREAM_RING, 0);

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                                           int status) {

                    // Plays once at normal rate (loop 0, rate 1f) with priority 1. A sample can
                    // only play after loading finishes, which is why play sits in this listener.
                    soundPool.play(soundID, volume, volume, 1, 0, 1f);

                }

            });

            // The returned sample id is stored in the static field that the listener reads when it
            // plays.
            soundID = soundPool.load(context, R.raw.online, 1);

            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // VibrationEffect exists from Android 8.0, and older versions use the deprecated
                // millisecond overload; both vibrate for 500 ms.
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(500);
            }

        }
    }


}
