package com.norbevo.softroslanmessenger.views;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;

import java.util.ArrayList;

/**
 * Bottom sheet that offers what to attach: a camera photo (button 0), a camera video (1) or
 * documents (2). A tap hands the button number to the delegate, which closes the sheet.
 */
public class ChatAttachAlert extends BottomSheetDialog {

    private static final int BUTTON_PHOTO = 0;
    private static final int BUTTON_VIDEO = 1;
    private static final int BUTTON_DOCUMENT = 2;

    private ChatAttachViewDelegate delegate;
    /** This sheet has no photo grid, so no photo is ever selected: both lists stay empty. */
    private final ArrayList<String> selectedPhotos = new ArrayList<>();
    private final ArrayList<Integer> selectedPhotosOrder = new ArrayList<>();

    public interface ChatAttachViewDelegate {
        void didPressedButton(int button);

        View getRevealView();

        void onCameraOpened();
    }

    /**
     * @param fragment the chat screen that opens the sheet
     */
    public ChatAttachAlert(Context context, Fragment fragment) {
        super(context);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(0, LayoutHelper.dp(8), 0, LayoutHelper.dp(8));
        addButton(container, BUTTON_PHOTO, R.string.attach_photo);
        addButton(container, BUTTON_VIDEO, R.string.attach_video);
        addButton(container, BUTTON_DOCUMENT, R.string.attach_document);
        setContentView(container);
    }

    public void setDelegate(ChatAttachViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Made ready before each showing: clears what an earlier showing left. */
    public void init() {
        selectedPhotos.clear();
        selectedPhotosOrder.clear();
    }

    public ArrayList<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public ArrayList<Integer> getSelectedPhotosOrder() {
        return selectedPhotosOrder;
    }

    /** Closes the sheet after one of its buttons was chosen. */
    public void dismissWithButtonClick(int button) {
        dismiss();
    }

    private void addButton(LinearLayout container, final int button, int textRes) {
        TextView textView = new TextView(getContext());
        textView.setText(textRes);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xde000000);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMinHeight(LayoutHelper.dp(48));
        textView.setPadding(LayoutHelper.dp(24), 0, LayoutHelper.dp(24), 0);
        TypedValue outValue = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            textView.setBackgroundResource(outValue.resourceId);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate == null) {
                    dismiss();
                    return;
                }
                if (button == BUTTON_PHOTO || button == BUTTON_VIDEO) {
                    delegate.onCameraOpened();
                }
                delegate.didPressedButton(button);
            }
        });
        container.addView(textView, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, Gravity.TOP, 0, 0, 0, 0));
    }
}
