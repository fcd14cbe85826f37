package com.ixnetor.tongcheng.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ixnetor.tongcheng.Adapter.TabAdapter;
import com.ixnetor.tongcheng.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter tab's inbox: a pager over TabAdapter's three lists (letters, notices, followed
 * users). The pager tells each list when it becomes visible, and the lists load then.
 */
public class LetterFragment extends BaseFragment {

    protected ViewPager viewPager;

    public void initView() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new PrivateLetterFragment_());
        fragments.add(new NoticeFragment_());
        fragments.add(new AttentionFragment_());
        viewPager.setAdapter(new TabAdapter(getChildFragmentManager(), fragments));
    }
}
