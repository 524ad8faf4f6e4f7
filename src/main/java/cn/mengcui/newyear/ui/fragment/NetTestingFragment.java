package cn.mengcui.newyear.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Not one of the bottom bar's four tabs; nothing opens it.
 */
public class NetTestingFragment extends Fragment {
}
