/*
 * Appends one timestamped diagnostic line to SLM_log.txt in the app's external files directory.
 * The line includes the battery charge fraction and, on Android 6.0 and later, whether the app is
 * exempt from battery optimizations. All the work happens in one static writeLog call: it reads
 * the battery, formats the time, then opens the file in append mode if it exists or creates it
 * otherwise.
 */
package com.norbevo.softroslanmessenger.other;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogTest {

    public static void writeLog(String LOG_STRING, Context context) {

        // Stays 0 below Android 6.0, so older devices log 0.0 as the battery value.
        float batteryPct = 0;

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver only returns the current sticky battery broadcast; it does
            // not register anything.
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // This is a fraction, not a percentage: level 45 on scale 100 gives 0.45.
            batteryPct = level / (float) scale;

        }

        // The pattern gives year/month/day_hour:minute:second in local time on a 24-hour clock.
        String pattern = "yyyy/MM/dd_HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String date = simpleDateFormat.format(new Date());


        Environment.getExternalStorageDirectory();
        // Concatenating with an empty string turns the File into its path string; mkdirs then
        // creates the directory if it is absent.
        File dir = new File(context.getExternalFilesDir(null) + "");
        dir.mkdirs();
        File logFile = new File(dir, "SLM_log.txt");
        // Both branches write the same line layout. This branch opens the stream with append set
        // to true so earlier entries are kept, while the other branch creates the file.
        if (logFile.exists()) {
            try {
                FileOutputStream stream = new FileOutputStream(logFile, true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    outputStreamWriter.append(date + ": " + LOG_STRING + " " + batteryPct + " " + "isIgnoringBatteryOptimizations() = " + powerManager.isIgnoringBatteryOptimizations(context.getPackageName()) + "\n");

                } else {
                    outputStreamWriter.append(date + ": " + LOG_STRING + " " + batteryPct + "\n");
                }

                outputStreamWriter.close();
                stream.close();

            } catch (Exception e) {
            }
        } else {
            try {
                FileOutputStream stream = new FileOutputStream(logFile);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(stream);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    outputStreamWriter.write(date + ": " + LOG_STRING + " " + batteryPct + " " + "isIgnoringBatteryOptimizations() = " + powerManager.isIgnoringBatteryOptimizations(context.getPackageName()) + "\n");
                } else {
                    outputStreamWriter.write(date + ": " + LOG_STRING + " " + batteryPct + "\n");
                }
                outputStreamWriter.flush();
                outputStreamWriter.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
