/*
 * Shows one chat, either with a single user or with a group conversation, and links it to the rest
 * of the app through EventBus posts. After calling presenter.onCreateView, onCreateView builds the
 * toolbar, message list, side drawer and compose panel from the opponent, chat type, member list
 * and exit state held by the setters; if no opponent is set, the fragment removes itself. Outgoing
 * text, files and read markers leave as events, and a ViewModel's LiveData refills the message
 * list. Attachments go through a dialog, runtime permission requests and camera intents, whose
 * output path is kept in currentPicturePath across a screen turn. Typing events from the opponent
 * swap the toolbar status to a typing label until a timer puts the status text back.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;
import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventSendChatRoomMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendFile;
import com.norbevo.softroslanmessenger.eventBus.EventSendMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendOfflineMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSetAllMsgForUserAsRead;
import com.norbevo.softroslanmessenger.eventBus.EventSetFTState;
import com.norbevo.softroslanmessenger.eventBus.EventSetNewNotReadMsgToZero;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventRedrawChatNavigationDrover;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventUserTyping;
import com.norbevo.softroslanmessenger.managers.ScreenInfoManager;
import com.norbevo.softroslanmessenger.other.AndroidUtilities;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.presentation.App;
import com.norbevo.softroslanmessenger.presentation.AppComponent;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.presentation.main.adapters.ConversMessagesAdapter;
import com.norbevo.softroslanmessenger.views.ChatActivityEnterView;
import com.norbevo.softroslanmessenger.views.ChatAttachAlert;
import com.norbevo.softroslanmessenger.views.LayoutHelper;
import com.norbevo.softroslanmessenger.views.fileSelector.SimpleFilePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view the presenter drives, and also handles clicks on the items of the side drawer
 * that fillDrawer builds.
 */
public class ConversFragment extends Fragment implements ConversFragmentView, NavigationView.OnNavigationItemSelectedListener {
    //region REGION PERMISSION
    static final int PERMISSION_REQUEST_STORAGE = 18;
    /**
     * Permission request codes that onRequestPermissionsResult matches in order to retry the
     * capture or reopen the attach menu after a grant.
     */
    static final int PERMISSION_REQUEST_IMAGE_CAPTURE = 19;
    static final int PERMISSION_REQUEST_VIDEO_CAPTURE = 20;
    //endregion

    static final int RESULT_IMAGE_CAPTURE = 1;
    /**
     * Request codes for startActivityForResult; onActivityResult sends a file only for these two.
     */
    static final int RESULT_VIDEO_CAPTURE = 2;

    /**
     * View id given to the compose panel created in onCreateView.
     */
    private static final int id_chat_compose_panel = 1000;
    /**
     * Values that the attach dialog's didPressedButton forwards to processSelectedAttach, where
     * each one selects a branch.
     */
    private final static int attach_photo = 0;
    private final static int attach_video = 1;
    private final static int attach_document = 2;
    private final static int attach_gallery = 3;

    /**
     * Argument keys, made unique by the class name prefix; the newInstance factories write them
     * and onCreate and onCreateView read them.
     */
    public static final String INTENT_EXTRA_USERID = ConversFragment.class.getName() + ".userid";
    public static final String INTENT_EXTRA_USERNAME = ConversFragment.class.getName() + ".username";
    public static final String INTENT_EXTRA_MESSAGE = ConversFragment.class.getName() + ".message";
    public static final String INTENT_EXTRA_FILES = ConversFragment.class.getName() + ".files";
    private static final String TAG = ConversFragment.class.getSimpleName();

    /**
     * Set by inject() in onAttach(Context) before super.onAttach runs, so it already exists in
     * onCreate and in every later callback.
     */
    @Inject
    ConversFragmentPresenter presenter;

    /**
     * Set through setOponent; many methods dereference it without a check, and onCreateView closes
     * the fragment when it is still null.
     */
    User oponent;
    ImageView toolbarStatusIcon;
    TextView toolbarUserName, toolbarStatus;
    ImageView toolbarMenuButton;

    /**
     * Absolute path of the file the camera app was told to write; it is saved in
     * onSaveInstanceState and read back in onActivityResult.
     */
    private String currentPicturePath;
    ConversMessagesAdapter messagesAdapter;

    private DrawerLayout mDrawerLayout;

    private NavigationView navigationView;

    /**
     * Taken from the app component in inject(); its uID is used to leave the user's own entry out
     * of the member list in the drawer.
     */
    private SLMConfiguration mConfig;


    private RecyclerView mRecyclerView;
    /**
     * Created in onCreate; its LiveData drives the list, and its synchronous query supplies the
     * rows.
     */
    private ConversViewModel viewModel;
    // user external user id
    String externalUID;
    /**
     * mIsConversation selects group or one-to-one behaviour throughout; thisChatWasExit hides the
     * invite and leave items in the drawer and changes how item ids are assigned.
     */
    boolean mIsConversation, thisChatWasExit;
    /**
     * Member uids shown in the drawer for a group; setListUsersForConversation replaces the whole
     * list.
     */
    ArrayList<String> listUsersForConversation = new ArrayList<>(); //  listUsersForConversation for convers
    /**
     * After fillDrawer finishes, this holds the id of the final action item (leave or
     * move-to-group), which onNavigationItemSelected compares item ids against.
     */
    int menuItemCount;


    /**
     * Stores the int under "mode" and sets no user id argument, so externalUID is read as null.
     */
    public static ConversFragment newInstance (int id){
        ConversFragment conversFragment = new ConversFragment();
        Bundle args = new Bundle();
        args.putInt("mode" ,id);
        conversFragment.setArguments(args);
        return conversFragment;
    }

    /**
     * Stores the long under "id" and, like the int overload, sets no user id argument.
     */
    public  static ConversFragment newInstance (long id){
        ConversFragment conversFragment = new ConversFragment();
        Bundle args = new Bundle();
        args.putLong("id" ,id);
        conversFragment.setArguments(args);
        return conversFragment;
    }

    public static ConversFragment newInstance (String userId){
        ConversFragment conversFragment = new ConversFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_EXTRA_USERID, userId);
        conversFragment.setArguments(args);
        return conversFragment;
    }

    /**
     * onCreateView sends the text once as a message, then removes it from the arguments.
     */
    public static ConversFragment newInstance (String userId, String message){
        ConversFragment conversFragment = new ConversFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_EXTRA_USERID, userId);
        args.putString(INTENT_EXTRA_MESSAGE, message);
        conversFragment.setArguments(args);
        return conversFragment;
    }

    /**
     * onCreateView posts these uris as one EventSendFile, then removes them from the arguments.
     */
    public static ConversFragment newInstance (String userId, ArrayList<Uri> files){
        ConversFragment conversFragment = new ConversFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_EXTRA_USERID, userId);
        args.putParcelableArrayList(INTENT_EXTRA_FILES, files);
        conversFragment.setArguments(args);
        return conversFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Created in reScheduleTimer; timerTask starts out as an unscheduled task so that the first
     * cancel() has an object to act on.
     */
    Timer userTypingTimer;
    TimerTask timerTask = new MyTimerTask();


    /**
     * Registers with EventBus here and unregisters in onDestroy, so the subscriptions stay active
     * while the view is torn down and rebuilt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        externalUID = getArguments().getString(ConversFragment.INTENT_EXTRA_USERID);
        // The camera may outlast this fragment (the screen turned): its file is sent on return.
        if (savedInstanceState != null) currentPicturePath = savedInstanceState.getString("currentPicturePath");

        viewModel = ViewModelProviders.of(this).get(ConversViewModel.class);
        // The LiveData payload is not used; each change runs the synchronous query again and the
        // adapter is given that result.
        viewModel.getLDAllMessagesForChatRoomId(externalUID).observe(this, new Observer<List<MsgAndFT>>() {
            @Override
            public void onChanged(@Nullable List<MsgAndFT> messages) {
                // Messages are marked read and the notification cleared only when the row count
                // changed; for example, 5 shown and 6 returned marks them read, while 6 and 6 only
                // rebinds the list.
                int cashCountItems = messagesAdapter.getItemCount();
                //Event read all messages
                List<MsgAndFT> listMess = viewModel.getAllMessagesForChatRoomId(externalUID);
                if (listMess.size() != cashCountItems) {
                    EventBus.getDefault().post(new EventSetAllMsgForUserAsRead(externalUID));
                    EventBus.getDefault().post(new EventSetNewNotReadMsgToZero(externalUID));
                    cancelNotificationForThisUser();
                }
                messagesAdapter.setMessages(listMess);
                // Scrolls toward the end so that the newest message comes into view.
                mRecyclerView.smoothScrollToPosition(messagesAdapter.getItemCount());
            }
        });
        // Marks the chat read as soon as it opens, before any LiveData delivery.
        EventBus.getDefault().post(new EventSetAllMsgForUserAsRead(externalUID));
        EventBus.getDefault().post(new EventSetNewNotReadMsgToZero(externalUID));

    }

    /**
     * Marks the chat read again on leaving, so messages that arrived while it was on screen are
     * not counted as unread.
     */
    @Override
    public void onPause() {
        super.onPause();
        // No compose panel is built for a chat that closes itself (no opponent).
        if (chatActivityEnterView != null) chatActivityEnterView.closeKeyboard();
        presenter.onPause();

        EventBus.getDefault().post(new EventSetAllMsgForUserAsRead(externalUID));
        EventBus.getDefault().post(new EventSetNewNotReadMsgToZero(externalUID));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPicturePath", currentPicturePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * getActivity() must not be null here, which holds because inject() is called from onAttach.
     */
    private void inject() {
        //noinspection ConstantConditions
        AppComponent appComponent = ((App) getActivity().getApplication()).getAppComponent();

        mConfig = appComponent.mConfig();


        DaggerConversFragmentComponent.builder()
                .conversFragmentModule(new ConversFragmentModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.convers_fragment_drawer, container, false);
        // Read again because onCreateView can run without a new onCreate, for example when the
        // view is rebuilt from the back stack.
        externalUID = getArguments().getString(ConversFragment.INTENT_EXTRA_USERID);

        // The presenter receives the chat id before its onCreateView runs.
        presenter.setExternalUserID(externalUID);


        presenter.onCreateView(inflater, container, savedInstanceState);

        // Everything below uses oponent; without it, no views are wired and the fragment removes
        // itself, returning an empty layout.
        if (oponent != null) {

            // The toolbar and recycler view are set up before setNewDrawer, because the toolbar's
            // menu button and onNavigationItemSelected both use mDrawerLayout.
            setUpAndInitToolbar(v);

            setUpRecyclerView(v);

            EventBus.getDefault().post(new EventSetNewNotReadMsgToZero(externalUID));
            EventBus.getDefault().post(new EventSetAllMsgForUserAsRead(externalUID));

            setNewDrawer(v);

            String sharedText = getArguments().getString(ConversFragment.INTENT_EXTRA_MESSAGE);
            if (!TextUtils.isEmpty(sharedText)) {
                sendMessage(sharedText);
            }

            ArrayList<Uri> listFilesToSend = getArguments().getParcelableArrayList(ConversFragment.INTENT_EXTRA_FILES);
            // Shared content goes once: a fragment made anew (the screen turned) keeps its arguments.
            getArguments().remove(INTENT_EXTRA_MESSAGE);
            getArguments().remove(INTENT_EXTRA_FILES);
            if (listFilesToSend != null) {
                // The uris are copied into a fresh list, so the event does not share the list that
                // came from the arguments.
                ArrayList<Uri> list = new ArrayList<>();
                for (Uri uri : listFilesToSend) {
                    list.add(uri);
                }
                EventBus.getDefault().post(new EventSendFile(oponent.getUid(), oponent.getUserIp(), list));
            }


            // The third argument is true only for a one-to-one chat.
            chatActivityEnterView = new ChatActivityEnterView(getActivity(), this, !oponent.isConversation());
            chatActivityEnterView.setId(id_chat_compose_panel);

            ViewGroup insertPoint = (ViewGroup) v.findViewById(R.id.insert_point);

            chatActivityEnterView.setDelegate(new ChatActivityEnterView.ChatActivityEnterViewDelegate() {
                @Override
                public void onMessageSend(CharSequence message) {
                    sendMessage(message.toString());
                }

                @Override
                public void needSendTyping() {
                    // Typing notices are sent only in a one-to-one chat, to the opponent's uid and
                    // ip.
                    if (!mIsConversation) {
                        presenter.sendUserTyping(oponent.getUid(), oponent.getUserIp());
                    }
                }

                @Override
                public void onTextChanged(CharSequence text, boolean bigChange) {

                }

                @Override
                public void onAttachButtonHidden() {

                }

                @Override
                public void onAttachButtonShow() {

                }

                @Override
                public void didPressedAttachButton() {
                    openAttachMenu();
                }

                @Override
                public void onTextSelectionChanged(int start, int end) {

                }
            });
            // The compose panel fills the width at the bottom of the insert_point container.
            insertPoint.addView(chatActivityEnterView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM));

        } else {
            closeThisFragment();
        }

        return v;
    }

    /**
     * The storage permission comes first on API 23+; without it the method requests it and
     * returns, and a grant in onRequestPermissionsResult calls this method again.
     */
    private void openAttachMenu() {
        if (getActivity() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
            return;
        }

        createChatAttachView();

        // The keyboard is closed before showing the dialog only on API 21 and 22.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            chatActivityEnterView.closeKeyboard();
        }
        chatAttachAlert.init();
        showDialog(chatAttachAlert);
    }

    /**
     * Created once by createChatAttachView and reused for every later opening of the menu.
     */
    private ChatAttachAlert chatAttachAlert;

    private void createChatAttachView() {
        if (getActivity() == null) {
            return;
        }
        // The delegate is set only at creation, so all later openings share the same handler.
        if (chatAttachAlert == null) {
            chatAttachAlert = new ChatAttachAlert(getActivity(), this);
            chatAttachAlert.setDelegate(new ChatAttachAlert.ChatAttachViewDelegate() {
                @Override
                public void didPressedButton(int button) {
                    if (getActivity() == null || chatAttachAlert == null) {
                        return;
                    }
                    // Buttons 8 and 7, and 4 when photos are selected, stay in the dialog's photo
                    // path, and every button except 8 dismisses it; any other value, including the
                    // attach_* constants, dismisses with that button and goes to
                    // processSelectedAttach.
                    if (button == 8 || button == 7 || (button == 4 && !chatAttachAlert.getSelectedPhotos().isEmpty())) {
                        if (button != 8) {
                            chatAttachAlert.dismiss();

                        }
                        chatAttachAlert.getSelectedPhotos();
                        chatAttachAlert.getSelectedPhotosOrder();

                    } else {
                        if (chatAttachAlert != null) {
                            chatAttachAlert.dismissWithButtonClick(button);
                        }
                        processSelectedAttach(button);
                    }
                }

                @Override
                public View getRevealView() {
                    // The attach button is used as the view that the dialog reveals itself from.
                    return chatActivityEnterView.getAttachButton();
                }

                @Override
                public void onCameraOpened() {
                    chatActivityEnterView.closeKeyboard();
                }
            });
        }
    }

    /**
     * Each branch checks its own permission on API 23+ and returns after asking; for photo and
     * video, a grant makes onRequestPermissionsResult call back here with the same value.
     */
    private void processSelectedAttach(int which) {
        if (which == attach_photo) {
            if (Build.VERSION.SDK_INT >= 23) {
                boolean hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;
                if (!hasCameraPermission) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_IMAGE_CAPTURE);
                    return;
                }
            }

            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no path can be made, the intent carries no EXTRA_OUTPUT and
                // currentPicturePath keeps its previous value.
                File image = AndroidUtilities.generatePicturePath();
                if (image != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.norbevo.softroslanmessenger.provider", image));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                    }
                    currentPicturePath = image.getAbsolutePath();
                }
                // Exceptions, such as no camera app being able to handle the intent, are only
                // logged.
                startActivityForResult(takePictureIntent, RESULT_IMAGE_CAPTURE);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else if (which == attach_video) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;
                if (!hasCameraPermission) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_VIDEO_CAPTURE);
                    return;
                }
            }

            try {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                File video = AndroidUtilities.generateVideoPath();
                if (video != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), "com.norbevo.softroslanmessenger.provider", video));
                        takeVideoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(video));
                    }
                    // The limit is 1536 × 1024 × 1024 = 1,610,612,736 bytes (1.5 GiB); the L
                    // suffix makes the extra a long.
                    takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1536L * 1024 * 1024);
                    currentPicturePath = video.getAbsolutePath();
                }
                startActivityForResult(takeVideoIntent, RESULT_VIDEO_CAPTURE);
            } catch (Exception e) {
                //
            }
        } else if (which == attach_gallery) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                    return;
                }
            }
        } else if (which == attach_document) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    getActivity().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
                    return;
                }
            }
            // Opens a picker rooted at external storage that allows several files and folders to
            // be chosen, under the tag "PICK_DIALOG".
            SimpleFilePickerDialog.build(Environment.getExternalStorageDirectory().getPath(), SimpleFilePickerDialog.CompositeMode.FILE_AND_FOLDER_MULTI_CHOICE)
                    .title("Select")

                    .show(this, "PICK_DIALOG");
        }
    }


    /**
     * Denials and empty result arrays do nothing; only a grant in the first slot triggers the
     * retry for each code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 21) {
            if (getActivity() == null) {
                return;
            }
            if (grantResults != null && grantResults.length != 0) {
                boolean allGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
        } else if (requestCode == PERMISSION_REQUEST_IMAGE_CAPTURE) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processSelectedAttach(attach_photo);
            }
        } else if (requestCode == PERMISSION_REQUEST_VIDEO_CAPTURE) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                processSelectedAttach(attach_video);
            }
        } else if (requestCode == PERMISSION_REQUEST_STORAGE) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The service's file listener waits for this permission.
                EventBus.getDefault().post(new EventSetFTState(true));
                openAttachMenu();
            }
        }
    }

    /**
     * A capture intent with EXTRA_OUTPUT returns no file in data, so the path stored before
     * launching is used, wrapped as a file uri in a one-item list for the opponent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // No file was named when its path could not be made.
            if (requestCode != RESULT_IMAGE_CAPTURE && requestCode != RESULT_VIDEO_CAPTURE || currentPicturePath == null)
                return;
            ArrayList<Uri> list = new ArrayList<>();
            list.add(Uri.fromFile(new File(currentPicturePath)));
            EventBus.getDefault().post(new EventSendFile(oponent.getUid(), oponent.getUserIp(), list));
        }

    }


    protected ChatActivityEnterView chatActivityEnterView;

    /**
     * showFieldPanel ignores both of its flags; it only turns off the forced send button, and only
     * once the compose panel exists.
     */
    public void hideFieldPanel() {
        showFieldPanel(false, false);
    }

    public void showFieldPanel(boolean show, boolean animated) {
        if (chatActivityEnterView == null) {
            return;
        }
        chatActivityEnterView.setForceShowSendButton(false, false);
    }

    /**
     * Only one dialog is tracked at a time; showDialog dismisses the current one before showing
     * another.
     */
    protected Dialog visibleDialog;

    protected void onDialogDismiss(Dialog dialog) {

    }

    public Dialog showDialog(Dialog dialog) {
        return showDialog(dialog, false, null);
    }

    /**
     * Returns null for a null dialog or when show() throws; errors while dismissing the previous
     * dialog are ignored.
     */
    public Dialog showDialog(Dialog dialog, boolean allowInTransition, final DialogInterface.OnDismissListener onDismissListener) {
        if (dialog == null) {
            return null;
        }
        try {
            if (visibleDialog != null) {
                visibleDialog.dismiss();
                visibleDialog = null;
            }
        } catch (Exception e) {
            //don't promt
        }
        try {
            visibleDialog = dialog;
            visibleDialog.setCanceledOnTouchOutside(true);
            // On dismiss, the caller's listener runs first, then onDialogDismiss, and only then is
            // the field cleared, so both see the dismissed dialog.
            visibleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(visibleDialog);
                    }
                    onDialogDismiss(visibleDialog);
                    visibleDialog = null;
                }
            });
            visibleDialog.show();
            return visibleDialog;
        } catch (Exception e) {
            return null;
        }
    }


    //region REGION NAVIGATION VIEW
    private void sendMessage(String messageValue) {
        // Group messages carry the room id and the opponent's uidRow; a one-to-one message picks
        // the online or offline event from the opponent's status mode.
        if (mIsConversation) {
            EventBus.getDefault().post(new EventSendChatRoomMessage(externalUID, messageValue, oponent.getUidRow()));
        } else {
            // status mode 10 means the user is offline
            if (oponent.getIntStatusMode() != ProtocolStrings.PH_ADD_OFFLINE_INT) {
                EventBus.getDefault().post(new EventSendMessage(externalUID, messageValue));
            } else {
                EventBus.getDefault().post(new EventSendOfflineMessage(oponent, messageValue));
            }
        }
    }


    /**
     * initDrawer must run first, because fillDrawer reads navigationView.
     */
    private void setNewDrawer(View v) {
        initDrawer(v);
        fillDrawer();
    }

    private void initDrawer(View v) {
        mDrawerLayout = (DrawerLayout) v.findViewById(R.id.drawer_chat_layout);
        // The shadow is placed on the END edge, while every open and close call uses
        // Gravity.RIGHT.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow_copy, Gravity.END);
        navigationView = (NavigationView) v.findViewById(R.id.navigation_chat_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Rebuilds the whole menu on each call, numbering items from 1; for example, a group not yet
     * left with members A, B and self gives invite=1, A=2, B=3, leave=4, and menuItemCount=4.
     */
    @Override
    public void fillDrawer() {

        navigationView.getMenu().clear();

        menuItemCount = 1;

        Menu menu = navigationView.getMenu();
        if (!thisChatWasExit) {
            menu.add(R.id.main_group, menuItemCount, 100, R.string.invite);
            menu.findItem(menuItemCount).setIcon(R.drawable.ic_person_add_black_24dp);
            menuItemCount++;
        }
        if (mIsConversation) {
            //region INIT MENU ITEM USERS IN FAVORITE

            for (String userUID : listUsersForConversation) {
                // The user's own uid is skipped, so it gets no item and uses no id.
                if (!userUID.equals(mConfig.uID)) {
                    menu.add(R.id.second_group, menuItemCount, 100, presenter.getNameFromUID(userUID));
                    // Status modes map to drawables; any mode not listed shows the available icon.
                    int mode =  presenter.getStatusForUID(userUID);

                    // Each member item gets an icon of at most 18 by 18 px as its action view.
                    ImageView icon = new ImageView(getActivity());
                    icon.setMaxHeight(18);
                    icon.setMaxWidth(18);

                    int drawable;

                    switch (mode) {
                        case ProtocolStrings.PH_ADD_OFFLINE_INT:
                            drawable = ProtocolStrings.DRAWABLE_OFFLINE;
                            break;
                        case ProtocolStrings.PH_ADD_NORMAL_INT:
                            drawable = ProtocolStrings.DRAWABLE_AVAILABLE;
                            break;
                        case ProtocolStrings.PH_ADD_BUSY_INT:
                            drawable = ProtocolStrings.DRAWABLE_BUSY;
                            break;
                        case ProtocolStrings.PH_ADD_AWAY_INT:
                            drawable = ProtocolStrings.DRAWABLE_AWAY;
                            break;
                        default:
                            drawable = ProtocolStrings.DRAWABLE_AVAILABLE;
                            break;
                    }
                    icon.setImageResource(drawable);

                    menu.findItem(menuItemCount).setActionView(icon);
                    menuItemCount++;
                }
            }

            //endregion

            //region ACTION EXIT FROM CONVERS
            if (!thisChatWasExit) {
                // Added without incrementing, so menuItemCount ends up equal to this item's id;
                // after leaving, no item takes that id.
                menu.add(R.id.third_group, menuItemCount, 100, R.string.leave_convers);
                menu.findItem(menuItemCount).setIcon(R.drawable.ic_close_black);
            }
            //endregion ACTION EXIT FROM CONVERS
        } else {
            //region INIT USER NAME / INIT ICON USER STATUS
            menu.add(R.id.second_group, menuItemCount, 100, presenter.getNameFromUID(externalUID));
            // One-to-one: a single name item with the opponent's status icon, then a move-to-group
            // item, for example user=2 and move=3 when invite is present.
            ImageView icon = new ImageView(getActivity());
            icon.setMaxHeight(18);
            icon.setMaxWidth(18);

            int mode = oponent.getIntStatusMode();
            int drawable;

            switch (mode) {
                case ProtocolStrings.PH_ADD_OFFLINE_INT:
                    drawable = ProtocolStrings.DRAWABLE_OFFLINE;
                    break;
                case ProtocolStrings.PH_ADD_NORMAL_INT:
                    drawable = ProtocolStrings.DRAWABLE_AVAILABLE;
                    break;
                case ProtocolStrings.PH_ADD_BUSY_INT:
                    drawable = ProtocolStrings.DRAWABLE_BUSY;
                    break;
                case ProtocolStrings.PH_ADD_AWAY_INT:
                    drawable = ProtocolStrings.DRAWABLE_AWAY;
                    break;
                default:
                    drawable = ProtocolStrings.DRAWABLE_AVAILABLE;
                    break;
            }
            icon.setImageResource(drawable);

            menu.findItem(menuItemCount).setActionView(icon);
            menuItemCount++;
            //endregion
            //region ACTION MOVE USER TO GROUP
            menu.add(R.id.fourth_group, menuItemCount, 100, R.string.move_user_to_group);
            // menuItemCount is left at this item's id, which onNavigationItemSelected uses to
            // recognise it.
            menu.findItem(menuItemCount).setIcon(R.drawable.folder_move);
            //endregion

        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Id 1 is the invite item unless the chat was exited (then a member has it); invite opens
        // its dialog without touching the drawer. Every other item toggles the drawer and is then
        // dispatched by id.
        if (item.getItemId() == 1 && !thisChatWasExit) {
            ((MainActivity) getActivity()).showInviteDialog(externalUID);

            return true;
        } else {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
            // In a group, only the leave item, identified by the last id, opens a dialog, and
            // member items only toggle the drawer; after leaving, no item matches menuItemCount.
            if (mIsConversation) {
                if (item.getItemId() == menuItemCount) {
                    ((MainActivity) getActivity()).showExitConversationDialog(oponent.getUid());
                }
            } else {
                // One-to-one: the last id is move-to-group, and any other id, in practice the name
                // item, shows the user info dialog.
                if (item.getItemId() == menuItemCount) {
                    ((MainActivity) getActivity()).showMoveUserToGroupDialog(oponent);
                } else {
                    // The first two entries of the returned array are passed to the user info
                    // dialog.
                    String[] str = ((MainActivity) getActivity()).getUserInfoForDialog(oponent);
                    ((MainActivity) getActivity()).showUserInfoDialog(str[0], str[1], oponent);
                }
            }

            return true;
        }
    }

    //endregion

    //region REGION TOOLBAR
    private void setUpAndInitToolbar(View rootView) {
        // On tablets the toolbar is not made the activity's action bar, but its views and menu
        // button are still wired.
        boolean isTablet = ScreenInfoManager.getInstance().isTablet();
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.chat_toolbar);
        if (!isTablet) {
            setToolbar(toolbar);
        }
        toolbarStatusIcon = (ImageView) rootView.findViewById(R.id.toolbar_status_icon);
        toolbarUserName = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbarStatus = (TextView) rootView.findViewById(R.id.toolbar_sub_title);

        toolbarMenuButton = (ImageView) rootView.findViewById(R.id.chat_menu_button);
        // The menu button opens or closes the right-hand drawer, whichever is needed.
        toolbarMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        setNameAndStatusToToolbar();
    }

    @Override
    public void setNameAndStatusToToolbar() {
        // Icon, name and status text all come from the opponent's numeric status mode.
        Drawable userIcon = Smalfun.getDrawableUserIconByStatusMode(getContext(), oponent.getIntStatusMode());
        toolbarStatusIcon.setImageDrawable(userIcon);
        toolbarUserName.setText(oponent.getName());
        toolbarStatus.setText(Smalfun.convertNumStatusToText(String.valueOf(oponent.getIntStatusMode())));
    }

    /**
     * Runs from MyTimerTask on the Timer thread, so the view update is posted to the UI thread; it
     * does nothing once the fragment is detached.
     */
    private void setStatusModeTextToToolbar() {
        Activity a = getActivity();
        if (a == null) return;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbarStatus.setText(Smalfun.convertNumStatusToText(String.valueOf(oponent.getIntStatusMode())));
            }
        });
    }


    /**
     * Makes the toolbar the support action bar with an empty title; the up arrow calls the
     * activity's onBackPressed.
     */
    private void setToolbar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
    //endregion

    private void setUpRecyclerView(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.chat_recycler_view);


        messagesAdapter = new ConversMessagesAdapter(getContext());
        messagesAdapter.setDelegate(new ConversMessagesAdapter.ConversAdapterDelegate() {
            @Override
            public void onFileTransferClick(FileTransfer fileTransfer) {
                openFilePicker(fileTransfer);
            }
        });

        // Filled synchronously here so the list shows at once; later changes come from the
        // LiveData observer set in onCreate.
        List<MsgAndFT> messages = viewModel.getAllMessagesForChatRoomId(oponent.getUid());
        messagesAdapter.setMessages(messages);

        //init layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short history at the bottom, next to the compose panel.
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setAdapter(messagesAdapter);
        mRecyclerView.setHasFixedSize(true);



    }

    private static final int FILE_PICKER_REQUEST_CODE = 200;

    /**
     * Opens a picker in the transfer's folder that returns a single file as soon as it is tapped,
     * under the tag "VIEW_DIALOG".
     */
    private void openFilePicker(FileTransfer fileTransfer) {
        SimpleFilePickerDialog.build(fileTransfer.getFolderPath(), SimpleFilePickerDialog.CompositeMode.FILE_ONLY_DIRECT_CHOICE_IMMEDIATE)
                .title("View")
                .show(this, "VIEW_DIALOG");


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        // Injection comes first so that presenter exists by the time presenter.onAttach runs
        // below.
        inject();
        super.onAttach(context);
        presenter.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Clears the notification each time the chat returns to the front, but only when an
        // opponent is set.
        if (oponent != null) cancelNotificationForThisUser();
    }

    private void cancelNotificationForThisUser() {
        // The notification id is the opponent's row id narrowed to int, so only its low 32 bits
        // are kept.
        int notifyID = (int) oponent.getId();
        NotificationManager nMN = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMN.cancel(notifyID);

    }

    @Override
    public void setChatExitState(boolean chatExitState) {
        // The setters below only store values; the drawer and toolbar change only when fillDrawer
        // or setNameAndStatusToToolbar runs afterwards.
        this.thisChatWasExit = chatExitState;
    }

    @Override
    public void setOponent(User oponent) {
        this.oponent = oponent;
    }

    @Override
    public void setChatType(boolean isConversation) {
        mIsConversation = isConversation;
    }

    @Override
    public void setListUsersForConversation(ArrayList<String> listUsersForConversation) {
        this.listUsersForConversation = listUsersForConversation;
    }

    //region NAVIGATION
    @Override
    public void closeThisFragment() {
        // The removal is committed through the activity's fragment manager and takes effect
        // asynchronously.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }
    //endregion NAVIGATION

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UiEventRedrawChatNavigationDrover uiEventRedrawChatNavigationDrover) {
        // On a redraw event the presenter reloads the members for this room, then the toolbar and
        // drawer are rebuilt from the current fields.
        presenter.setUserList(oponent.getUidRow());
        setNameAndStatusToToolbar();
        fillDrawer();
    }

    /**
     * Fires after the typing delay and puts the opponent's status text back in the toolbar.
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            setStatusModeTextToToolbar();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UiEventUserTyping uiEventUserTyping) {
        //validate users trying to type
        String senderUID = uiEventUserTyping.senderUID;
        // Only one-to-one chats react, and only to typing from the current opponent; the label
        // stays for 2500 ms after the latest typing event.
        if (!mIsConversation && senderUID.equals(oponent.getUid())) {
            setToolbarStatusIsTyping();
            reScheduleTimer(2500);
        }
    }

    /**
     * Only the latest task fires, because the pending one is cancelled before a fresh Timer and
     * task are scheduled. Each call starts a new daemon Timer thread and ends the previous one.
     */
    public void reScheduleTimer(int delay) {
        timerTask.cancel();
        if (userTypingTimer != null) userTypingTimer.cancel();
        userTypingTimer = new Timer("alertTimer", true);
        timerTask = new MyTimerTask();
        userTypingTimer.schedule(timerTask, delay);
    }

    /**
     * Posts the typing label to the UI thread and returns quietly when detached.
     */
    private void setToolbarStatusIsTyping() {
        Activity a = getActivity();
        if (a == null) return;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbarStatus.setText(R.string.user_typing);
            }
        });
    }


    /**
     * Exposes this fragment through the view interface.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }

}
