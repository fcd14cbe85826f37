/*
 * Subclass of SettingFragment that inflates fragment_setting, binds the list and the two switches,
 * wires the account button to click and the list rows to clickItem, then calls initView. Its
 * notifier is swapped in around onCreate so that init_ registers the fragment on it. onViewCreated
 * fires the notifier to run onViewChanged. findViewById reads from the root kept between
 * onCreateView and onDestroyView. FragmentBuilder_ returns this subclass with its arguments set.
 */
package com.ixnetor.tongcheng.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.ixnetor.tongcheng.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingFragment_
    extends SettingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public SettingFragment_() {
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so ours is installed for
        // onCreate and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass's onCreateView returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_setting, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        setting_listview = ((ListView) hasViews.findViewById(R.id.setting_listview));
        setting_sound_switch = ((CompoundButton) hasViews.findViewById(R.id.setting_sound_switch));
        setting_vibrator_switch = ((CompoundButton) hasViews.findViewById(R.id.setting_vibrator_switch));
        // The button is looked up only to attach a click listener, so no field keeps it. If the
        // button is missing, click never receives bt_changeAccounts.
        View view_bt_changeAccounts = hasViews.findViewById(R.id.bt_changeAccounts);
        if (view_bt_changeAccounts!= null) {
            view_bt_changeAccounts.setOnClickListener(new View.OnClickListener(){


                public void onClick(View view) {
                    SettingFragment_.this.click(view);
                }

            }
            );
        }
        // Row taps pass only the position to clickItem, which maps it onto the settingInfos order.
        if (setting_listview!= null) {
            setting_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SettingFragment_.this.clickItem(position);
                }

            }
            );
        }
        // initView runs last because it uses setting_listview and both switches, which must
        // already be assigned here.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SettingFragment>
    {

        /**
         * Builds this subclass rather than the base SettingFragment, so the view binding above
         * takes effect, and copies the builder's arguments.
         */
        @Override
        public SettingFragment build() {
            SettingFragment_ fragment_ = new SettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
