/*
 * Static helpers for fragment transactions. Each helper works either on an activity's support
 * FragmentManager or on a fragment's child FragmentManager. Every tag or back-stack name is the
 * fragment's class simple name, so the helpers can add a fragment, replace it with a back-stack
 * entry, or pop entries.
 */
package com.im.hiss.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class HissFragmentManager {

    public static void addFragment(FragmentActivity act,
                                        int rootLayoutId, Fragment fragment){

        FragmentTransaction ft=act.getSupportFragmentManager().beginTransaction();
        // Not added to the back stack, so a back pop never removes this fragment.
        ft.add(rootLayoutId,fragment,fragment.getClass().getSimpleName());
        ft.commit();
    }
    public static void go2NextFragment(FragmentActivity act,
                                   int rootLayoutId, Fragment fragment){

        FragmentTransaction ft=act.getSupportFragmentManager().beginTransaction();
        ft.replace(rootLayoutId,fragment);
        // The back-stack entry is named after the class simple name, which is the name
        // goBack2FragmentWithTag can pop back to.
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commit();
    }

    public static void go2NextFragment(Fragment oldFragment,
                                       int rootLayoutId, Fragment newFragement){

        FragmentTransaction ft=oldFragment.getChildFragmentManager().beginTransaction();
        ft.replace(rootLayoutId,newFragement);
        ft.addToBackStack(newFragement.getClass().getSimpleName());
        ft.commit();
    }

    public static boolean goBack2PreviousFragment(FragmentActivity act){
        // Pops synchronously and returns false when the back stack is empty.
        return act.getSupportFragmentManager().popBackStackImmediate();
    }

    public static boolean goBack2PreviousFragment(Fragment fragment){
        fragment.getChildFragmentManager();
        return fragment.getChildFragmentManager().popBackStackImmediate();
    }

    public static boolean goBack2FragmentWithTag(FragmentActivity act,String tag){
        // POP_BACK_STACK_INCLUSIVE removes the named entry together with everything above it. The
        // result is false when no entry with that name exists.
        return act.getSupportFragmentManager().popBackStackImmediate(tag,FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
