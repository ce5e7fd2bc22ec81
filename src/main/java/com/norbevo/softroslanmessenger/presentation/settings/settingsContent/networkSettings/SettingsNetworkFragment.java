/*
 * Shows the saved IP entries as one row per entry and lets the user add or delete entries. The
 * entries are stored in default shared preferences under "row_ip_in_string" as a single
 * comma-joined string. updateIpList splits that string into row_broadcasts and inflates a row for
 * each entry. A delete writes the shortened string back and posts two events, one of which this
 * fragment receives while attached, so it rebuilds the rows from preferences. Adding an entry is
 * handed to AddNewIpDialog.
 */
package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.networkSettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.eventBus.EventUpdateIpTable;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventUpdateSettingsIpList;
import com.norbevo.softroslanmessenger.managers.ScreenInfoManager;
import com.norbevo.softroslanmessenger.presentation.dialogs.AddNewIpDialog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsNetworkFragment extends Fragment {
    Button addButton;
    LinearLayout contentLL;

    /**
     * Holds the entries from the last updateIpList parse or the last delete; a row's icon id maps
     * back into this array, so it must match the rows on screen.
     */
    String [] row_broadcasts = new String[0];

    public static SettingsNetworkFragment newInstance() {
        return new SettingsNetworkFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_network, container, false);

        setUpAndInitToolbar(view);

        addButton = (Button) view.findViewById(R.id.button_add_ip);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddIpDialog();
            }
        });

        contentLL = (LinearLayout) view.findViewById(R.id.settings_ip_content);

        updateIpList();

        return view;
    }

    private void showAddIpDialog() {
        AddNewIpDialog dialog = new AddNewIpDialog(getContext());
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment stays registered from attach to detach, so UiEventUpdateSettingsIpList
        // events reach onMessageEvent; the delete confirmation relies on this to redraw the list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);

    }

    private void setUpAndInitToolbar(View view) {
        boolean tabletSize = ScreenInfoManager.getInstance().isTablet();
        Toolbar myToolbar = (Toolbar) view.findViewById(R.id.settings_list_toolbar);
        myToolbar.setTitle(getString(R.string.title_network));
        // On phones the toolbar gets an up arrow that acts as back; on tablets it only becomes the
        // action bar.
        if (!tabletSize) {
            setToolbar(myToolbar);
        } else {
            ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);
        }
    }

    private void setToolbar(Toolbar myToolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }

    @Subscribe
    public void onMessageEvent(UiEventUpdateSettingsIpList event) {
        updateIpList();
    }

    /**
     * Rebuilds every row from preferences, numbering the rows from 1 so that each row's view ids
     * encode its position.
     */
    private void updateIpList() {
        int viewID = 0;

        // Cleared first so that repeated calls, such as the one after a delete, don't stack
        // duplicate rows.
        contentLL.removeAllViews();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String rows_in_string = prefs.getString("row_ip_in_string", null);
        // A stored string with no comma shows no rows, and that includes the empty string written
        // after the last delete. Each saved entry ends with a comma, so "a,b," splits into ["a",
        // "b"] because split drops trailing empty strings.
        if (rows_in_string != null && rows_in_string.contains(",")) {
            row_broadcasts = rows_in_string.split(",");

            for (String row:row_broadcasts) {
                viewID = viewID + 1;
                createNewRowView(row, viewID);
            }

        }

    }

    private void createNewRowView(String ipRange, int viewID) {
        View rowView = getLayoutInflater().inflate(R.layout.item_ip_range, null, false);
        TextView textView = (TextView) rowView.findViewById(R.id.ip_range_text);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.ip_range_icon);

        textView.setText(ipRange);

        // Ids are 600 or 700 plus the 1-based row number. showDeleteAlert turns the icon id back
        // into an array index, so changing the 700 offset here means changing it there too.
        textView.setId(600 + viewID);
        imageView.setId(700 + viewID);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAlert(v);
            }
        });
        contentLL.addView(rowView);
    }

    private void showDeleteAlert(final View v) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext())
                .setTitle(R.string.delete_entry)
                .setMessage(R.string.are_you_sure_you_want_to_delete_this_entry)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String returnString = "";

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        List<String> list = new LinkedList<String>(Arrays.asList(row_broadcasts));

                        int id = v.getId();
                        // Reverses the id scheme: the third row's icon has id 703, which gives
                        // index 703 - 700 - 1 = 2.
                        int index = id - 700 - 1;
                        // remove(Object) drops the first entry equal to that text, so when entries
                        // are duplicated the earliest copy is removed.
                        list.remove(row_broadcasts[index]);
                        // Rejoins the remaining entries with a comma after each one, the same form
                        // updateIpList expects: ["a", "c"] becomes "a,c,".
                        for (int i =0; i<list.size(); i++){
                            returnString = returnString + list.get(i)+",";
                        }

                        editor.putString("row_ip_in_string", returnString);
                        editor.apply();
                        // Kept in step with the saved string so the array matches the stored
                        // entries.
                        row_broadcasts = new String[list.size()];
                        list.toArray(row_broadcasts);

                        // EventUpdateIpTable goes to its own subscribers; the UI event comes back
                        // to onMessageEvent here and redraws the rows with new ids.
                        EventBus.getDefault().post(new EventUpdateIpTable());
                        EventBus.getDefault().post(new UiEventUpdateSettingsIpList());
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // do nothing
                    }
                })
                .setIcon(R.drawable.ic_help_outline_black_24dp);
        alert.show();
    }
}
