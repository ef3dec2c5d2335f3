/*
 * Base for the app's dialog fragments that lets Bridge save the fragment's state into the outgoing
 * bundle after the framework has written its own entries; unlike the plain fragment base, it makes
 * no restore call.
 */
package com.melmefen.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.livefront.bridge.Bridge;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Bridge.saveInstanceState(this, outState);
    }
}
