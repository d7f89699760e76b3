/*
 * Bare AndroidX Fragment subtype; all of its behavior comes from the Fragment base class.
 */
package com.zallalin.watches.popup.healthy.fragment;

import androidx.fragment.app.Fragment;

public class DetailsFrament extends Fragment {
}
