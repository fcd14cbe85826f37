/*
 * Hosts the face picker: a BangViewPager filled by FacePagerAdapter plus a single icon button that
 * jumps to the first page. Page changes and button clicks both call refreshPagerButtons, which
 * paints the button with the border colour while page 0 is shown and clears it otherwise.
 * onCreateView wires the adapter and both listeners, sets the initial highlight and calls
 * setScrollable(false) on the pager.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.Adapter.FacePagerAdapter;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.view.BangViewPager;

public class ChatFaceMenuFragment extends Fragment implements OnPageChangeListener, OnClickListener {

    BangViewPager pager;
    private ImageButton pngImage;
    MessageActivity activity;

    public ChatFaceMenuFragment() {

    }

    /**
     * Reads pager and pngImage, so it must run only after onCreateView has assigned both.
     */
    private void refreshPagerButtons() {
        if (pager.getCurrentItem() == 0) {
            pngImage.setBackgroundColor(getResources().getColor(R.color.borderwidth));
        } else {
            pngImage.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        refreshPagerButtons();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the pager icon has a case; a click from any other view id just refreshes the
        // highlight.
        switch (id) {
            case R.id.pager_icon:
                pager.setCurrentItem(0);
                break;
        }

        refreshPagerButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_face, null, false);

        pager = (BangViewPager) view.findViewById(R.id.face_viewpager);

        FacePagerAdapter adapter = new FacePagerAdapter(getFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        pngImage = (ImageButton) view.findViewById(R.id.pager_icon);

        pngImage.setOnClickListener(this);

        activity = (MessageActivity) this.getActivity();

        // Called once here so the highlight matches the starting page before any page-change event
        // arrives.
        refreshPagerButtons();
        pager.setScrollable(false);
        return view;
    }
}
