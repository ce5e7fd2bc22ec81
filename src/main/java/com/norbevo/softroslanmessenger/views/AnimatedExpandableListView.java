package com.norbevo.softroslanmessenger.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ExpandableListView whose groups can open and close with a short fade of their child rows.
 * The adapter must extend AnimatedExpandableListAdapter, which reports every bound child row
 * back to this list.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 200;

    /** Groups whose child rows fade in when bound, with the child positions already started. */
    private final SparseArray<Set<Integer>> fadingInChildren = new SparseArray<>();
    private final SparseArray<Runnable> fadeInEnds = new SparseArray<>();
    /** Groups that fade out and collapse when their runnable runs, with the rows being faded. */
    private final SparseArray<Runnable> pendingCollapses = new SparseArray<>();
    private final SparseArray<List<View>> fadingOutViews = new SparseArray<>();

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Expands the group at once; its child rows fade in as they are laid out. A group that is
     * still fading out keeps open and its rows fade back in.
     */
    public boolean expandGroupWithAnimation(final int groupPos) {
        Runnable pending = pendingCollapses.get(groupPos);
        if (pending != null) {
            removeCallbacks(pending);
            pendingCollapses.remove(groupPos);
            List<View> views = fadingOutViews.get(groupPos);
            fadingOutViews.remove(groupPos);
            if (views != null) {
                for (View view : views) {
                    view.animate().alpha(1f).setDuration(ANIMATION_DURATION);
                }
            }
            return false;
        }
        if (isGroupExpanded(groupPos)) {
            return false;
        }
        stopFadeIn(groupPos);
        fadingInChildren.put(groupPos, new HashSet<Integer>());
        Runnable end = new Runnable() {
            @Override
            public void run() {
                fadingInChildren.remove(groupPos);
                fadeInEnds.remove(groupPos);
            }
        };
        fadeInEnds.put(groupPos, end);
        postDelayed(end, ANIMATION_DURATION * 2);
        return expandGroup(groupPos);
    }

    /**
     * Fades out the visible child rows of the group and collapses it when the fade ends. A group
     * with no visible child rows collapses at once.
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        if (pendingCollapses.get(groupPos) != null) {
            return true;
        }
        stopFadeIn(groupPos);
        if (!isGroupExpanded(groupPos)) {
            return super.collapseGroup(groupPos);
        }
        List<View> views = getVisibleChildViews(groupPos);
        if (views.isEmpty()) {
            return super.collapseGroup(groupPos);
        }
        for (View view : views) {
            view.animate().alpha(0f).setDuration(ANIMATION_DURATION);
        }
        Runnable collapse = new Runnable() {
            @Override
            public void run() {
                pendingCollapses.remove(groupPos);
                restoreFadedOut(groupPos);
                AnimatedExpandableListView.super.collapseGroup(groupPos);
            }
        };
        fadingOutViews.put(groupPos, views);
        pendingCollapses.put(groupPos, collapse);
        postDelayed(collapse, ANIMATION_DURATION);
        return true;
    }

    /**
     * A group that is fading out is left to its pending collapse, so that rebinding the list
     * during the fade does not cut it short.
     */
    @Override
    public boolean collapseGroup(int groupPos) {
        if (pendingCollapses.get(groupPos) != null) {
            return true;
        }
        stopFadeIn(groupPos);
        return super.collapseGroup(groupPos);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending collapses are done at once, so no runnable outlives the window.
        for (int i = pendingCollapses.size() - 1; i >= 0; i--) {
            int groupPos = pendingCollapses.keyAt(i);
            removeCallbacks(pendingCollapses.valueAt(i));
            pendingCollapses.removeAt(i);
            restoreFadedOut(groupPos);
            super.collapseGroup(groupPos);
        }
        for (int i = fadeInEnds.size() - 1; i >= 0; i--) {
            removeCallbacks(fadeInEnds.valueAt(i));
        }
        fadeInEnds.clear();
        fadingInChildren.clear();
        super.onDetachedFromWindow();
    }

    /** Called by the adapter for every child row it binds. */
    void onChildViewBound(View view, int groupPos, int childPos) {
        if (pendingCollapses.get(groupPos) != null) {
            return;
        }
        Set<Integer> started = fadingInChildren.get(groupPos);
        if (started != null && started.add(childPos)) {
            view.animate().cancel();
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(ANIMATION_DURATION);
            return;
        }
        if (started == null) {
            // A recycled row may still carry a fade of another group.
            view.animate().cancel();
            view.setAlpha(1f);
        }
    }

    private void stopFadeIn(int groupPos) {
        Runnable end = fadeInEnds.get(groupPos);
        if (end != null) {
            removeCallbacks(end);
            fadeInEnds.remove(groupPos);
        }
        fadingInChildren.remove(groupPos);
    }

    private void restoreFadedOut(int groupPos) {
        List<View> views = fadingOutViews.get(groupPos);
        fadingOutViews.remove(groupPos);
        if (views != null) {
            for (View view : views) {
                view.animate().cancel();
                view.setAlpha(1f);
            }
        }
    }

    private List<View> getVisibleChildViews(int groupPos) {
        List<View> views = new ArrayList<>();
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                views.add(getChildAt(i));
            }
        }
        return views;
    }

    /**
     * Base of the adapters for this list: subclasses give their child rows through
     * getRealChildView and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (parent instanceof AnimatedExpandableListView) {
                ((AnimatedExpandableListView) parent).onChildViewBound(view, groupPosition, childPosition);
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
