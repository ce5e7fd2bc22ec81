/*
 * Shows the contact list as an expandable list of groups and users and turns taps and long presses
 * into actions. LiveData from UserListViewModel pushes groups and users into a UserListAdapter.
 * Users are filtered by the presenter's hide-offline flag, and the same filter is applied again
 * when a UiEventSetOfflineSwitcher arrives over EventBus while the fragment is resumed. A long
 * press stores the pressed group or user in a field and opens a popup menu. The menu handler and
 * the UsersListFragmentView dialog methods read that field, so it must stay set until the dialog
 * is done. The injected presenter performs the actions, and the host activity must implement
 * OnPeopleSelectedListener.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventSendTCPRequestUserInfoToUser;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventSetOfflineSwitcher;
import com.norbevo.softroslanmessenger.managers.ScreenInfoManager;
import com.norbevo.softroslanmessenger.other.AndroidUtilities;
import com.norbevo.softroslanmessenger.other.ListClearableInterface;
import com.norbevo.softroslanmessenger.other.OnPeopleSelectedListener;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.presentation.App;
import com.norbevo.softroslanmessenger.presentation.AppComponent;
import com.norbevo.softroslanmessenger.presentation.dialogs.GroupNameView;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.presentation.main.NavigationActivity;
import com.norbevo.softroslanmessenger.presentation.main.adapters.UserListAdapter;
import com.norbevo.softroslanmessenger.views.AnimatedExpandableListView;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UsersListFragment extends Fragment implements ListClearableInterface,
        SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener, UsersListFragmentView {

    /**
     * Bundle keys for the selected group and child positions, written in onSaveInstanceState and
     * read back in onCreate.
     */
    public static final String SAVED_SELECTED_GROUP = "selected_group";
    public static final String SAVED_SELECTED_ITEM = "selected_item";
    public static final String TAG = "UsersListFragment";

    /**
     * The host activity, cast in onAttach; each tap on a user reports that user's uid through it.
     */
    private OnPeopleSelectedListener mOnPeopleSelectedListener;
    private UserListAdapter mUsersListAdapter;

    private SwipeRefreshLayout mRefreshLayout;
    private AnimatedExpandableListView mExpandableListView;
    /**
     * Tablet flag from ScreenInfoManager, set in onCreateView and used by onSaveInstanceState to
     * decide whether the saved positions are reset.
     */
    private boolean mTabletMode;

    private SLMConfiguration mConfig;

    /**
     * Group and child position of the last tapped user; both are -1 after clearSelection and are
     * restored from the saved Bundle on recreation.
     */
    private int mSelectedGroup;
    private int mSelectedPos;
    private ConstraintLayout emptyListHint;
    private Toolbar toolbar;

    private UserListViewModel viewModel;

    /**
     * Target of the last long press. The popup menu and the dialogs it opens act on these, and OK
     * or Cancel in those dialogs sets them back to null.
     */
    private Group groupForContextMenu = null;
    private User userForContextMenu = null;
    /**
     * Filled by inject() in onAttach, so it exists before the onCreate observers read the
     * hide-offline flag.
     */
    @Inject UsersListFragmentPresenter presenter;


    public UsersListFragment() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection runs before the cast so the presenter field is set before any later lifecycle
        // callback can use it.
        inject();
        try {
            // If the host does not implement OnPeopleSelectedListener, a new ClassCastException
            // carrying the activity's toString is thrown and the attach fails.
            mOnPeopleSelectedListener = (OnPeopleSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement GetRealmInterface and "
                    + "OnPeopleSelectedListener");
        }


    }

    private void inject() {
        AppComponent appComponent  = ((App) getActivity().getApplication()).getAppComponent();
        DaggerUsersListFragmentComponent.builder()
                .usersListFragmentModule(new UsersListFragmentModule(this))
                .appComponent(appComponent)
                .build().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Setup ViewModel
        viewModel = ViewModelProviders.of(this).get(UserListViewModel.class);
        // Observe changes to the live data returned
        viewModel.getAllGroupsLD().observe(this, new Observer<List<Group>>() {
            @Override
            public void onChanged(@Nullable List<Group> groups) {
                // Observers bound to this fragment's lifecycle are notified only once it is
                // started, which comes after onCreateView has created the mUsersListAdapter and
                // emptyListHint they touch.
                mUsersListAdapter.setGroups(groups);
            }
        });

        viewModel.getAllUsersLD().observe(this, new Observer<List<User>>() {
            @Override
            public void onChanged(@Nullable List<User> users) {
                // The adapter gets the view model's full list or its not-offline list, depending
                // on the presenter's flag; the delivered list is used only to size the hint.
                if(presenter.getHideOfflineFlag()) {
                    mUsersListAdapter.setUsers(viewModel.getNotOfflineUsers());
                } else {
                    mUsersListAdapter.setUsers(viewModel.getAllUsers());
                }

                // One entry still counts as empty: 0 or 1 users show the hint, and 2 or more hide
                // it.
                if (users.size() > 1) {
                    emptyListHint.setVisibility(View.GONE);
                } else {
                    emptyListHint.setVisibility(View.VISIBLE);
                }
            }
        });

        // On a fresh start this only logs. On recreation the saved positions come back, and getInt
        // yields 0 for an absent key.
        if (savedInstanceState == null) {
            loadPeoples();
        } else {
            mSelectedGroup = savedInstanceState.getInt(SAVED_SELECTED_GROUP);
            mSelectedPos = savedInstanceState.getInt(SAVED_SELECTED_ITEM);
        }


    }

    private void loadPeoples() {
        Log.i(TAG, "load peoples");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_peoples_exp_list, container, false);
        mTabletMode = ScreenInfoManager.getInstance().isTablet();
        toolbar = contentView.findViewById(R.id.toolbar);

        // The toolbar is optional in the layout; when it is present the host, cast to
        // NavigationActivity, takes it over.
        if (toolbar != null) {
            ((NavigationActivity) getActivity()).setToolbar(toolbar);
        }

        mConfig = ((App) getActivity().getApplication()).getAppComponent().mConfig();
        emptyListHint = contentView.findViewById(R.id.first_hint_layout);
        mRefreshLayout = contentView.findViewById(R.id.layout_swipe_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        // A downward swipe calls onRefresh below.
        mRefreshLayout.setOnRefreshListener(this);
        mExpandableListView = contentView.findViewById(R.id.expandable_peoples_list);


        // Sets the hint at once from the users the view model already holds, using the same
        // more-than-one rule as the observer; while that list is null the hint keeps its layout
        // default.
        if(viewModel.getAllUsers() != null) {
            if (viewModel.getAllUsers().size() > 1) {
                emptyListHint.setVisibility(View.GONE);
            } else {
                emptyListHint.setVisibility(View.VISIBLE);
            }
        }

        // The adapter starts from the view model's current lists, which the LiveData observers
        // replace once data is delivered.
        mUsersListAdapter = new UserListAdapter(mConfig);
        mUsersListAdapter.setGroupsAndUsers(viewModel.getAllGroups(), viewModel.getAllUsers());
        mUsersListAdapter.setDelegate(new UserListAdapter.UserListAdapterDelegate() {
            @Override
            public void onUserClick(User user, View view, int groupPosition, int childPosition) {
                // Records the tapped positions, marks the uid as selected in the adapter and
                // redraws the whole list so the highlight leaves the previous row.
                mOnPeopleSelectedListener.onPeopleSelected(user.getUid());
                mSelectedGroup = groupPosition;
                mSelectedPos = childPosition;
                view.setActivated(true);
                mUsersListAdapter.selectedUid = user.getUid();
                mUsersListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGroupClick(Group group, View view, int groupPosition) {
                // Expanding or collapsing is left to the presenter, which gets the list view and
                // the group position.
                presenter.onGroupClick(group, mExpandableListView, groupPosition);
            }

            @Override
            public void onUserLongClick(User user, View v) {
                // Stored before the menu opens because menu items and the dialogs after them read
                // it; conversation entries get their own menu.
                userForContextMenu = user;
                if(!userForContextMenu.isConversation()) {
                    showUserContectMenu(v);
                } else {
                    showConversationContextMenu(v);
                }
            }

            @Override
            public void onGroupLongClick(Group group, View v) {
                // Stored for the group menu and for the rename and delete dialogs that read it
                // later.
                groupForContextMenu = group;
                showGroupContectMenu(v);
            }
        });
        mExpandableListView.setAdapter(mUsersListAdapter);

        return contentView;
    }

    /**
     * Every popup built here sends its clicks to onMenuItemClick on this fragment.
     */
    private void showConversationContextMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.conversation_context_menu);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    private void showUserContectMenu(View v) {
        boolean isOfflineUser = isUserOffline();

        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.user_context_menu);
        popupMenu.setOnMenuItemClickListener(this);
        // Delete-from-list is switched on here only for offline users; for other users the item
        // keeps the state the menu resource gives it.
        if(isOfflineUser) {
            popupMenu.getMenu().findItem(R.id.user_context_menu_delete_from_list)
                    .setEnabled(true);
        }
        popupMenu.show();
    }

    private boolean isUserOffline() {
        // A user counts as offline when the status mode equals ProtocolStrings.PH_ADD_OFFLINE_INT.
        return userForContextMenu.getIntStatusMode() == ProtocolStrings.PH_ADD_OFFLINE_INT;
    }

    private void showGroupContectMenu(View v) {

        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.group_context_menu);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When the tablet resource flag is set, both positions are saved unchanged.
        if (getResources().getBoolean(R.bool.tablet)) {
            outState.putInt(SAVED_SELECTED_GROUP, mSelectedGroup);
            outState.putInt(SAVED_SELECTED_ITEM, mSelectedPos);
        } else {
            // Otherwise both are saved as 0 only when the fragment is visible and
            // ScreenInfoManager reported no tablet. For example, group 3 and child 5 save 0 and 0
            // while visible on a phone, but 3 and 5 while hidden.
            int group = isVisible() && !mTabletMode ? 0 : mSelectedGroup;
            int position = !isVisible() || mTabletMode ? mSelectedPos : 0;

            outState.putInt(SAVED_SELECTED_GROUP, group);
            outState.putInt(SAVED_SELECTED_ITEM, position);
        }
    }

    @Override
    public void clearSelection() {
        Log.i(TAG, "clearSelection");
        // -1 marks that nothing is selected; the adapter's selectedUid is left as it is.
        mSelectedGroup = -1;
        mSelectedPos = -1;
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until stopRefreshing is called; this method only sends the list
        // request through the presenter.
        mRefreshLayout.setRefreshing(true);
        presenter.sendRequestList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering only while resumed means offline-switcher events reach the adapter only
        // while the fragment is in the foreground. register and unregister must stay paired,
        // because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // User and conversation items read userForContextMenu and group items read
        // groupForContextMenu, each set by the long press that opened the menu. Handled ids return
        // true; an unknown id returns false.
        int itemId = item.getItemId();
        if(itemId == R.id.group_context_menu_rename) {
            // Takes no argument; the rename dialog reads groupForContextMenu itself.
            presenter.onGroupRename();
            return true;
        }
        if(itemId == R.id.group_context_menu_delete) {
            presenter.onGroupDelete(groupForContextMenu);
            return true;
        }
        // These branches cast the host to MainActivity and hand the work to its dialogs, so the
        // host must be a MainActivity when such an item is chosen.
        if(itemId == R.id.user_context_menu_change_group) {
            ((MainActivity)getActivity()).showMoveUserToGroupDialog(userForContextMenu);
            return true;
        }
        if(itemId == R.id.user_context_menu_delete_chat_history) {
            presenter.onUserHistoryDelete(userForContextMenu.getUid());
            return true;
        }
        if(itemId == R.id.user_context_menu_get_user_info) {
            // A request for fresh user info is posted on EventBus, but the dialog opens at once
            // with entries 0 and 1 of what MainActivity returns now.
            EventBus.getDefault().post(new EventSendTCPRequestUserInfoToUser(userForContextMenu));
            String[] userInfo = ((MainActivity)getActivity()).getUserInfoForDialog(userForContextMenu);
            ((MainActivity)getActivity()).showUserInfoDialog(userInfo[0], userInfo[1], userForContextMenu);
            return true;
        }
        if(itemId == R.id.user_context_menu_delete_from_list) {
            presenter.onUserDeleteFromList(userForContextMenu.getUid());
            return true;
        }
        if(itemId == R.id.conversation_context_menu_delete){
            presenter.onConversationDeleteFromList(userForContextMenu.getUid());
            return true;
        }
        if(itemId == R.id.conversation_context_menu_rename) {
            // Takes no argument; the rename dialog reads userForContextMenu for the current name
            // and uid.
            presenter.conversationRename();
            return true;
        }
        if(itemId == R.id.conversation_context_menu_invite){
            ((MainActivity)getActivity()).showInviteDialog(userForContextMenu.getUid());
            return true;
        }
        if(itemId == R.id.conversation_context_menu_leave_conversation){
            ((MainActivity)getActivity()).showExitConversationDialog(userForContextMenu.getUid());
            return true;
        }
        return false;
    }

    @Override
    public void showRenameGroupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.view_rename_group, null);
        final EditText nameInput = dialogView.findViewById(R.id.et_rename_group);
        // Prefilled with the current name; on OK the typed text goes to the presenter as entered,
        // even if it is empty.
        nameInput.setText(groupForContextMenu.getName());
        builder.setTitle(R.string.rename_group_title);
        builder.setMessage(getString(R.string.rename_group_summ, groupForContextMenu.getName()));
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newGroupName = nameInput.getText().toString();
                presenter.renameGroup(newGroupName, groupForContextMenu);
                // Cleared only after the presenter call, which still needs the group.
                clearGroupForContextMenu();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearGroupForContextMenu();
            }
        });
        builder.create().show();
    }

    @Override
    public void showDeletUserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.delete_roster_item_text, userForContextMenu.getName()))
                .setTitle(R.string.delete_roster_item_title);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete_group, null);
        CheckBox cbDontAsk = dialogView.findViewById(R.id.check_dont_ask);
        // The don't-ask choice is pushed to the presenter on every toggle, before OK or Cancel, so
        // cancelling keeps the last state of the checkbox.
        cbDontAsk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    presenter.setDontAskRemoveUser(true);
                } else {
                    presenter.setDontAskRemoveUser(false);
                }
            }
        });
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The uid is read before the field is cleared on the next line.
                presenter.deleteUserFromList(userForContextMenu.getUid());
                clearUserForContextMenu();
            }
        });

        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearUserForContextMenu();
            }
        });
        builder.create().show();
    }

    @Override
    public void showDeleteGroupDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // The same layout and its don't-ask checkbox serve the user, group and chat-history delete
        // dialogs; each wires the box to its own presenter setter.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete_group, null);
        CheckBox cbDontAsk = dialogView.findViewById(R.id.check_dont_ask);
        cbDontAsk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    presenter.setDontAskRemoveGroup(true);
                } else {
                    presenter.setDontAskRemoveGroup(false);
                }
            }
        });

        alert.setTitle(R.string.group_context_menu_delete);
        alert.setMessage(getString(R.string.delete_roster_item_text, groupForContextMenu.getName()));
        alert.setView(dialogView);
        alert.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The presenter gets the group object, so the field is cleared only after this
                // call.
                presenter.removeGroup(groupForContextMenu);
                clearGroupForContextMenu();
            }
        });
        alert.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearGroupForContextMenu();
            }
        });
        alert.create().show();
    }

    @Override
    public void clearGroupForContextMenu() {
        groupForContextMenu = null;
    }

    @Override
    public void clearUserForContextMenu() {
        userForContextMenu = null;
    }

    @Override
    public void showDeleteChatHistoryDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete_group, null);
        CheckBox cbDontAsk = dialogView.findViewById(R.id.check_dont_ask);
        cbDontAsk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    presenter.setDontAskRemoveChatHistory(true);
                } else {
                    presenter.setDontAskRemoveChatHistory(false);
                }
            }
        });

        alert.setTitle(R.string.delete_chat_history_title);
        alert.setMessage(getString(R.string.delete_chat_history_text, userForContextMenu.getName()));
        alert.setView(dialogView);
        alert.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The uid is read before clearUserForContextMenu resets the field.
                presenter.removeChatHistory(userForContextMenu.getUid());
                clearUserForContextMenu();
            }
        });
        alert.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearUserForContextMenu();
            }
        });
        alert.create().show();
    }

    @Override
    public void showMoveUserToGroupDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_move_user_to_group, null, false);
        final GroupNameView gv = dialogView.findViewById(R.id.moverosterentrytogroupview_gv);
        presenter.getListGroupsNames();
        // The group picker is filled from the view model's current group list.
        gv.setGroupList(viewModel.getAllGroups());
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle(R.string.move_roster_entry_to_group_dialog_title).setView(dialogView);
        adb.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The uid and the group name taken from GroupNameView go to the presenter. The
                // keyboard is hidden from that view's input on OK and again on cancel.
                presenter.moveRosterItemToGroup(userForContextMenu.getUid(), gv.getGroupName());
                AndroidUtilities.hideKeyboard(gv.getmNewGroupInput());
            }
        });
        adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AndroidUtilities.hideKeyboard(gv.getmNewGroupInput());
            }
        });
        adb.create().show();
    }

    @Override
    public void stopRefreshing() {
        // Ends the spinner started in onRefresh.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showRenameConversationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.view_rename_conversation, null);
        final EditText nameInput = dialogView.findViewById(R.id.et_rename_conversation);
        // A conversation is held as a User entry; its name prefills the input and its uid goes to
        // the presenter with the new name.
        nameInput.setText(userForContextMenu.getName());
        builder.setTitle(R.string.rename_conversation_title);
        builder.setMessage(getString(R.string.rename_conversation_summ, userForContextMenu.getName()));
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newConversationName = nameInput.getText().toString();
                presenter.renameConversation(newConversationName, userForContextMenu.getUid());
                clearUserForContextMenu();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearUserForContextMenu();
            }
        });
        builder.create().show();
    }

    /**
     * Runs on the main thread because it touches the adapter. It applies the same hide-offline
     * choice as the users observer but leaves the empty hint as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent (UiEventSetOfflineSwitcher event) {
        if(presenter.getHideOfflineFlag()) {
            mUsersListAdapter.setUsers(viewModel.getNotOfflineUsers());
        } else {
            mUsersListAdapter.setUsers(viewModel.getAllUsers());
        }
    }
}
