/*
 * Binds a chat log list to a RecyclerView, turning each LogEntry item into one of five row
 * layouts: left or right text, centred system text, or left or right file transfer.
 * getItemViewType picks the layout from the message type and the incoming flag, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it and then adds shared decoration such
 * as the day header, time, delivery icon and sender name. The list starts null and counts as
 * empty, so no rows appear until setMessages is called. Opening a file transfer goes out through
 * the ConversAdapterDelegate, while deleting a text message is posted on the default EventBus and
 * does not change the list here.
 */
package com.norbevo.softroslanmessenger.presentation.main.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;
import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty.LogEntry;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message;
import com.norbevo.softroslanmessenger.eventBus.EventDeleteMessageFromDBByID;
import com.norbevo.softroslanmessenger.other.AndroidUtilities;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.other.utils.TimeUtils;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.service.WorkService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConversMessagesAdapter extends RecyclerView.Adapter<ConversMessagesAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * Held by reference, not copied, and null until setMessages, which getItemCount treats as zero
     * rows. Positions index straight into it, so a change to it needs a following notify call.
     */
    private List<MsgAndFT> mMessages;
    /**
     * Receives file-transfer opens from both the row click and the file button click. Both
     * handlers call it without a null check, so it must be set before any file row can be clicked.
     */
    public ConversAdapterDelegate delegate;

    public ConversMessagesAdapter(Context context) {
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the whole list and redraws every row with notifyDataSetChanged, so no per-item
     * change animations run.
     */
    public void setMessages(List<MsgAndFT> messages) {
        mMessages = messages;
        notifyDataSetChanged();
    }

    public void setDelegate(ConversAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Inflates the layout for a view type from getItemViewType and wraps it in the matching
     * holder. System rows need SystemMessageViewHolder and file rows need BinFileViewHolder,
     * because onBindViewHolder casts to those types. getItemViewType returns only these five
     * values, so the trailing return is reached only for a type it never produces.
     */
    @NonNull
    @Override
    public ConversMessagesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case ViewTypes.LEFT_TEXT_VIEW_TYPE:
                view = mInflater.inflate(R.layout.item_chat_text_left, parent, false);
                return new ViewHolder(view, viewType);
            case ViewTypes.RIGHT_TEXT_VIEW_TYPE:
                view = mInflater.inflate(R.layout.item_chat_text_right, parent, false);
                return new ViewHolder(view, viewType);
            case ViewTypes.CENTER_SYSTEM_TEXT_VIEW_TYPE:
                view = mInflater.inflate(R.layout.item_chat_text_center, parent, false);
                return new SystemMessageViewHolder(view, viewType);
            case ViewTypes.LEFT_BIN_FILE_VIEW_TYPE:
                view = mInflater.inflate(R.layout.item_chat_bin_file_left, parent, false);
                return new BinFileViewHolder(view, viewType);
            case ViewTypes.RIGHT_BIN_FILE_VIEW_TYPE:
                view = mInflater.inflate(R.layout.item_chat_bin_file_right, parent, false);
                return new BinFileViewHolder(view, viewType);
        }
        return new ViewHolder(view, viewType);
    }

    /**
     * Fills a row in a fixed order: type-specific content first, then shared decoration. Every
     * item is cast to LogEntry, and text and file rows are cast further to Message and
     * FileTransfer, so each list item must be of those types.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final MsgAndFT message = mMessages.get(position);
        // Stored so the file button listener, which is created once per holder, reads the item
        // bound now rather than the one present when the holder was created.
        holder.message = message;

        switch (holder.getItemViewType()) {
            case ViewTypes.LEFT_TEXT_VIEW_TYPE:
            case ViewTypes.RIGHT_TEXT_VIEW_TYPE:
                bindTextMessageViewHolder(holder, message);
                break;
            case ViewTypes.CENTER_SYSTEM_TEXT_VIEW_TYPE:
                bindSystemMessageViewHolder((SystemMessageViewHolder) holder, message);
                // System rows return here, so they get no background, name, day header, time or
                // delivery icon.
                return;
            case ViewTypes.LEFT_BIN_FILE_VIEW_TYPE:
            case ViewTypes.RIGHT_BIN_FILE_VIEW_TYPE:
                bindBinFileViewHolder((BinFileViewHolder) holder, message);
                break;
        }

        // A nonzero incoming flag is the same test getItemViewType uses for right-side rows, so
        // these rows get the self background.
        boolean isMine = ((LogEntry) message).getIsIncoming() != 0;
        if (isMine) {
            setBackground(holder);
        }

        boolean isConversation = ((LogEntry) message).getIsConversation() == ProtocolStrings.CONVERSATION_INT;
        // The sender name is shown only for left-side rows of a conversation.
        if (isConversation && !isMine) {
            setNameView(holder, message);
        }

        // Only the left text layout has its mass marker toggled. It is set both ways because the
        // holder may be recycled.
        if (holder.getItemViewType() == ViewTypes.LEFT_TEXT_VIEW_TYPE) {
            String isMass = ((LogEntry) message).getIsMass();
            if (isMass.equals(ProtocolStrings.IS_MASS_MESSAGE)) {
                holder.mMassMessage.setVisibility(View.VISIBLE);
            } else {
                holder.mMassMessage.setVisibility(View.GONE);
            }
        }

        setDeliveryStatus(holder, ((LogEntry) message).getDeliveryStatus());

        // Example: with 10 items, position 9 is flagged last. These flags are only read through
        // the holder getters.
        holder.isLastInSection = position == getItemCount() - 1;
        final Date date = new Date(((LogEntry) message).getReceivedTime());
        if (position > 0) {
            // A recycled holder may have been bound first before.
            holder.isFirstInList = false;
            MsgAndFT previousMessage = mMessages.get(position - 1);
            Date previousDate = new Date(((LogEntry) previousMessage).getReceivedTime());
            // The day header is decided against the item just above, so it appears only at day
            // boundaries. Position 0 passes null and always gets one.
            setDateInfo(date, previousDate, holder.system_message);

        } else {
            setDateInfo(date, null, holder.system_message);
            holder.isFirstInList = true;
        }

        setTime(holder, date);
    }

    private void setNameView(ViewHolder holder, MsgAndFT message) {
        holder.mUserName.setVisibility(View.VISIBLE);
        holder.mUserName.setText(((LogEntry) message).getOriginalSenderName());
    }

    private void setTime(ViewHolder holder, Date date) {
        // Formats the received time as a 24-hour hour and minute, for example 14:05, in the
        // device's default time zone.
        String formattedDate = new SimpleDateFormat("HH:mm").format(date.getTime());
        holder.mTimeView.setText(formattedDate);
    }

    private void setBackground(ViewHolder holder) {
        // The holder field is null when the inflated layout has no background_message view, and
        // this guard skips such rows. Before Jelly Bean only setBackgroundDrawable exists, hence
        // the version split.
        if (holder.mMessageBG != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.mMessageBG.setBackgroundDrawable(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.bckg_chat_self));
            } else {
                holder.mMessageBG.setBackground(ContextCompat.getDrawable(mInflater.getContext(), R.drawable.bckg_chat_self));
            }
        }
    }

    /**
     * With a null previousDate the header is always shown. The header reads "today", then
     * "yesterday", then the formatted date. It returns true when the header is visible.
     */
    private boolean setDateInfo(Date currentDate, Date previousDate, TextView systemMessageView) {
        Calendar currentCalendarDate = Calendar.getInstance();
        currentCalendarDate.setTime(currentDate);

        boolean areDatesOnTheSameDay = false;
        if (previousDate != null) {
            Calendar previousCalendarDate = Calendar.getInstance();
            previousCalendarDate.setTime(previousDate);
            // Example: a previous message at 23:50 and the current one at 00:10 the next day fall
            // on different days, so the header is shown above the current row.
            areDatesOnTheSameDay = TimeUtils.isSameDay(currentCalendarDate, previousCalendarDate);
        }

        if (!areDatesOnTheSameDay) {
            systemMessageView.setVisibility(View.VISIBLE);
            if (DateUtils.isToday(currentCalendarDate.getTimeInMillis())) {
                systemMessageView.setText(R.string.today);
            } else if (TimeUtils.isYesterday(currentCalendarDate)) {
                systemMessageView.setText(R.string.yesterday);
            } else {
                systemMessageView.setText(TimeUtils.getDateString(currentCalendarDate));
            }
        } else {
            systemMessageView.setVisibility(View.GONE);
        }

        return !areDatesOnTheSameDay;
    }

    private void setDeliveryStatus(ViewHolder holder, int deliveryStatus) {
        // Only right-side rows show a status icon. The clock icon is set first as the default, so
        // any delivery status other than DS_NEW and DS_DELIVERED keeps it.
        if (!holder.isLeftView) {
            holder.mStatusView.setVisibility(View.VISIBLE);
            holder.mStatusView.setImageResource(R.drawable.ic_time_24dp);
            switch (deliveryStatus) {
                case ProtocolStrings.DS_NEW: // sent
                    holder.mStatusView.setImageResource(R.drawable.ic_message_sent);
                    break;
                case ProtocolStrings.DS_DELIVERED:
                    holder.mStatusView.setImageResource(R.drawable.ic_message_delivered);
                    break;
            }
        }
    }

    private void bindTextMessageViewHolder(ViewHolder holder, final MsgAndFT message) {
        holder.mContentView.setText(((Message) message).getMessage());
        // The size is in scaled pixels, because the single-argument setTextSize uses sp.
        holder.mContentView.setTextSize(19);
        holder.mContentView.setTextColor(Color.BLACK);
        // A long press on a text row opens the share, copy and delete menu. The listener captures
        // this item and is replaced on each bind.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopUpMenuForItem(v, message);
                return true;
            }
        });
    }

    private void bindSystemMessageViewHolder(SystemMessageViewHolder holder, MsgAndFT message) {
        holder.mMessage.setText(((Message) message).getMessage());
    }

    private void bindBinFileViewHolder(final BinFileViewHolder holder, final MsgAndFT message) {
        final FileTransfer fileTransfer = (FileTransfer) message;

        // Zero here means left side, so isMine matches the nonzero test that getItemViewType uses
        // for right-side rows.
        boolean incoming = fileTransfer.getIsIncoming() == 0;
        final boolean isMine = !incoming;

        int transferState = fileTransfer.getTransferState();
        // The button is made visible before the state switch so that a recycled holder does not
        // keep a hidden button. The cancelled and error states hide it again, and a finished
        // transfer on the right side hides it below.
        holder.button.setVisibility(View.VISIBLE);
        switch (transferState) {
            case ProtocolStrings.FT_STATE__Finished:
                holder.mStatus.setText("Finished");
                holder.button.setText("Open folder");
                break;
            case ProtocolStrings.FT_STATE_InProgress:
                holder.mStatus.setText("In progress");
                holder.button.setText("Cancel");
                break;
            case ProtocolStrings.FT_STATE_CancelledByUser:
                holder.mStatus.setText("Cancelled By User");
                holder.button.setVisibility(View.GONE);
                break;
            case ProtocolStrings.FT_STATE__Error:
                holder.mStatus.setText("Error");
                holder.button.setVisibility(View.GONE);
                break;
        }
        holder.mStatus.setTextSize(18);

        if (isMine) {
            // Right-side and left-side rows use different size strings, ft_files_size2 and
            // ft_files_size, and each is filled with the formatted total size.
            holder.mFilesSize.setText(mInflater.getContext().getString(R.string.ft_files_size2, AndroidUtilities.formatFileSize(fileTransfer.getFilesTotalSize())));
            if (fileTransfer.getTransferState() == ProtocolStrings.FT_STATE__Finished) {
                holder.button.setVisibility(View.GONE);
            }
        } else {
            holder.mFilesSize.setText(mInflater.getContext().getString(R.string.ft_files_size, AndroidUtilities.formatFileSize(fileTransfer.getFilesTotalSize())));

            // A click anywhere on a left-side row opens the transfer through the delegate, but
            // only once it has finished. The state is read at click time from the captured object.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fileTransfer.getTransferState() == ProtocolStrings.FT_STATE__Finished) {
                        delegate.onFileTransferClick(fileTransfer);
                    }
                }
            });
        }

        // The count is turned into a string by concatenation before it is passed as the format
        // argument.
        holder.mFilesCount.setText(mInflater.getContext().getString(R.string.ft_files_count, "" + fileTransfer.getFilesNumber()));

        holder.mFilesCount.setTextSize(18);
        holder.mFilesSize.setTextSize(18);
        holder.button.setTextSize(18);
        // Progress is passed straight to the bar, so it is read against the bar's maximum.
        holder.mProgressBar.setProgress(fileTransfer.getProgress());
    }

    /**
     * Maps each item to a layout. System messages go to the centre, simple and file messages go
     * left or right by the incoming flag, and any other message type falls back to the centred
     * system layout.
     */
    @Override
    public int getItemViewType(int position) {
        final LogEntry message = (LogEntry) mMessages.get(position);
        boolean isMine = !(message.getIsIncoming() == 0);
        switch (message.getMessageType()) {
            case ProtocolStrings.MESSAGE_TYPE_SYSTEM_MESSAGE:
                return ViewTypes.CENTER_SYSTEM_TEXT_VIEW_TYPE;
            case ProtocolStrings.MESSAGE_TYPE_SIMPLE_MESSAGE:
                return isMine ? ViewTypes.RIGHT_TEXT_VIEW_TYPE : ViewTypes.LEFT_TEXT_VIEW_TYPE;
            case ProtocolStrings.MESSAGE_TYPE_FILE_MESSAGE:
                return isMine ? ViewTypes.RIGHT_BIN_FILE_VIEW_TYPE : ViewTypes.LEFT_BIN_FILE_VIEW_TYPE;
            default:
                return ViewTypes.CENTER_SYSTEM_TEXT_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return mMessages != null ? mMessages.size() : 0;
    }

    /**
     * Holds the views shared by every layout. A field whose id is absent from the inflated layout
     * stays null, which is why setBackground checks mMessageBG.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        boolean isLeftView;
        boolean isTextView;
        CheckBox mItemCheckBox;
        View mContentContainer;
        TextView mTimeView;
        ImageView mStatusView;
        public MsgAndFT message;
        boolean isLastInSection;
        boolean isFirstInList;
        //text message
        TextView mContentView;
        TextView system_message;
        TextView mMassMessage;
        TextView mUserName;
        ConstraintLayout mMessageBG;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            mMessageBG = itemView.findViewById(R.id.background_message);
            mContentView = itemView.findViewById(R.id.content_view);
            mMassMessage = itemView.findViewById(R.id.mass_msg);
            mUserName = itemView.findViewById(R.id.user_name);
            system_message = itemView.findViewById(R.id.system_view);

            // The side and text flags are fixed at creation from the view type. They can be cached
            // because RecyclerView reuses a holder only for its own view type.
            isLeftView = ViewTypes.isLeftView(viewType);
            isTextView = ViewTypes.isTextView(viewType);
            mContentContainer = itemView.findViewById(R.id.content_container);
            mTimeView = itemView.findViewById(R.id.time_view);
            mStatusView = itemView.findViewById(R.id.status);
            mItemCheckBox = itemView.findViewById(R.id.item_checkbox);
        }

        /**
         * The cast is unchecked, so a caller that asks for the wrong view type gets a
         * ClassCastException at its own assignment.
         */
        public <T extends View> T getContentView() {
            return (T) mContentView;
        }

        public View getContentContainer() {
            return mContentContainer;
        }

        public TextView getTimeView() {
            return mTimeView;
        }

        public boolean isLeftView() {
            return isLeftView;
        }

        public boolean isTextView() {
            return isTextView;
        }

        public boolean isLastInSection() {
            return isLastInSection;
        }

        public boolean isFirstInList() {
            return isFirstInList;
        }
    }


    private class SystemMessageViewHolder extends ViewHolder {
        TextView mMessage;

        public SystemMessageViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

            // Looks up content_view again, the same view the base constructor stored in
            // mContentView, under the name that bindSystemMessageViewHolder uses.
            mMessage = itemView.findViewById(R.id.content_view);
        }
    }
    /**
     * Sets up the file row. Its button listener is attached once here and reads the holder's
     * current message when tapped.
     */
    public class BinFileViewHolder extends FileViewHolder {

        ProgressBar mProgressBar;
        TextView button;

        TextView mStatus;
        TextView mFilesCount;
        TextView mFilesSize;

        public BinFileViewHolder(View itemView, int viewType) {
            super(itemView, viewType);

            mFilesCount = itemView.findViewById(R.id.files_count);
            mFilesSize = itemView.findViewById(R.id.files_size);
            mProgressBar = itemView.findViewById(R.id.progressBar3);
            mStatus = itemView.findViewById(R.id.ft_status);
            button = itemView.findViewById(R.id.ft_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileTransfer msg = (FileTransfer) message;
                    if (msg.getTransferState() == ProtocolStrings.FT_STATE__Finished) {
                        delegate.onFileTransferClick(msg);
                    } else {
                        // When the button is tapped on an unfinished transfer, for which it reads
                        // Cancel while in progress, the transfer's message id is removed from
                        // WorkService.listOfFT.
                        WorkService.listOfFT.remove(msg.getMessageId());
                    }
                }
            });
        }
    }
    private class FileViewHolder extends ViewHolder {

        public FileViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and the holder flags. Left
     * covers both text and file rows, text covers both left and right rows, and the centred system
     * type is neither.
     */
    static class ViewTypes {
        static final int LEFT_TEXT_VIEW_TYPE = 0;
        static final int RIGHT_TEXT_VIEW_TYPE = 1;
        static final int CENTER_SYSTEM_TEXT_VIEW_TYPE = 2;
        static final int LEFT_BIN_FILE_VIEW_TYPE = 3;
        static final int RIGHT_BIN_FILE_VIEW_TYPE = 4;

        static boolean isBinary(int viewType) {
            return viewType == LEFT_BIN_FILE_VIEW_TYPE || viewType == RIGHT_BIN_FILE_VIEW_TYPE;
        }

        static boolean isLeftView(int viewType) {
            return viewType == LEFT_TEXT_VIEW_TYPE || viewType == LEFT_BIN_FILE_VIEW_TYPE;
        }

        static boolean isTextView(int viewType) {
            return viewType == LEFT_TEXT_VIEW_TYPE || viewType == RIGHT_TEXT_VIEW_TYPE;
        }
    }

    //PopUp Menu
    private void showPopUpMenuForItem(final View view, final MsgAndFT message) {
        // Builds the text-row context menu from message_context_menu. Each branch returns true
        // when it handles the item, and any other id returns false.
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view, Gravity.NO_GRAVITY);
        popupMenu.inflate(R.menu.message_context_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                //Share
                if (item.getItemId() == R.id.message_context_menu_share) {
                    // Shared and copied text both read the sender name, a colon and the message
                    // body. The context is cast to MainActivity, so the row must be shown inside
                    // that activity.
                    String messageToShare = ((Message) message).getOriginalSenderName()+": "+((Message) message).getMessage();
                    ShareCompat.IntentBuilder
                            .from((MainActivity)view.getContext())
                            .setType("text/plain")
                            .setChooserTitle("Share this text with: ")
                            .setText(messageToShare)
                            .startChooser();
                    return true;
                }

                //Copy to Buffer
                else if (item.getItemId() == R.id.message_context_menu_copy_to_buffer) {
                    ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("simple text", ((Message) message).getOriginalSenderName()+": "+((Message) message).getMessage());
                    clipboard.setPrimaryClip(clip);
                    return true;
                }

                //delete
                else if (item.getItemId() == R.id.message_context_menu_delete_message) {
                    String messageID = ((Message) message).getMessageId();
                    mMessages.indexOf(message);
                    // Deletion only posts the message id on the default EventBus. This adapter
                    // leaves its own list unchanged, so the row stays until a new list is set.
                    EventBus.getDefault().post(new EventDeleteMessageFromDBByID(messageID));
                    return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Implemented by the host to open a finished transfer. It is called from the left-side row
     * click and from the file button.
     */
    public interface ConversAdapterDelegate {
        void onFileTransferClick(FileTransfer fileTransfer);
    }
}
