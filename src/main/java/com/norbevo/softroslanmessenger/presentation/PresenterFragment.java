/*
 * Adds fragment callbacks to the Presenter lifecycle, so a presenter can build and receive its
 * view and follow attach and detach under the Fragment method names.
 */
package com.norbevo.softroslanmessenger.presentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface PresenterFragment extends Presenter {
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onAttach(Context context);

    void onDetach();
}
