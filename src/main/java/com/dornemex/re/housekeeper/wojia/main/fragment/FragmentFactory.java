package com.dornemex.re.housekeeper.wojia.main.fragment;

import com.dornemex.lib.gui.BaseFragment;

/**
 * Maps a tab index to a new fragment instance; 0 and 1 are the only valid indexes.
 */
public class FragmentFactory {

    public static BaseFragment getFragment(int index){
        switch (index){
            case 0:
                return new WJMainFragment();
            case 1:
                return new WJServiceFragment();
            default:
                // Any other index yields null, so callers must check before adding the fragment.
                return null;
        }
    }
}
