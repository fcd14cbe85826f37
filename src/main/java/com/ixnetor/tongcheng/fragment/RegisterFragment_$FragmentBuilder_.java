package com.ixnetor.tongcheng.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public class RegisterFragment_$FragmentBuilder_
        extends FragmentBuilder<RegisterFragment_$FragmentBuilder_, RegisterFragment> {

    @Override
    public RegisterFragment build() {
        RegisterFragment_ fragment_ = new RegisterFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
