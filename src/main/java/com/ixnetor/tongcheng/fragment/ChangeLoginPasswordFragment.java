package com.ixnetor.tongcheng.fragment;

import com.ixnetor.tongcheng.base.BaseFragment;

/**
 * 修改登录密码
 */
public class ChangeLoginPasswordFragment extends BaseFragment {
}
