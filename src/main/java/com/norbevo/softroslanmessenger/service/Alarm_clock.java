/*
 * Keeps a connection check going every five seconds: SetAlarm schedules a broadcast back to this
 * receiver, and each onReceive sends a "ping" line over TCP to the address from
 * Smalfun.getIpAddress() on port 19771, then waits for one reply line on a background thread. On
 * API 23+ each alarm fires once, so onReceive schedules the next one itself when the intent
 * carries need_to_continue. Older versions use one repeating alarm instead. CancelAlarm stops the
 * cycle.
 */
package com.norbevo.softroslanmessenger.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.norbevo.softroslanmessenger.other.Smalfun;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Objects;

public class Alarm_clock extends BroadcastReceiver {


    /**
     * Port the ping connects to; the reply line only has to arrive before the socket is closed.
     */
    private static final int DISCOVERY_PORT = 19771;
    Objects lock;



    @Override //срабатывает каждые 5 сек
    public void onReceive(final Context context, final Intent intent) {

        // goAsync keeps the broadcast pending after onReceive returns; the worker thread calls
        // finish on this result after both the success and the IOException path.
        final PendingResult result = goAsync();
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");

        wl.acquire();

        final AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Defaults to false, so a broadcast without the extra schedules no further alarm.
        final boolean goRepeat = intent.getBooleanExtra("need_to_continue", false);
        final PendingIntent pendingIntent;
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, Alarm_clock.class), 0);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (goRepeat) {
                // The next run is due 5000 ms from now; setAlarmClock gives an exact alarm that
                // the system still fires in idle modes.
                mgr.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis()+5000L, pendingIntent), pendingIntent);
            }
        }


        Thread t = new Thread() {
            @Override
            public void run() {

                // try-with-resources closes the socket on the I/O error path as well.
                try (Socket clientSocket = new Socket (Smalfun.getIpAddress(), DISCOVERY_PORT)) {

                    BufferedReader inMessage = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
                    BufferedWriter outMessage = new BufferedWriter(new OutputStreamWriter(clientSocket.getOutputStream()));

                    outMessage.write("ping"+"\r\n");
                    outMessage.flush();

                    // Blocks until the peer answers with a line or closes the connection.
                    inMessage.readLine();

                    clientSocket.close();
                    // закрываем поток и соединение

                } catch (IOException e) {
                    e.printStackTrace();
                }

                result.setResultCode(0);
                result.finish();
            };
        }; t.start();

        wl.release();
    }

    public void SetAlarm(Context context)
    {
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Alarm_clock.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.putExtra("need_to_continue", true);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis()+5000L, pi), pi);
        } else
        {
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
            // Before API 23 a single RTC_WAKEUP alarm starts now and repeats every 5 * 1000 = 5000
            // ms, so onReceive does not need to schedule the next run.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5*1000, pi);
        }
    }
    public void CancelAlarm(Context context)
    {
        Intent intent = new Intent(context, Alarm_clock.class);
        // PendingIntent matching ignores extras, so this intent still finds the alarm set by
        // SetAlarm despite the false extra.
        intent.putExtra("need_to_continue", false);
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.cancel(PendingIntent.getBroadcast(context, 0, intent, 0));
        } else {
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            am.cancel(sender);
        }
    }
}
