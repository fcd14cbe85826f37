package com.ixnetor.tongcheng.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public class NoticeMsgFragment_$FragmentBuilder_
    extends FragmentBuilder<NoticeMsgFragment_$FragmentBuilder_, NoticeMsgFragment>
{


    @Override
    public NoticeMsgFragment build() {
        // Returns the generated subclass, carrying any arguments set on the builder.
        NoticeMsgFragment_ fragment_ = new NoticeMsgFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }
}
