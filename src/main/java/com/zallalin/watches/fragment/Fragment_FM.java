package com.zallalin.watches.fragment;

import androidx.fragment.app.Fragment;

/**
 * The former FM tab. MainActivity keeps a field of this type and hides it when set; nothing creates
 * it any more, so it has no view of its own.
 */
public class Fragment_FM extends Fragment {
}
