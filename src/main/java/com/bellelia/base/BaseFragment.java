package com.bellelia.base;

import androidx.fragment.app.Fragment;

/**
 * 基类Fragment
 */
public class BaseFragment extends Fragment {
}
