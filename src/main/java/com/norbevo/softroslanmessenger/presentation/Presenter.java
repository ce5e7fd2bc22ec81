package com.norbevo.softroslanmessenger.presentation;

import android.os.Bundle;

/**
 * Lifecycle callbacks of a presenter: onCreate(), onDestroy(), onResume() and onPause()
 */
public interface Presenter{
    /**
     * Method that control the lifecycle of the Presenter. This should correspond to
     * the Activity's Activity.onCreate().
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * Counterparts of the Activity's onDestroy, onResume and onPause, called at the same lifecycle
     * points.
     */
    void onDestroy();

    void onResume();

    void onPause();
}
