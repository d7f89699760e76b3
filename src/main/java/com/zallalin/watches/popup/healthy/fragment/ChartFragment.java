/*
 * Empty AndroidX Fragment subclass that adds nothing to Fragment's default behavior.
 */
package com.zallalin.watches.popup.healthy.fragment;

import androidx.fragment.app.Fragment;

public class ChartFragment extends Fragment {
}
