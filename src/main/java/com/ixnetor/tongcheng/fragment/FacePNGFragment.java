/*
 * One page of the emoji panel shown as a grid. newInstance stores the page number in the
 * arguments, and onCreateView reads it back and hands it to FaceAdapter. Each tap edits the text
 * of MessageActivity's input field, so the fragment must be hosted by MessageActivity, or the cast
 * fails.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.Adapter.FaceAdapter;
import com.ixnetor.tongcheng.activity.MessageActivity;
import com.ixnetor.tongcheng.emoticon.EmoticonSpans;

/**
 * One page of the emoji panel: NUM faces and a delete cell. A face appends its tag to the chat
 * input; delete removes the last tag or character.
 */
public class FacePNGFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** Faces per page. */
    public static final int NUM = 20;

    private int pageIndex;

    public static FacePNGFragment newInstance(int pageIndex) {
        FacePNGFragment fragment = new FacePNGFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle, which Android restores when it recreates the fragment, so
        // the page number survives recreation.
        args.putInt("pageIndex", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageIndex = getArguments().getInt("pageIndex");
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_facepng, container, false);
        grid.setAdapter(new FaceAdapter(getActivity(), pageIndex));
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Editable text = ((MessageActivity) getActivity()).et.getText();
        // Position NUM is the delete cell. If the text ends with "]", everything from the last
        // "[/" is removed; for example, "hi[/ab]" (length 7) loses indexes 2 to 7 and becomes
        // "hi". Otherwise, or when no "[/" exists (start -1), only the last character goes.
        if (position == NUM) {
            int end = text.length();
            if (end > 0) {
                int start = text.toString().endsWith("]") ? text.toString().lastIndexOf("[/") : end - 1;
                text.delete(start < 0 ? end - 1 : start, end);
            }
        } else if (NUM * pageIndex + position < EmoticonSpans.getNames().size()) {
            // Faces are numbered across pages, so page 2, position 3 is name index 43. The size
            // check above ignores cells past the last name on the final page.
            String tag = EmoticonSpans.getNames().get(NUM * pageIndex + position);
            text.append(EmoticonSpans.spannify(tag, getActivity()));
        }
    }
}
