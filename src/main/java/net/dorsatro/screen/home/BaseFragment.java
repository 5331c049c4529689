/*
 * Abstract fragment base whose populateData hook does nothing until a subclass overrides it.
 */
package net.dorsatro.screen.home;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public BaseFragment() {
        super();
    }

    public void populateData() {

    }
}
