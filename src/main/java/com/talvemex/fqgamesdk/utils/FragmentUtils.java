/*
 * Swaps the fragment shown in a container and adds the swap to the back stack, so Back restores
 * the previous fragment; commit() applies the change asynchronously.
 */
package com.talvemex.fqgamesdk.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

    /**
     * 用新的 Fragment  替换 container
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        ResourceUtils.checkNotNull(fragmentManager);
        ResourceUtils.checkNotNull(fragment);
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }

}
