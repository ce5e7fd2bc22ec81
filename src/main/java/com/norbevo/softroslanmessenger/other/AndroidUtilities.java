/*
 * Static helpers that find where files live and bring content from other apps into this one.
 * getPath turns a file or content Uri into a readable filesystem path: it checks the file scheme
 * first, then document Uris by their provider authority, and finally a plain _data column. Its
 * null answer is the cue for copyFileToCache, which copies the content into the cache folder
 * instead. Other helpers pick the incoming-file folder, name new camera captures, list a folder
 * tree, format sizes and hide the keyboard. Several of them read App.applicationContext and return
 * null on failure rather than throwing.
 */
package com.norbevo.softroslanmessenger.other;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norbevo.softroslanmessenger.presentation.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Android helpers for files, paths and the keyboard. They use App.applicationContext.
 */
public class AndroidUtilities {

    /**
     * A private constructor, since the class is only a holder of static methods.
     */
    private AndroidUtilities() {
    }

    /**
     * Where received files go: the "path_for_incoming_file" preference, with the same default
     * as SLMConfiguration.
     */
    public static File getDownloadDir() {
        // The default is a folder on shared external storage. It is also returned while
        // App.applicationContext is still null.
        String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Norbevo Lan Messenger/";
        Context context = App.applicationContext;
        if (context == null) return new File(defaultPath);
        // The stored preference is used as it is; the folder is not created here.
        return new File(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PreferenceConstants.PATH_FOR_INCOMING_FILE, defaultPath));
    }

    private static File getCaptureDir() {
        Context context = App.applicationContext;
        // getExternalFilesDir gives null when external storage is not available. The internal
        // "camera" folder under getFilesDir is then used, and mkdirs creates it if needed.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), "camera");
        dir.mkdirs();
        return dir;
    }

    private static String captureTimeStamp() {
        // Milliseconds in the name keep two captures within the same second apart. Locale.US keeps
        // the digits ASCII on any device language.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * A new file for a camera photo, in a folder the FileProvider shares; null on failure.
     */
    public static File generatePicturePath() {
        try {
            // Only a File object is made here; no file exists on disk until the camera writes it.
            // A null context fails inside getCaptureDir and ends in the catch below.
            return new File(getCaptureDir(), "IMG_" + captureTimeStamp() + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File generateVideoPath() {
        try {
            return new File(getCaptureDir(), "VID_" + captureTimeStamp() + ".mp4");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every file under a folder, sub-folders included.
     */
    public static ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> result = new ArrayList<>();
        // listFiles gives null for a path that is not a folder or cannot be read; that yields an
        // empty list.
        File[] files = parentDir.listFiles();
        if (files == null) return result;
        for (File file : files) {
            if (file.isDirectory()) result.addAll(getListFiles(file));
            else result.add(file);
        }
        return result;
    }

    /**
     * 512 B, 1.5 KB, 2.3 MB, 1.1 GB.
     */
    public static String formatFileSize(long size) {
        // Traces: 1023 gives "1023 B", 1536 gives "1.5 KB", 5,000,000 gives "4.8 MB". The decimal
        // mark follows the device locale.
        if (size < 1024) return size + " B";
        if (size < 1024L * 1024) return String.format(Locale.getDefault(), "%.1f KB", size / 1024.0);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.getDefault(), "%.1f MB", size / 1024.0 / 1024.0);
        // Every size of 1 GiB or more stays in GB; 2 TiB gives "2048.0 GB".
        return String.format(Locale.getDefault(), "%.1f GB", size / 1024.0 / 1024.0 / 1024.0);
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The file path behind a file or content Uri, or null when it has none that can be read
     * (the caller then copies the content with copyFileToCache).
     */
    public static String getPath(Uri uri) {
        if (uri == null) return null;
        Context context = App.applicationContext;
        // A file Uri gives its path without checking that the file exists.
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        // Any other scheme, such as http, or a context not yet set gives null.
        if (!"content".equalsIgnoreCase(uri.getScheme()) || context == null) return null;
        try {
            // DocumentsContract needs API 19. A document Uri from an authority not handled below
            // gives null.
            if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // Example: "primary:Download/a.pdf" splits at the first colon only, giving the
                    // storage root plus "/Download/a.pdf". An id of another volume gives null.
                    String[] split = docId.split(":", 2);
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                }
                if ("com.android.providers.downloads.documents".equals(authority)) {
                    // "raw:" ids already carry the absolute path; stripping the 4-character prefix
                    // leaves it.
                    if (docId.startsWith("raw:")) return docId.substring(4);
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                if ("com.android.providers.media.documents".equals(authority)) {
                    // Example: "image:42" selects the row with _id 42 in the external Images
                    // table. A kind other than image, video or audio gives null.
                    String[] split = docId.split(":", 2);
                    if (split.length < 2) return null;
                    Uri contentUri;
                    if ("image".equals(split[0])) contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    else if ("video".equals(split[0])) contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    else if ("audio".equals(split[0])) contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    else return null;
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
                return null;
            }
            // A content Uri that is not a document is asked directly for its _data column.
            return getDataColumn(context, uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The "_data" column of a content Uri, if it names a readable file.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = "_data";
        Cursor cursor = null;
        try {
            // Only the _data column is requested. The id is passed as a selection argument, not
            // pasted into the SQL text.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index < 0) return null;
                String path = cursor.getString(index);
                // A path is returned only if it is non-empty and can be read now; otherwise null
                // sends the caller to copyFileToCache.
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    private static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // DISPLAY_NAME is the name the providing app shows for the content; any error gives
            // null, and the caller falls back.
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Copies a Uri's content into the cache folder under its display name (a free name, no
     * folders in it) and gives the copy's path; null on failure. Smalfun.trimCacheDir empties
     * the folder once no transfer runs.
     */
    public static String copyFileToCache(Uri uri) {
        Context context = App.applicationContext;
        if (uri == null || context == null) return null;
        String name = getDisplayName(context, uri);
        // Fallback order: the provider's display name, then the Uri's last path segment, then
        // "file".
        if (TextUtils.isEmpty(name)) name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) name = "file";
        // Example: "a/b.txt" becomes "a_b.txt".
        name = name.replace('/', '_').replace('\\', '_');
        if (name.equals(".") || name.equals("..")) name = "file";

        File dir = context.getCacheDir();
        File target = new File(dir, name);
        int dot = name.lastIndexOf('.');
        // Example: if "photo.jpg" is taken, the tries are "photo (1).jpg", then "photo (2).jpg". A
        // name whose only dot is at the start, such as ".env", is all base, giving ".env (1)".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; target.exists(); i++) target = new File(dir, base + " (" + i + ")" + ext);

        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // When the resolver gives no stream, null is returned before any target file is made.
            if (in == null) return null;
            out = new FileOutputStream(target);
            // Copies in 64 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            out.flush();
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy deletes the partly written target, so no truncated file is left in the
            // cache.
            target.delete();
            return null;
        } finally {
            try {
                // Both streams are closed after success and after failure.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
