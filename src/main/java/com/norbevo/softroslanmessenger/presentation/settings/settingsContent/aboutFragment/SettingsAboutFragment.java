package com.norbevo.softroslanmessenger.presentation.settings.settingsContent.aboutFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.managers.ScreenInfoManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class SettingsAboutFragment extends Fragment {

    TextView myIP;
    TextView myMask;
    TextView myUID;
    TextView version;
    TextView copyright;
    TextView techSupport;
    TextView site;
    TextView slmSite;
    ImageView logo;

    /**
     * Attaches an empty argument bundle; the screen takes no inputs.
     */
    public static SettingsAboutFragment newInstance() {
        SettingsAboutFragment fragment = new SettingsAboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SettingsAboutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_about, container, false);

        setUpAndInitToolbar(v);

        // Missing preference keys give empty strings, so the labels then show only their template
        // text.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String myIPAddress = prefs.getString("ip", "");
        String myNetMask = prefs.getString("netMask", "");
        String myUID = prefs.getString("V999999999", "");

        // Stays empty if the package lookup fails; the failure is only printed, and the version
        // label shows an empty value.
        String version = "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        myIP = (TextView) v.findViewById(R.id.textView);
        myMask = (TextView) v.findViewById(R.id.textView2);
        // this. is needed because the local String myUID shadows the field; without it, the
        // assignment would target the string and fail to compile.
        this.myUID = (TextView) v.findViewById(R.id.textView10);
        techSupport = (TextView) v.findViewById(R.id.textView5);
        slmSite = (TextView) v.findViewById(R.id.textView6);
        site = (TextView) v.findViewById(R.id.textView7);
        // The local String version shadows the field here as well, hence the explicit this.
        this.version = (TextView) v.findViewById(R.id.textView8);
        copyright = (TextView) v.findViewById(R.id.textView9);

        myIP.setText(getString(R.string.ipAdress, myIPAddress));
        myMask.setText(getString(R.string.netMask, myNetMask));
        this.myUID.setText(getString(R.string.uid, myUID));
        techSupport.setText(getString(R.string.technical_support));
        slmSite.setText(getString(R.string.msg_site));
        site.setText(getString(R.string.site));
        this.version.setText(getString(R.string.messenger_version, version));
        copyright.setText(getString(R.string.copyright1, year) + " " + getString(R.string.copyright2));

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The logo is looked up here, after onCreateView returns, so the view tree already exists
        // when the bitmap is set.
        logo = (ImageView) view.findViewById(R.id.imageView4);
        setImage();
    }


    /**
     * Decodes the logo on the calling thread each time the view is created and puts the bitmap
     * into the logo view.
     */
    private void setImage() {
        Bitmap bitmap = getBitmapFromRaw(getContext());
        BitmapFactory.Options options = new BitmapFactory.Options();
        logo.setImageBitmap(bitmap);
    }

    /**
     * Opens the raw resource stream, decodes it with BitmapFactory, and then closes the stream. An
     * undecodable stream yields null. A failure to close is only printed, and the decoded bitmap
     * is still returned.
     */
    public Bitmap getBitmapFromRaw (Context context) {
        String pkgName = context.getPackageName();
        // The path requires a "/" before the resource ID when concatenating.
        String path = "android.resource://" +  pkgName + "/" + R.raw.android_about;
        Uri uri = Uri.parse(path);
        InputStream is = getResources().openRawResource(R.raw.android_about);

        Bitmap b = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    private void setUpAndInitToolbar(View rootView) {

        // Tablets get the toolbar as action bar without an up arrow or back handling; other
        // screens get both through setToolbar.
        boolean isMultiPane = ScreenInfoManager.getInstance().isTablet();

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.settings_list_toolbar);
        toolbar.setTitle(getString(R.string.about_title));

        if (!isMultiPane) {
            setToolbar(toolbar);
        } else {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.setSupportActionBar(toolbar);
        }
    }

    /**
     * Installs the toolbar as the action bar with the up arrow shown, and routes a tap on it to
     * the activity's back handling. The host must be an AppCompatActivity or the casts throw.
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
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void setLogo() {
    }

}
