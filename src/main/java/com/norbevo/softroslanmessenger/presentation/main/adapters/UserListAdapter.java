/*
 * Feeds an AnimatedExpandableListView with group headers and, under each, the users whose group
 * name matches that group. Each setter stores its list, rebuilds the grouped blocks with
 * buildGroupsArray and then notifies the view, and every position-based getter reads those blocks.
 * Rows are recycled through holder objects kept in the view tag. User rows show the highlighted
 * selection, the own account dimmed, the last message, an unread badge and a status icon. Group
 * rows bring the list's expanded state in line with each Group's isExpanded flag. Clicks and long
 * clicks on both kinds of row go to the delegate set through setDelegate.
 */
package com.norbevo.softroslanmessenger.presentation.main.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.views.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    public final static String TAG = "UserListAdapter";

    /**
     * Starts as the configured own uid, and a user row whose uid equals this value gets the
     * translucent blue background in place of the plain one.
     */
    public String  selectedUid = "";
    private List<User> mUserList;
    private List<Group> mGroupList;

    /**
     * Holds one UsersGroup per entry of the group list, in that list's order, so a group position
     * indexes straight into it. It is replaced on every setter call and is not edited in place.
     */
    private ArrayList<UsersGroup> mUsersGroupsArray;
    private SLMConfiguration configuration;
    private UserListAdapterDelegate delegate;


    public UserListAdapter(SLMConfiguration mConfig){
        configuration = mConfig;
        selectedUid = mConfig.uID;
    }

    /**
     * Sets both lists at once, so the rebuild never combines a new list with one from an earlier
     * call.
     */
    public void setGroupsAndUsers(List<Group> groups,List<User> users){
        mUserList = users;
        mGroupList = groups;
        mUsersGroupsArray = buildGroupsArray(groups,users);
        notifyDataSetChanged();
    }

    /**
     * Pairs the new groups with the user list from an earlier call, which buildGroupsArray
     * iterates. setUsers or setGroupsAndUsers must therefore have run first.
     */
    public void setGroups(List<Group> groups){
        mGroupList = groups;
        mUsersGroupsArray = buildGroupsArray(groups,mUserList);
        notifyDataSetChanged();
    }

    /**
     * Pairs the new users with the group list from an earlier call, so groups must already be set
     * before this runs.
     */
    public void setUsers(List<User> users){
        mUserList = users;
        mUsersGroupsArray = buildGroupsArray(mGroupList,users);
        notifyDataSetChanged();
    }

    //build groups+users blocks, matching users to groups by group name
    private ArrayList<UsersGroup> buildGroupsArray(List<Group> groupList, List<User> userList){
        // A group with id 0 always gets an empty child list, and a user whose group name is null
        // is never placed. A user whose name matches no group is left out, and one that matches
        // two equally named groups appears under both. For example, with groups (0,"All") and
        // (3,"Team") and a user whose group name is "Team", "All" gets no children and "Team" gets
        // that user. Children keep the order of userList, and the cost is groups × users
        // comparisons.
        ArrayList<UsersGroup> usersGroups = new ArrayList<>();
        for (Group group:groupList) {
            List<User> children = new ArrayList<>();
            for (User user:userList){
                if (group.getId()!=0)
                    if (user.getGroupName()!=null)
                        if (group.getName().equals(user.getGroupName())) {
                            children.add(user);
                        }
            }
            usersGroups.add(new UsersGroup(group,children));
        }
        return  usersGroups;

    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        UserHolder holder;
        // A new row is inflated only when no recycled view is offered. The divider state set in
        // this branch is set again further down on every bind.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_people, parent, false);
            holder = new UserHolder(convertView);
            if (isLastChild)
                holder.childDivider.setVisibility(View.GONE);
            else
                holder.childDivider.setVisibility(View.VISIBLE);
            convertView.setTag(holder);

        } else {

            holder = (UserHolder) convertView.getTag();
        }
        final User user = mUsersGroupsArray.get(groupPosition).getUsers().get(childPosition);

        // Both branches set a colour because a recycled row may still carry the highlight of the
        // user it showed before.
        if(selectedUid.equals(user.getUid())) {
            holder.layout.setBackgroundColor(Color.parseColor("#802196F3"));
        }else {
            holder.layout.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
        // Hides the divider only under the group's last child. For a group of 3 users, only
        // childPosition 2 loses it. Doing this on every bind matters because a recycled view may
        // come from a row in a different position.
        if((mUsersGroupsArray.get(groupPosition).getUsers().size()-1)==childPosition) {
            holder.childDivider.setVisibility(View.GONE);
        }else {
            holder.childDivider.setVisibility(View.VISIBLE);
        }

        // The account's own row is drawn with alpha 0x80, and every other row with 0xDE.
        if(user.getUid().equals(configuration.uID)) {
            holder.fio.setTextColor(Color.parseColor("#80000000"));
        }else {
            holder.fio.setTextColor(Color.parseColor("#DE000000"));

        }

        holder.fio.setText(user.getName());
        // Null or empty last messages clear the text so a recycled row does not keep an older
        // user's message.
        if(!TextUtils.isEmpty(user.getLastMessage()))
        holder.position.setText(user.getLastMessage());
        else holder.position.setText("");

        // The badge turns INVISIBLE rather than GONE, so it still takes its space when there is no
        // unread count.
        if (user.getNewNotReadMsg()>0){
            holder.messageCount.setVisibility(View.VISIBLE);
            holder.messageCount.setText(Integer.toString(user.getNewNotReadMsg()));
        }else {
            holder.messageCount.setVisibility(View.INVISIBLE);
        }

        Drawable statusIcon = Smalfun.getDrawableUserIconByStatusMode(parent.getContext(),user.getIntStatusMode());
        holder.status.setImageDrawable(statusIcon);

        // The listeners are replaced on every bind so they capture the user now shown in this row.
        // Returning false reports the long click as not consumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (delegate!=null)
                    delegate.onUserLongClick(user,view);
                return false;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the group and child positions as they were captured at bind time.
                delegate.onUserClick(user,view,groupPosition,childPosition);
            }
        });

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return mUsersGroupsArray.get(groupPosition).getUsers().size();
    }
    @Override
    public int getGroupCount() {
        // Reports 0 until a group list has been set.
        if (mGroupList !=null)
        return mGroupList.size();
        else
            return 0;
    }

    @Override
    public UsersGroup getGroup(int groupPosition) {
        return mUsersGroupsArray.get(groupPosition);
    }

    @Override
    public User getChild(int groupPosition, int childPosition) {

        return mUsersGroupsArray.get(groupPosition).getUsers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Returns the Group's own id. Because hasStableIds is false, the list does not rely on
        // these ids staying put.
        return mUsersGroupsArray.get(groupPosition).mGroup.getId();
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return mUsersGroupsArray.get(groupPosition).getUsers().get(childPosition).getId();
    }

    /**
     * Returns the uid of the user at this position, read from the same grouped blocks as getChild.
     */
    public String getUserID(int groupPosition,int childPosition) {

        return mUsersGroupsArray.get(groupPosition).getUsers().get(childPosition).getUid();
    }
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_people_group, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        final Group group = mUsersGroupsArray.get(groupPosition).getGroup();
        holder.name.setText(group.getName());

        // The Group's isExpanded flag drives expansion on every bind, so parent must be an
        // AnimatedExpandableListView. The down arrow marks an open group and the up arrow a closed
        // one.
        if (group.isExpanded()) {
            ((AnimatedExpandableListView) parent).expandGroup(groupPosition);
            holder.image.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
        } else {
            ((AnimatedExpandableListView) parent).collapseGroup(groupPosition);
            holder.image.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
        }

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (delegate!=null)
                    delegate.onGroupLongClick(group,view);
                return false;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onGroupClick(group,view,groupPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setDelegate(UserListAdapterDelegate mDelegate){
        delegate = mDelegate;
    }

    /**
     * Caches the child row's subviews once at inflation, so binding does not look them up again.
     */
    private static class UserHolder {
        public TextView fio;
        public TextView position;
        public View childDivider;
        public TextView messageCount;
        public ImageView status;
        public RelativeLayout layout;
        public UserHolder(View v){
            fio = (TextView) v.findViewById(R.id.item_people_fio);
            position = (TextView) v.findViewById(R.id.item_people_position);
            status = (ImageView) v.findViewById(R.id.item_people_image);
            childDivider = v.findViewById(R.id.child_divider);
            messageCount = (TextView) v.findViewById(R.id.item_contact_chats_messages_count);
            layout = (RelativeLayout) v.findViewById(R.id.people_layout);

        }
    }

    /**
     * Caches the title, arrow and layout of a group header row.
     */
    private static class GroupHolder {
        public TextView name;
        public ImageView image;
        public LinearLayout layout;
        public GroupHolder(View v){
            name = (TextView) v.findViewById(R.id.group_title);
            image = (ImageView) v.findViewById(R.id.group_image);
            layout = (LinearLayout) v.findViewById(R.id.group_layout);
        }
    }

    /**
     * Pairs one Group with the list of users matched to it. It is an inner class, so each instance
     * is tied to its adapter.
     */
    public class UsersGroup {
        private Group mGroup;
        private List<User> mUsersList;

        public UsersGroup(Group group, List<User> usersList) {
            this.mGroup = group;
            this.mUsersList = usersList;
        }

        public Group getGroup() {
            return mGroup;
        }

        public List<User> getUsers() {
            return mUsersList;
        }
    }

    /**
     * Receives the user row and group row clicks and long clicks. Long clicks reach it only when a
     * delegate is set.
     */
    public interface UserListAdapterDelegate {
        void onUserClick(User usr, View view,int groupPosition,int childPosition);
        void onUserLongClick(User usr, View view);
        void onGroupClick(Group group, View view,int groupPosition);
        void onGroupLongClick(Group group, View view);

    }

}
