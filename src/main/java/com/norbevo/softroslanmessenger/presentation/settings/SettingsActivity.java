/*
 * Hosts the settings screen as a list plus one detail fragment. With a right container the layout
 * has two panes; otherwise it has one pane, and details stack above the list. onCreate injects the
 * presenter, adds the list on a first start, and picks a starting detail from the intent or the
 * tablet default. After recreation it compares the saved layout mode with the current one. If they
 * differ, it tears down the old detail and reopens the remembered item in the new layout. onResume
 * and onPause go on to the presenter.
 */
package com.norbevo.softroslanmessenger.presentation.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.presentation.App;
import com.norbevo.softroslanmessenger.presentation.AppComponent;
import com.norbevo.softroslanmessenger.presentation.settings.list.NewSettingsListFragment;
import com.norbevo.softroslanmessenger.presentation.settings.settingsContent.aboutFragment.SettingsAboutFragment;
import com.norbevo.softroslanmessenger.presentation.settings.settingsContent.networkSettings.SettingsNetworkFragment;
import com.norbevo.softroslanmessenger.presentation.settings.settingsContent.notificationFragment.SettingsNotificationFragment;
import com.norbevo.softroslanmessenger.presentation.settings.settingsContent.userInfoFragment.SettingsUserInfoFragment;

import javax.inject.Inject;

public class SettingsActivity extends AppCompatActivity implements SettingsActivityView,
        NewSettingsListFragment.OnSettingsFragmentInteractionListener {

    /**
     * Key for the saved tablet-mode flag, which is compared on restore to detect a change of
     * layout.
     */
    public static final String SAVED_MODE = "saved_orientation";
    public static final String SAVED_SELECTED_ITEM = "saved_selected_item";
    public static final String TAG_FRAGMENT_USER_INFO = "tag_fragment_user_info";
    /**
     * Every detail fragment shares this tag, so recompose can find whichever one is shown.
     */
    public static final String TAG_FRAGMENT_DETAIL = "tag_fragment_detail_settings";
    public static final String TAG_FRAGMENT_LIST = "tag_fragment_list_settings";
    public static final String TAG_FRAGMENT_NOTIFICATION = "tag_fragment_notification";
    public static final String TAG_FRAGMENT_NETWORK = "tag_fragment_network";
    public static final String TAG_FRAGMENT_ABOUT = "tag_fragment_about";
    public static final int TAG_SELECT_TONE = 1000;

    /**
     * True when the inflated layout has container_right, meaning list and detail are shown side by
     * side.
     */
    private boolean mIsTabletMode;
    /**
     * One of the TAG_FRAGMENT_* constants for the last detail opened; it stays null until one is
     * opened.
     */
    private String mCurrentSelectedItem;
    private FragmentManager mFragmentManager;
    private FrameLayout rightContainer;

    @Inject
    SettingsActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onResume, which calls the injected presenter.
        inject();

        setContentView(R.layout.activity_settings);

        mFragmentManager = getSupportFragmentManager();

        rightContainer = (FrameLayout)findViewById(R.id.container_right);
        mIsTabletMode = rightContainer != null;

        // A fresh list fragment is put into container_left on a first create; after rotation the
        // fragment manager brings back the list, the detail and the back stack.
        if (savedInstanceState == null) openSettingsList();

        Bundle extras = getIntent().getExtras();
        // Intent extras count on a first create only, and only the user-info flag opens a detail.
        if (extras != null && savedInstanceState == null) {
            if (extras.getBoolean(TAG_FRAGMENT_USER_INFO))  openUserInfoFragment();

        } else if (savedInstanceState == null && mIsTabletMode) {
            // A first tablet start without extras shows the notification detail so the right pane
            // is not empty.
            openMessagingFragment();
        } else if (savedInstanceState != null) {
            mCurrentSelectedItem = savedInstanceState.getString(SAVED_SELECTED_ITEM);
            boolean savedMode = savedInstanceState.getBoolean(SAVED_MODE);
            // When the layout changed, the old detail sits in the wrong container or on the wrong
            // back stack, so it is removed before reopening.
            if (mIsTabletMode != savedMode) recompose();

            // nothing was selected yet, e.g. rotated on a phone before picking an item; in the same
            // layout the restored detail is still there
            if (mCurrentSelectedItem != null && mIsTabletMode != savedMode) {
                // Example: a phone showing the network detail is rotated into a two-pane layout,
                // so savedMode is false and mIsTabletMode is true. recompose clears the detail,
                // and openNetworkFragment puts a fresh one into container_right. An unknown tag
                // opens nothing.
                switch (mCurrentSelectedItem) {
                    case TAG_FRAGMENT_NETWORK:
                        openNetworkFragment();
                        break;

                    case TAG_FRAGMENT_NOTIFICATION:
                        openMessagingFragment();
                        break;

                    case TAG_FRAGMENT_USER_INFO:
                        openUserInfoFragment();
                        break;

                    case TAG_FRAGMENT_ABOUT:
                        openAboutFragment();
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * Builds a new component for each activity instance, and the module hands this activity to the
     * presenter as its view.
     */
    private void inject() {
        AppComponent appComponent = ((App)getApplication()).getAppComponent();
        DaggerSettingsActivityComponent.builder()
                .settingsActivityModule(new SettingsActivityModule(this))
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values feed the layout-change check and the reopen switch in onCreate.
        outState.putString(SAVED_SELECTED_ITEM, mCurrentSelectedItem);
        outState.putBoolean(SAVED_MODE, mIsTabletMode);
    }

    private void openSettingsList() {
        NewSettingsListFragment settingsListFragment = new NewSettingsListFragment();
        mFragmentManager.beginTransaction().replace(R.id.container_left,
                                                    settingsListFragment,
                                                    TAG_FRAGMENT_LIST).commit();
    }

    /**
     * Popping the whole back stack inclusively clears phone-mode detail entries. The explicit
     * remove covers a two-pane detail, which was never added to the back stack.
     * executePendingTransactions makes the removal take effect before onCreate opens a new detail.
     */
    private void recompose() {
        Fragment itemFragment = mFragmentManager.findFragmentByTag(TAG_FRAGMENT_DETAIL);
        if (itemFragment != null) {
            mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFragmentManager.beginTransaction().remove(itemFragment).commit();
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // On a phone, back pops the detail entry and returns to the list; the item is still passed
        // to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void openMessagingFragment() {

        // The detail is placed first, then the selection is recorded for onSaveInstanceState.
        onSettingsItemSelect(SettingsNotificationFragment.newInstance());
        mCurrentSelectedItem = TAG_FRAGMENT_NOTIFICATION;
    }

    @Override
    public void openNetworkFragment() {

        onSettingsItemSelect(SettingsNetworkFragment.newInstance());
        mCurrentSelectedItem = TAG_FRAGMENT_NETWORK;
    }

    @Override
    public void openUserInfoFragment() {

        onSettingsItemSelect(SettingsUserInfoFragment.newInstance());
        mCurrentSelectedItem = TAG_FRAGMENT_USER_INFO;
    }

    @Override
    public void openAboutFragment() {

        onSettingsItemSelect(SettingsAboutFragment.newInstance());
        mCurrentSelectedItem = TAG_FRAGMENT_ABOUT;
    }


    /**
     * In two-pane mode the detail replaces the right pane without a back-stack entry, so back
     * leaves the activity. In one pane it replaces the list and is pushed on the back stack, so
     * back returns to the list. commitAllowingStateLoss does not throw if state was already saved.
     */
    public void onSettingsItemSelect(Fragment fragment) {
        if (mIsTabletMode) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.container_right, fragment, TAG_FRAGMENT_DETAIL)
                    .commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction()
                    .replace(R.id.container_left, fragment, TAG_FRAGMENT_DETAIL)
                    .addToBackStack(TAG_FRAGMENT_DETAIL)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing on to super lets FragmentActivity deliver results to fragments that started a
        // request.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
