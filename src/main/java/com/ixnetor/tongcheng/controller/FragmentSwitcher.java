/*
 * Keeps a fixed list of fragments in one container and shows one of them at a time. The
 * three-argument constructor adds every fragment to the container in a single transaction, which
 * fixes their order once. showFragment then hides them all in one commit and shows the chosen one
 * in a second. The no-argument constructor leaves all fields null, so it cannot be used to switch
 * fragments.
 */
package com.ixnetor.tongcheng.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {
    private int containerId;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public FragmentSwitcher() {
        super();
    }

    public FragmentSwitcher(FragmentActivity activity, int viewId,
                            ArrayList<Fragment> fragments) {
        containerId = viewId;
        fragmentManager = activity.getSupportFragmentManager();
        this.fragments=fragments;
        // Runs only here, so each fragment is added exactly once.
        addAllFragments();
    }

    /**
     * 只用来初始化添加一次，在此给定fragment的顺序
     */
    private void addAllFragments() {
        FragmentTransaction trasaction = fragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            trasaction.add(containerId, f);
        }
        trasaction.commit();

    }


    public void hideAll() {
        FragmentTransaction trasaction = fragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            // Null entries are skipped here, but addAllFragments adds every entry without this
            // check.
            if (f != null) {
                trasaction.hide(f);
            }
        }
        trasaction.commit();
    }

    public void showFragment(int index) {
        hideAll();
        // An index outside the list throws IndexOutOfBoundsException from ArrayList.get, after all
        // fragments are already hidden.
        Fragment fragment = fragments.get(index);
        FragmentTransaction trasaction = fragmentManager.beginTransaction();
        trasaction.show(fragment);
        trasaction.commit();
    }
}
