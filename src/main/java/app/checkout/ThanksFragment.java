/*
 * Thank-you step shown after payment: a static layout with the step indicator moved on, which
 * clears the activity's cart stack once the user leaves it.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ui.base.BaseFragment;

import it.zenvevex.move.R;
import it.zenvevex.move.components.CheckoutStepView;
import it.zenvevex.move.controllers.MainActivity;

public class ThanksFragment extends BaseFragment {

    public CheckoutStepView stepView;

    public MainActivity activity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        stepView = view.findViewById(R.id.step_view);
        // Same three-step indicator as checkout, here at position 2.
        stepView.setSteps(3, 2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires a MainActivity host; onPause and onResume use it.
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thanks, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so the cart screens are dropped as soon as this step is left.
        activity.clearCartStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.titleView.setText(R.string.thanks_view_title);
        activity.hideHomeButton();
        activity.hideActionBar();
    }
}
