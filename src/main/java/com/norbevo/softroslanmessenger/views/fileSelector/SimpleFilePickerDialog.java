/*
 * build() stores the start path and mode as arguments. onCreateDialog reads them, or the saved
 * folder and selection after re-creation, then builds a path line, an empty-folder note and a
 * list, and loads the folder. The list shows a sorted snapshot of the current folder, with an up
 * row first when the parent can be listed. entryAt maps a position to its file, or to null for the
 * up row, and both the adapter and the click handler rely on it. Taps open folders, choose a file
 * at once or toggle a checked path, and OK is enabled only while something is checked.
 */
package com.norbevo.softroslanmessenger.views.fileSelector;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Dialog that browses folders from a start folder and hands the chosen paths to its host.
 * The result goes to the fragment given to show(), if it implements OnDialogResultListener,
 * otherwise to the activity, with the dialog's tag and a Bundle whose SELECTED_PATHS holds the
 * absolute paths chosen. Cancelling delivers nothing.
 */
public class SimpleFilePickerDialog extends AppCompatDialogFragment {

    /**
     * Prefix of every argument and state key, and the log tag.
     */
    private static final String TAG = "SimpleFilePickerDialog";

    /** ArrayList<String> of absolute paths, read with Bundle.getStringArrayList. */
    public static final String SELECTED_PATHS = TAG + ".selectedPaths";

    /**
     * Argument keys written by build() and title(), and state keys written in onSaveInstanceState.
     */
    private static final String ARG_PATH = TAG + ".path";
    private static final String ARG_MODE = TAG + ".mode";
    private static final String ARG_TITLE = TAG + ".title";
    private static final String STATE_CURRENT = TAG + ".current";
    private static final String STATE_SELECTED = TAG + ".selected";

    public enum CompositeMode {
        /** Files only: a tap on a file chooses it and closes the dialog; folders are opened. */
        FILE_ONLY_DIRECT_CHOICE_IMMEDIATE,
        /** Files and folders are checked, in any folder visited; OK hands over all checked. */
        FILE_AND_FOLDER_MULTI_CHOICE
    }

    /** Implemented by the host (the fragment given to show(), or else its activity). */
    public interface OnDialogResultListener {
        /**
         * @param dialogTag the tag given to show()
         * @param extras    SELECTED_PATHS: the chosen absolute paths, never empty
         */
        void onResult(@NonNull String dialogTag, @NonNull Bundle extras);
    }

    private CompositeMode mode;
    /**
     * The folder now listed; saved across re-creation so browsing resumes there.
     */
    private File currentFolder;
    /**
     * Checked absolute paths in tap order; a second tap removes a path, so none repeats, and the
     * paths may come from several folders.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Children of the current folder without dot-names, folders first, then by name ignoring case.
     */
    private final List<File> entries = new ArrayList<>();
    /** The parent of the current folder, when it can be listed; shown as the first row. */
    private File parentFolder;
    private EntriesAdapter adapter;
    private TextView pathView;
    private TextView emptyView;

    /**
     * The mode is stored by enum name and read back with valueOf, so a renamed constant would make
     * valueOf throw for arguments saved under the old name.
     */
    public static SimpleFilePickerDialog build(String path, CompositeMode mode) {
        SimpleFilePickerDialog dialog = new SimpleFilePickerDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_MODE, mode.name());
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Call after build(), since it writes into the arguments build() created; a null title leaves
     * the dialog untitled.
     */
    public SimpleFilePickerDialog title(String title) {
        getArguments().putString(ARG_TITLE, title);
        return this;
    }

    /** Shows the dialog in the fragment's manager; the fragment is asked first for the result. */
    public void show(Fragment fragment, String tag) {
        FragmentManager manager = fragment.getFragmentManager();
        // A fragment with no manager gets no dialog and no error.
        if (manager == null) {
            return;
        }
        // Only the target's identity matters; the request code is never read.
        setTargetFragment(fragment, 0);
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Needs arguments from build(): a missing or unknown mode name makes valueOf throw.
        mode = CompositeMode.valueOf(args.getString(ARG_MODE));
        if (savedInstanceState != null) {
            // The restored folder goes through startFolder too, so a folder deleted in the
            // meantime falls back to its nearest existing ancestor.
            currentFolder = startFolder(savedInstanceState.getString(STATE_CURRENT));
            ArrayList<String> saved = savedInstanceState.getStringArrayList(STATE_SELECTED);
            if (saved != null) {
                selectedPaths.addAll(saved);
            }
        } else {
            currentFolder = startFolder(args.getString(ARG_PATH));
        }

        Context context = getActivity();
        int padding = dp(context, 24);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        pathView = new TextView(context);
        pathView.setPadding(padding, dp(context, 8), padding, dp(context, 8));
        pathView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        layout.addView(pathView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emptyView = new TextView(context);
        emptyView.setPadding(padding, dp(context, 8), padding, dp(context, 8));
        emptyView.setText(R.string.file_picker_empty);
        layout.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        adapter = new EntriesAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(position);
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(R.string.file_picker_cancel, null);
        String title = args.getString(ARG_TITLE);
        if (title != null) {
            builder.setTitle(title);
        }
        // Only multi-choice gets OK; in single-file mode a tap on a file is the choice.
        if (mode == CompositeMode.FILE_AND_FOLDER_MULTI_CHOICE) {
            builder.setPositiveButton(R.string.file_picker_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Guard for an empty selection; updatePositiveButton also disables the button
                    // then.
                    if (!selectedPaths.isEmpty()) {
                        // A copy is handed over, so later changes to selectedPaths do not reach
                        // the receiver.
                        deliver(new ArrayList<>(selectedPaths));
                    }
                }
            });
        }
        final AlertDialog dialog = builder.create();
        // The buttons exist only once the dialog shows, so their enabled state is first set here
        // rather than at creation.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                updatePositiveButton();
            }
        });
        // Runs after pathView, emptyView and adapter exist, since loadFolder writes to all three.
        loadFolder(currentFolder);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentFolder != null) {
            outState.putString(STATE_CURRENT, currentFolder.getAbsolutePath());
        }
        // Stored even when empty, so checked paths survive rotation.
        outState.putStringArrayList(STATE_SELECTED, selectedPaths);
    }

    /** The given folder, or its nearest existing ancestor, or external storage. */
    private static File startFolder(String path) {
        File folder = path == null ? null : new File(path);
        // Example: "/sdcard/Music/a.mp3", a file inside an existing "/sdcard/Music", climbs to
        // that folder; if no ancestor is an existing folder, the loop ends at null.
        while (folder != null && !folder.isDirectory()) {
            folder = folder.getParentFile();
        }
        // No path and no existing ancestor both fall back to external storage.
        return folder != null ? folder : Environment.getExternalStorageDirectory();
    }

    private void loadFolder(File folder) {
        currentFolder = folder;
        File parent = folder.getParentFile();
        // The up row appears only when the parent can be listed; at the root, or when the parent
        // is unreadable, there is none.
        parentFolder = parent != null && parent.listFiles() != null ? parent : null;
        entries.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().startsWith(".")) {
                    entries.add(file);
                }
            }
        }
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Example: folders "b" and "Z" and file "a.txt" sort as b, Z, a.txt: folders
                // first, then names ignoring case.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        pathView.setText(folder.getAbsolutePath());
        // The note depends on entries alone, so a folder holding just the up row still shows it.
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private boolean hasParentRow() {
        return parentFolder != null;
    }

    private File entryAt(int position) {
        if (hasParentRow()) {
            // With an up row, position 3 maps to entries index 2, and position 0 returns null as
            // the up marker.
            return position == 0 ? null : entries.get(position - 1);
        }
        return entries.get(position);
    }

    private void onEntryClick(int position) {
        File file = entryAt(position);
        if (file == null) {
            loadFolder(parentFolder);
        } else if (file.isDirectory()) {
            loadFolder(file);
        } else if (mode == CompositeMode.FILE_ONLY_DIRECT_CHOICE_IMMEDIATE) {
            deliver(new ArrayList<>(Arrays.asList(file.getAbsolutePath())));
            // Dismissed right after delivering; allowing state loss avoids an exception if the
            // host's state is already saved.
            dismissAllowingStateLoss();
        } else {
            // In multi-choice mode a tap on a file toggles it, while a tap on a folder opens it,
            // so folders are checked only through their checkbox.
            toggleSelection(file);
        }
    }

    private void toggleSelection(File file) {
        String path = file.getAbsolutePath();
        // remove returns false when the path is absent, so one call both unchecks and detects a
        // new path.
        if (!selectedPaths.remove(path)) {
            selectedPaths.add(path);
        }
        adapter.notifyDataSetChanged();
        updatePositiveButton();
    }

    private void updatePositiveButton() {
        // Null before the dialog exists or after dismissal; there is nothing to update then.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) {
            return;
        }
        View positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Null in single-file mode, which has no positive button.
        if (positive != null) {
            positive.setEnabled(!selectedPaths.isEmpty());
        }
    }

    private void deliver(ArrayList<String> paths) {
        Bundle extras = new Bundle();
        extras.putStringArrayList(SELECTED_PATHS, paths);
        // A dialog shown without a tag reports an empty string.
        String tag = getTag() != null ? getTag() : "";
        // The target fragment wins over the activity even when both implement the listener.
        if (getTargetFragment() instanceof OnDialogResultListener) {
            ((OnDialogResultListener) getTargetFragment()).onResult(tag, extras);
        } else if (getActivity() instanceof OnDialogResultListener) {
            ((OnDialogResultListener) getActivity()).onResult(tag, extras);
        } else {
            Log.w(TAG, "no OnDialogResultListener for " + tag);
        }
    }

    private static int dp(Context context, float value) {
        // Rounds up with the context's density: 24 dp at density 2.625 is 63 px, and 0 stays 0.
        return (int) Math.ceil(context.getResources().getDisplayMetrics().density * value);
    }

    private class EntriesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entries.size() + (hasParentRow() ? 1 : 0);
        }

        @Override
        public File getItem(int position) {
            return entryAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            if (convertView == null) {
                holder = new RowHolder(parent.getContext());
                convertView = holder.row;
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            final File file = entryAt(position);
            // Cleared first so a recycled row never keeps the toggle of the file it showed before.
            holder.checkBox.setOnClickListener(null);
            if (file == null) {
                holder.name.setText(R.string.file_picker_up);
            } else {
                holder.name.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
            if (mode != CompositeMode.FILE_AND_FOLDER_MULTI_CHOICE) {
                // GONE in single-file mode, so the box takes no space.
                holder.checkBox.setVisibility(View.GONE);
            } else if (file == null) {
                // INVISIBLE keeps the up row's text aligned with the names below.
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                // Files and folders alike can be checked.
                holder.checkBox.setVisibility(View.VISIBLE);
                // Checked state is set from selectedPaths on every bind, not kept from the
                // recycled box.
                holder.checkBox.setChecked(selectedPaths.contains(file.getAbsolutePath()));
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelection(file);
                    }
                });
            }
            return convertView;
        }
    }

    private static class RowHolder {
        final LinearLayout row;
        final CheckBox checkBox;
        final TextView name;

        RowHolder(Context context) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(context, 48));
            row.setPadding(dp(context, 16), 0, dp(context, 16), 0);
            checkBox = new CheckBox(context);
            // Not focusable, so a tap on the row still reaches the list's item click.
            checkBox.setFocusable(false);
            row.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setPadding(dp(context, 8), 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
