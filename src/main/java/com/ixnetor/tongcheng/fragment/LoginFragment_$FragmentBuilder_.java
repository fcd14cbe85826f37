package com.ixnetor.tongcheng.fragment;

import org.androidannotations.api.builder.FragmentBuilder;

public class LoginFragment_$FragmentBuilder_ extends FragmentBuilder<LoginFragment_$FragmentBuilder_, LoginFragment> {

    @Override
    public LoginFragment build() {
        LoginFragment_ fragment_ = new LoginFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
