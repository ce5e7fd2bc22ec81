/*
 * A settings menu screen that shows four text entries (messaging, network, user info, about) and
 * hands each tap to the host activity. In onCreate it builds its injection component and receives
 * a presenter. In onCreateView it inflates the layout, installs its toolbar as the action bar,
 * wires the entries and notifies the presenter. The host must be an AppCompatActivity whose
 * application is App, and it must implement the nested listener, since onAttach throws otherwise.
 */
package com.norbevo.softroslanmessenger.presentation.settings.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.managers.ScreenInfoManager;
import com.norbevo.softroslanmessenger.presentation.App;
import com.norbevo.softroslanmessenger.presentation.AppComponent;

import javax.inject.Inject;

public class NewSettingsListFragment extends Fragment implements NewSettingsListFragmentView, View.OnClickListener {

    public static final String SAVED_SELECTED_ITEM = "selected_item";

    /**
     * Holds the host activity cast to the listener type. It is set in onAttach and cleared in
     * onDetach, and onClick relies on it being non-null between those calls.
     */
    private OnSettingsFragmentInteractionListener mListener;

    @Inject
    NewSettingsListFragmentPresenter presenter;

    private TextView tvMessaging;
    private TextView tvNetwork;
    private TextView tvUserInfo;
    private TextView tvAbout;

    /**
     * The host activity must implement this interface; each method opens the matching settings
     * page.
     */
    public interface OnSettingsFragmentInteractionListener {

        void openMessagingFragment();

        void openNetworkFragment();

        void openUserInfoFragment();

        void openAboutFragment();

    }

    /**
     * Attaches an empty argument bundle, so nothing is passed in.
     */
    public static NewSettingsListFragment newInstance() {
        NewSettingsListFragment fragment = new NewSettingsListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NewSettingsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here so that presenter is set before onCreateView calls it; moving
        // this later would cause a NullPointerException there.
        inject();
    }

    private void inject(){
        // Casts the application to App; a different Application class makes this throw
        // ClassCastException.
        AppComponent appComponent = ((App) getActivity().getApplication()).getAppComponent();
        // The fragment is passed twice to the module, once as the fragment and once as the view
        // interface, and the presenter receives both.
        DaggerNewSettingsListFragmentComponent.builder()
                .newSettingsListFragmentModule(new NewSettingsListFragmentModule(this, this))
                .appComponent(appComponent)
                .build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_settings_list, container, false);

        setUpAndInitToolbar(v);

        tvMessaging = (TextView) v.findViewById(R.id.pref_notification);
        tvMessaging.setOnClickListener(this);
        tvNetwork = (TextView) v.findViewById(R.id.pref_network);
        tvNetwork.setOnClickListener(this);
        tvUserInfo = (TextView) v.findViewById(R.id.pref_user_info);
        tvUserInfo.setOnClickListener(this);
        tvAbout = (TextView) v.findViewById(R.id.pref_about);
        tvAbout.setOnClickListener(this);

        // Called after the views exist and their click listeners are wired, so the presenter sees
        // a complete layout.
        presenter.onCreateView();

        return v;
    }

    private void setUpAndInitToolbar(View rootView) {

        ScreenInfoManager.getInstance().isCompoundMode();

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.settings_list_toolbar);
        toolbar.setTitle(getString(R.string.settings));

        setToolbar(toolbar);
    }

    /**
     * Replaces the activity's action bar with this toolbar and shows the up arrow. Tapping the
     * arrow runs the activity's back handling. This requires an AppCompatActivity host.
     */
    private void setToolbar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast with RuntimeException if the host cannot receive navigation requests, instead
        // of failing later on the first tap.
        if (context instanceof OnSettingsFragmentInteractionListener) {
            mListener = (OnSettingsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the fragment does not keep it after detaching.
        mListener = null;
    }

    @Override
    public void onClick(View v) {

        // Matches the clicked view by reference against the four stored entries; any other view is
        // ignored.
        if(v == tvMessaging) {

            mListener.openMessagingFragment();

        } else if (v == tvNetwork) {

            mListener.openNetworkFragment();

        } else if (v == tvUserInfo) {

            mListener.openUserInfoFragment();

        } else if (v == tvAbout) {

            mListener.openAboutFragment();

        }
    }
}
