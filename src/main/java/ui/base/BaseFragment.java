/*
 * Base fragment whose view is a shared layout with a loading container and a content container.
 * Subclasses add their own layout into contentView and call switchView to move between loading and
 * content, either crossfading or toggling visibility. It also sets a white status bar on attach,
 * turns on the options menu and reports pause and resume to the push client's event tracking.
 */
package ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.sdk.EventTracker;
import app.sdk.PropertyMap;
import app.sdk.PushClient;
import app.util.Toasts;

import it.zenvevex.move.R;
import it.zenvevex.move.app.Application;

public abstract class BaseFragment extends Fragment {

    /**
     * Both containers are filled by onCreateView; before that they are null and switchView leaves
     * the views alone.
     */
    public FrameLayout loadingView;
    public FrameLayout contentView;
    /**
     * Never set by this class; subclasses store their inflated view here.
     */
    public View rootView;

    /**
     * The empty body adds no items, so subclasses supply their own.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // nessuna voce di menu di default
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment, container, false);
        loadingView = v.findViewById(R.id.loading);
        contentView = v.findViewById(it.evroza.xpay.R.id.content);
        return v;
    }


    public void switchView(boolean showLoading, boolean useAnimation) {
        // il fragment potrebbe non essere più collegato all'activity
        if (!isAdded()) {
            return;
        }
        // in tutti i casi aggiorna le action bar
        getActivity().invalidateOptionsMenu();
        // aggiorna le views
        if (loadingView != null && contentView != null) {
            if (useAnimation) {
                // The platform's short animation time sets the crossfade duration in both
                // directions.
                int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
                if (showLoading) {
                    Toasts.crossfade(loadingView, contentView, duration, null);
                } else {
                    Toasts.crossfade(contentView, loadingView, duration, null);
                }
            } else {
                if (showLoading) {
                    contentView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Uses the host activity right after attach, so the status bar turns white on every
        // attach.
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // abilita il menu delle opzioni
        setHasOptionsMenu(true);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        PushClient manager = Application.pushClient;
        // No tracking happens while the application has no push client.
        if (manager != null) {
            ((EventTracker) manager).trackAppStop(getClass().getName(), new PropertyMap());
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        PushClient manager = Application.pushClient;
        if (manager != null) {
            ((EventTracker) manager).trackAppStart(getClass().getName(), new PropertyMap());
        }
    }
}
