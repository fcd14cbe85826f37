package com.ixnetor.tongcheng.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public class NoticeFragment_$FragmentBuilder_
        extends FragmentBuilder<NoticeFragment_$FragmentBuilder_, NoticeFragment> {

    @Override
    public NoticeFragment build() {
        // Creates the generated subclass rather than the parent so that view binding and initView
        // actually run.
        NoticeFragment_ fragment_ = new NoticeFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }
}
