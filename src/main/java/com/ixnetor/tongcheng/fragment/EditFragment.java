/*
 * Lets the user view and edit their own profile on one screen. onCreate looks up the form views,
 * builds the two province maps and requests the profile; ProfileCallback later copies each answer
 * field into an m-prefixed string and into the matching text view. Tapping a field makes onClick
 * open a bottom dialog: it inflates the layout into mView, binds it with an init method, seeds the
 * value with the middle picker entry and updates it as the wheel turns. The dialog's OK button,
 * also handled in onClick, writes the value into the form and dismisses mDialog. Personality and
 * hobby tags instead use checkbox dialogs that rebuild gexing or xingqu with the shared slot
 * counter number. httpPost runs from the save button or an EventBus post; it gathers everything
 * into mStringMap and sends it, posting another event once the server accepts.
 */
package com.ixnetor.tongcheng.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.doMain.Citys;
import com.ixnetor.tongcheng.doMain.Users;
import com.ixnetor.tongcheng.view.OnSelectListener;
import com.ixnetor.tongcheng.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * One Activity owns the whole form and every dialog it opens. It registers itself as the click
 * listener of the form views and of each dialog's buttons, so a single onClick switch on view IDs
 * both opens dialogs and applies their OK buttons. State moves between methods only through the
 * instance fields below, not through arguments.
 */
public class EditFragment extends Activity
        implements View.OnClickListener {

    /**
     * Free-text field. httpPost sends its trimmed content under dubai, and ProfileCallback fills
     * it from myInfo.dubai when a load succeeds.
     */
    public EditText member_space_edit;
    /**
     * The TextViews from here down to member_space_user_level show the current value of each
     * profile field. ProfileCallback fills them through setTextValue, and most are click targets
     * whose onClick case opens a dialog whose OK button writes back into the same view.
     */
    TextView nickname;
    TextView age;
    TextView location;
    TextView shengshi;
    TextView height;
    TextView weight;
    private TextView xuexing;
    TextView ta_location;
    TextView ta_age;
    TextView ta_height;
    TextView ta_xueli;
    TextView ta_salary;
    TextView xueli;
    TextView job;
    TextView boby;
    TextView marriage;
    TextView housing;
    TextView distance_love;
    TextView love;
    TextView intimacy;
    TextView prarent;
    TextView need_child;
    TextView salary;
    TextView birthday;
    /**
     * Shows the zodiac sign. Both the birthday OK branch of onClick and ProfileCallback derive it
     * from the birth month and day, using the same day limits per month.
     */
    TextView member_space_user_level;
    public ProgressBar loadProgressBar;
    /**
     * Shows the completion percentage taken from myInfo.complete after a successful load.
     */
    TextView progress_title;
    private EditText et_nickName;
    /**
     * The dialog opened by the latest onClick case; a newer dialog replaces the reference. Every
     * OK branch closes the dialog through this field, so it acts on whichever dialog was opened
     * last.
     */
    private Dialog mDialog;
    /**
     * Root of the dialog layout inflated by the latest onClick case. Each init method, including
     * initView and initXingView, searches only inside it, so it has to run after that case's
     * inflate and setContentView.
     */
    private View mView;
    private ImageButton member_space_user_disposition_more;
    private ImageButton member_space_user_hobby_more;
    /**
     * Personality tag slots. selectButton and ProfileCallback give the first five a name and a
     * colour; the sixth is only ever made visible, and its text is never set here.
     */
    TextView btn_gexing_1;
    TextView btn_gexing_2;
    TextView btn_gexing_3;
    TextView btn_gexing_4;
    TextView btn_gexing_5;
    TextView btn_gexing_6;
    /**
     * Hobby tag slots. The first three get a name and a colour; the fourth is only made visible
     * once there are more than three names, in selectXingQuButton and in ProfileCallback alike.
     */
    TextView btn_xingqu_1;
    TextView btn_xingqu_2;
    TextView btn_xingqu_3;
    TextView btn_xingqu_4;
    private Button btn_save;
    /**
     * The three wheels of data_layout. The birthday dialog uses them for year, month and day, and
     * the residence dialog for province, city and district. initDataView and initLocationView each
     * rebind them from the current mView.
     */
    PickerView number_picker_data_1;
    PickerView number_picker_data_2;
    private PickerView number_picker_data;
    private TextView age_dialog_title;
    private TextView right_title;
    private TextView right_title_2;
    private Button birthday_btn_ok;
    /**
     * Each picker and OK button pair from here on is set by the init method of its dialog and
     * points at views of the last dialog of that kind that was opened. Until that dialog first
     * opens it is null.
     */
    private PickerView child_picker;
    private Button btn_child;
    private PickerView love_picker;
    private PickerView parents_picker;
    private PickerView intimacy_picker;
    private PickerView distance_love_picker;
    private TextView right_title_3;
    private PickerView jiguan_picker;
    private PickerView height_picker;
    private PickerView weight_picker;
    private PickerView body_picker;
    private PickerView marriage_picker;
    private PickerView salary_picker;
    private PickerView job_picker;
    private PickerView xuexing_picker;
    private PickerView xueli_picker;
    private PickerView ta_location_picker;
    private PickerView ta_age_picker;
    /**
     * Second wheel of the ta_age range, for the upper bound. It has package access because
     * TaAgeSelectListener moves it to match the first wheel.
     */
    PickerView ta_age_picker_one;
    private PickerView ta_height_picker;
    /**
     * Second wheel of the ta_height range; TaHeightSelectListener moves it in the same way.
     */
    PickerView ta_height_picker_one;
    private PickerView ta_xueli_picker;
    private PickerView ta_salary_picker;
    private PickerView housing_picker;
    /**
     * OK button of the residence dialog, set only by initLocationView. onClick compares the
     * clicked view with it to tell the residence dialog from the birthday dialog, whose button has
     * the same ID.
     */
    private Button btn_location;
    private Button btn_nickName;
    private Button btn_intimacy;
    private Button btn_distance_love;
    private Button btn_parents;
    private Button btn_jiguan;
    private Button btn_height;
    private Button btn_weight;
    private Button btn_salary;
    private Button btn_xuexing;
    private Button btn_xueli;
    private Button btn_body;
    private Button btn_marriage;
    private Button btn_housing;
    private Button btn_love;
    private Button btn_ta_age;
    private Button btn_ta_location;
    private Button btn_ta_height;
    private Button btn_ta_xueli;
    private Button btn_ta_salary;
    private Button btn_job;
    /**
     * Hobby checkboxes of layout_xingqu, bound by initXingView. The xingqu_btn_ok branch reads
     * them in its own fixed order to rebuild xingqu.
     */
    private CheckBox cB_shangwang;
    private CheckBox cB_yanjiuqiche;
    private CheckBox cB_yangxiaodongwu;
    private CheckBox cB_sheying;
    private CheckBox cB_kandianying;
    private CheckBox cB_tingyinyue;
    private CheckBox cB_xiezuo;
    private CheckBox cB_gouwu;
    private CheckBox cB_zuoshougongyi;
    private CheckBox cB_tiaowu;
    private CheckBox cB_kanzhanlan;
    private CheckBox cB_pengren;
    private CheckBox cB_dushu;
    private CheckBox cB_huihua;
    private CheckBox cB_zuoyuanyi;
    private CheckBox cB_yanjiujisuanji;
    private CheckBox cB_zuoyundong;
    private CheckBox cB_lvyou;
    private CheckBox cB_wandianziyouxi;
    private CheckBox cB_qita;
    private Button xingqu_btn_ok;
    /**
     * Personality checkboxes of layout_gexing, bound by initView. They are CheckBoxes, so any
     * number can be checked at once; the gexing_btn_ok branch reads them in a fixed order to
     * rebuild gexing.
     */
    private CheckBox rb_zhai;
    private CheckBox rb_ganxing;
    private CheckBox rb_titie;
    private CheckBox rb_hanhou;
    private CheckBox rb_wenzhong;
    private CheckBox rb_haoqiang;
    private CheckBox rb_lengjing;
    private CheckBox rb_wenrou;
    private CheckBox rb_mensao;
    private CheckBox rb_ziwo;
    private CheckBox rb_youmo;
    private CheckBox rb_zhengzhi;
    private CheckBox rb_jiangyiqi;
    private CheckBox rb_xiaoshun;
    private CheckBox rb_yonggan;
    private CheckBox rb_youzerenxin;
    private CheckBox rb_haodong;
    private CheckBox rb_suihe;
    private Button gexing_btn_ok;

    /**
     * Personality tags joined by commas. It is loaded from myInfo.wxingge with no trailing comma,
     * or rebuilt by selectButton with a comma after every name, such as "宅,温柔,". String.split
     * drops the trailing empty piece, so both forms yield the same names.
     */
    StringBuilder gexing;
    /**
     * The m-prefixed strings hold the working value of each profile field. ProfileCallback loads
     * them, a picker dialog overwrites its own one as soon as it opens, OK buttons copy them to
     * the form, and httpPost sends them. A null one is left out of the save.
     */
    String mChild;
    /**
     * Hobby tags joined by commas. Like gexing, it is built either from myInfo.waihao or by
     * selectXingQuButton with a trailing comma.
     */
    StringBuilder xingqu;
    /**
     * Profile parsed by ProfileCallback; it is null until the first load succeeds. The love dialog
     * reads its sex field, so that dialog needs a finished load.
     */
    Users myInfo;
    String mLove;
    String mIntimacy;
    String mDistance_love;
    String mJiguan;
    String mHeight;
    String mWeight;
    String mParent;
    String mBody;
    String mMarriage;
    String mSalary;
    String mJob;
    String mXuexing;
    String mXueli;
    String mTaLocation;
    String mTaAge;
    String mTaAgeOne;
    String mTaHeight;
    String mTaHeightOne;
    String mTaXueli;
    String mTaSalary;
    String mHousing;
    /**
     * Birth year, day and month as strings. The birthday dialog seeds them with unpadded picker
     * values such as "7", and ProfileCallback with parts of myInfo.birthday such as "05". The
     * birthday OK branch and the zodiac step parse them with Integer.parseInt, which accepts both
     * forms.
     */
    String mYear;
    String mData;
    String mMouth;
    /**
     * Names chosen in the residence dialog. httpPost sends mProvince converted to a code under
     * userlocal, and all three joined with "-" under wjuzhudi.
     */
    String mProvince;
    String mCity;
    String mDistrict;
    /**
     * Index of the chosen city in mCitysO, which is also its index in cityList of province shen.
     * The district list is read from cityList.get(shi).
     */
    int shi;
    /**
     * Index of the chosen province in AppSession's province list; the city wheel is filled from
     * citys.get(shen).
     */
    int shen;
    /**
     * Next tag slot. selectButton and selectXingQuButton pick a view by it, and their caller adds
     * one after each call. Both tag dialogs share it, and the cases that open them reset it to 0.
     */
    private int number = 0;
    /**
     * City names of province shen. mCitys is handed to the city wheel, while mCitysO holds the
     * same names in data order and is what shi indexes.
     */
    ArrayList<String> mCitys = new ArrayList<String>();
    ArrayList<String> mProvinces = new ArrayList<String>();
    /**
     * District names of city shi, handed to the third wheel. The city listener replaces it with a
     * new list on each selection.
     */
    ArrayList<String> mDistricts = new ArrayList<String>();
    ArrayList<String> mProvincesO = new ArrayList<String>();
    ArrayList<String> mCitysO = new ArrayList<String>();

    /**
     * Maps each label to its checkbox for both tag dialogs. initView and initXingView put in the
     * boxes of the dialog just inflated, replacing older ones, and setSelect checks boxes by
     * label. The personality and hobby labels share no key, so one map serves both.
     */
    private HashMap<String, CheckBox> mMap = new HashMap<String, CheckBox>();
    /**
     * Form values to send. setMap creates the map on first use and it lasts as long as the
     * activity. setMap never removes a key, so a key keeps its last value across saves.
     */
    private HashMap<String, String> mStringMap;

    /**
     * Maps a province name to its two-letter code. httpPost uses it to send the residence province
     * under userlocal.
     */
    private HashMap<String, String> provinceNameToCode;
    private TextView titlebar_tv;
    private ImageView iv_titlebar_iv_left;
    /**
     * The reverse of provinceNameToCode, without the entries for 澳门, 香港 and 台湾.
     */
    HashMap<String, String> provinceCodeToName;

    /**
     * Returns this activity. The onClick cases use it as the Dialog context and for its layout
     * inflater.
     */
    final EditFragment getActivity() {
        return this;
    }

    /**
     * Like each init method below, binds one dialog's picker and OK button from mView and routes
     * the button to onClick. Its onClick case calls it right after setContentView and before
     * giving the picker data.
     */
    private void initBodyView() {
        body_picker = (PickerView) mView.findViewById(R.id.body_picker);
        btn_body = (Button) mView.findViewById(R.id.btn_body);
        btn_body.setOnClickListener(this);
    }

    private void initChildView() {
        child_picker = (PickerView) mView
                .findViewById(R.id.child_picker);
        btn_child = (Button) mView.findViewById(R.id.btn_child);
        btn_child.setOnClickListener(this);
    }

    /**
     * Binds the birthday dialog. Its OK button has the ID btn_location but is stored in
     * birthday_btn_ok, so btn_location keeps pointing at the residence dialog's button; that is
     * how onClick tells the two apart.
     */
    private void initDataView() {
        number_picker_data = (PickerView) mView
                .findViewById(R.id.number_picker_data);
        number_picker_data_1 = (PickerView) mView
                .findViewById(R.id.number_picker_data_1);
        number_picker_data_2 = (PickerView) mView
                .findViewById(R.id.number_picker_data_2);
        birthday_btn_ok = (Button) mView.findViewById(R.id.btn_location);
        birthday_btn_ok.setOnClickListener(this);

    }

    private void initDistance_loveView() {
        distance_love_picker = (PickerView) mView
                .findViewById(R.id.distance_love_picker);
        btn_distance_love = (Button) mView
                .findViewById(R.id.btn_distance_love);
        btn_distance_love.setOnClickListener(this);
    }

    private void initHeightView() {
        height_picker = (PickerView) mView.findViewById(R.id.height_picker);
        btn_height = (Button) mView.findViewById(R.id.btn_height);
        btn_height.setOnClickListener(this);
    }

    private void initHousingView() {
        housing_picker = (PickerView) mView
                .findViewById(R.id.housing_picker);
        btn_housing = (Button) mView.findViewById(R.id.btn_housing);
        btn_housing.setOnClickListener(this);
    }

    private void initIntimacyView() {
        intimacy_picker = (PickerView) mView
                .findViewById(R.id.intimacy_picker);
        btn_intimacy = (Button) mView.findViewById(R.id.btn_intimacy);
        btn_intimacy.setOnClickListener(this);
    }

    private void initJiguanView() {
        jiguan_picker = (PickerView) mView
                .findViewById(R.id.jiguan_picker);
        btn_jiguan = (Button) mView.findViewById(R.id.btn_jiguan);
        btn_jiguan.setOnClickListener(this);
    }

    private void initJobView() {
        job_picker = (PickerView) mView.findViewById(R.id.job_picker);
        btn_job = (Button) mView.findViewById(R.id.btn_job);
        btn_job.setOnClickListener(this);
    }

    /**
     * Binds the residence dialog: the three wheels, the title and column labels that the location
     * case relabels, and the OK button, kept in btn_location.
     */
    private void initLocationView() {
        number_picker_data = (PickerView) mView
                .findViewById(R.id.number_picker_data);
        number_picker_data_1 = (PickerView) mView
                .findViewById(R.id.number_picker_data_1);
        number_picker_data_2 = (PickerView) mView
                .findViewById(R.id.number_picker_data_2);
        age_dialog_title = (TextView) mView
                .findViewById(R.id.age_dialog_title);
        right_title = (TextView) mView
                .findViewById(R.id.right_title);
        right_title_3 = (TextView) mView
                .findViewById(R.id.right_title_3);
        right_title_2 = (TextView) mView
                .findViewById(R.id.right_title_2);
        btn_location = (Button) mView.findViewById(R.id.btn_location);
        btn_location.setOnClickListener(this);

    }

    private void initLoveView() {
        love_picker = (PickerView) mView
                .findViewById(R.id.love_picker);
        btn_love = (Button) mView.findViewById(R.id.btn_love);
        btn_love.setOnClickListener(this);

    }

    private void initMarriageView() {
        marriage_picker = (PickerView) mView
                .findViewById(R.id.marriage_picker);
        btn_marriage = (Button) mView.findViewById(R.id.btn_marriage);
        btn_marriage.setOnClickListener(this);
    }

    /**
     * Binds the nickname dialog's EditText and OK button; the btn_nickName case copies the text
     * into the nickname view.
     */
    private void initNiChenView() {
        et_nickName = (EditText) mView.findViewById(R.id.et_nickName);
        btn_nickName = (Button) mView.findViewById(R.id.btn_nickName);
        btn_nickName.setOnClickListener(this);
    }

    private void initParentsView() {
        parents_picker = (PickerView) mView
                .findViewById(R.id.parents_picker);
        btn_parents = (Button) mView.findViewById(R.id.btn_parents);
        btn_parents.setOnClickListener(this);
    }

    private void initSalaryView() {
        salary_picker = (PickerView) mView
                .findViewById(R.id.salary_picker);
        btn_salary = (Button) mView.findViewById(R.id.btn_salary);
        btn_salary.setOnClickListener(this);
    }

    /**
     * Binds both wheels of the ta_age range and their OK button.
     */
    private void initTaAgeView() {
        ta_age_picker = (PickerView) mView
                .findViewById(R.id.ta_age_picker);
        ta_age_picker_one = (PickerView) mView
                .findViewById(R.id.ta_age_picker_one);
        btn_ta_age = (Button) mView.findViewById(R.id.btn_ta_age);
        btn_ta_age.setOnClickListener(this);
    }

    private void initTaHeightView() {
        ta_height_picker = (PickerView) mView
                .findViewById(R.id.ta_height_picker);
        ta_height_picker_one = (PickerView) mView
                .findViewById(R.id.ta_height_picker_one);
        btn_ta_height = (Button) mView.findViewById(R.id.btn_ta_height);
        btn_ta_height.setOnClickListener(this);
    }

    private void initTaLocationView() {
        ta_location_picker = (PickerView) mView
                .findViewById(R.id.ta_location_picker);
        btn_ta_location = (Button) mView.findViewById(R.id.btn_ta_location);
        btn_ta_location.setOnClickListener(this);
    }

    private void initTaSalaryView() {
        ta_salary_picker = (PickerView) mView
                .findViewById(R.id.ta_salary_picker);
        btn_ta_salary = (Button) mView.findViewById(R.id.btn_ta_salary);
        btn_ta_salary.setOnClickListener(this);
    }

    private void initTaXueliView() {
        ta_xueli_picker = (PickerView) mView
                .findViewById(R.id.ta_xueli_picker);
        btn_ta_xueli = (Button) mView.findViewById(R.id.btn_ta_xueli);
        btn_ta_xueli.setOnClickListener(this);
    }

    /**
     * Binds the 18 personality checkboxes of layout_gexing, registers them in mMap under the
     * labels selectButton writes, and then rechecks the ones named in gexing, so the dialog opens
     * with the current selection.
     */
    private void initView() {
        rb_zhai = (CheckBox) mView.findViewById(R.id.rb_zhai);
        rb_ganxing = (CheckBox) mView.findViewById(R.id.rb_ganxing);
        rb_titie = (CheckBox) mView.findViewById(R.id.rb_titie);
        rb_hanhou = (CheckBox) mView.findViewById(R.id.rb_hanhou);
        rb_wenzhong = (CheckBox) mView.findViewById(R.id.rb_wenzhong);
        rb_haoqiang = (CheckBox) mView.findViewById(R.id.rb_haoqiang);
        rb_lengjing = (CheckBox) mView.findViewById(R.id.rb_lengjing);
        rb_wenrou = (CheckBox) mView.findViewById(R.id.rb_wenrou);
        rb_mensao = (CheckBox) mView.findViewById(R.id.rb_mensao);
        rb_ziwo = (CheckBox) mView.findViewById(R.id.rb_ziwo);
        rb_youmo = (CheckBox) mView.findViewById(R.id.rb_youmo);
        rb_zhengzhi = (CheckBox) mView.findViewById(R.id.rb_zhengzhi);
        rb_jiangyiqi = (CheckBox) mView.findViewById(R.id.rb_jiangyiqi);
        rb_xiaoshun = (CheckBox) mView.findViewById(R.id.rb_xiaoshun);
        rb_yonggan = (CheckBox) mView.findViewById(R.id.rb_yonggan);
        rb_youzerenxin = (CheckBox) mView.findViewById(R.id.rb_youzerenxin);
        rb_haodong = (CheckBox) mView.findViewById(R.id.rb_haodong);
        rb_suihe = (CheckBox) mView.findViewById(R.id.rb_suihe);
        gexing_btn_ok = (Button) mView.findViewById(R.id.gexing_btn_ok);
        gexing_btn_ok.setOnClickListener(this);

        // These keys have to match the names written by the gexing_btn_ok branch and those held in
        // myInfo.wxingge, because setSelect finds a box by exact string equality.
        mMap.put("宅", rb_zhai);
        mMap.put("感性", rb_ganxing);
        mMap.put("体贴", rb_titie);
        mMap.put("憨厚", rb_hanhou);
        mMap.put("稳重", rb_wenzhong);
        mMap.put("好强", rb_haoqiang);
        mMap.put("冷静", rb_lengjing);
        mMap.put("温柔", rb_wenrou);
        mMap.put("闷骚", rb_mensao);
        mMap.put("自我", rb_ziwo);
        mMap.put("幽默", rb_youmo);
        mMap.put("正直", rb_zhengzhi);
        mMap.put("讲义气", rb_jiangyiqi);
        mMap.put("孝顺", rb_xiaoshun);
        mMap.put("勇敢", rb_yonggan);
        mMap.put("有责任心", rb_youzerenxin);
        mMap.put("好动", rb_haodong);
        mMap.put("随和", rb_suihe);
        // Re-checks the boxes for tags already held in gexing. setSelect skips pieces that are not
        // labels in mMap, including "null" and empty strings. Until a successful setInitData sets
        // gexing it is null, which reads as "null" here and checks nothing.
        String[] split = String.valueOf(gexing).split(",");
        for (int i = 0; i < split.length; i++) {
            String string = split[i];
            setSelect(string);
        }

    }

    private void initWeightView() {
        weight_picker = (PickerView) mView.findViewById(R.id.weight_picker);
        btn_weight = (Button) mView.findViewById(R.id.btn_weight);
        btn_weight.setOnClickListener(this);
    }

    /**
     * Binds the 20 hobby checkboxes of layout_xingqu, registers them in mMap and rechecks the ones
     * named in xingqu.
     */
    private void initXingView() {
        cB_dushu = (CheckBox) mView.findViewById(R.id.cB_dushu);
        cB_gouwu = (CheckBox) mView.findViewById(R.id.cB_gouwu);
        cB_huihua = (CheckBox) mView.findViewById(R.id.cB_huihua);
        cB_kandianying = (CheckBox) mView.findViewById(R.id.cB_kandianying);
        cB_kanzhanlan = (CheckBox) mView.findViewById(R.id.cB_kanzhanlan);
        cB_lvyou = (CheckBox) mView.findViewById(R.id.cB_lvyou);
        cB_pengren = (CheckBox) mView.findViewById(R.id.cB_pengren);
        cB_qita = (CheckBox) mView.findViewById(R.id.cB_qita);
        cB_shangwang = (CheckBox) mView.findViewById(R.id.cB_shangwang);
        cB_sheying = (CheckBox) mView.findViewById(R.id.cB_sheying);
        cB_tiaowu = (CheckBox) mView.findViewById(R.id.cB_tiaowu);
        cB_tingyinyue = (CheckBox) mView.findViewById(R.id.cB_tingyinyue);
        cB_wandianziyouxi = (CheckBox) mView
                .findViewById(R.id.cB_wandianziyouxi);
        cB_xiezuo = (CheckBox) mView.findViewById(R.id.cB_xiezuo);
        cB_yangxiaodongwu = (CheckBox) mView.findViewById(R.id.cB_yangxiaodongwu);
        cB_yanjiuqiche = (CheckBox) mView.findViewById(R.id.cB_yanjiuqiche);
        cB_yanjiujisuanji = (CheckBox) mView.findViewById(R.id.cB_yanjiujisuanji);
        cB_zuoyuanyi = (CheckBox) mView.findViewById(R.id.cB_zuoyuanyi);
        cB_zuoyundong = (CheckBox) mView.findViewById(R.id.cB_zuoyundong);
        cB_zuoshougongyi = (CheckBox) mView.findViewById(R.id.cB_zuoshougongyi);
        xingqu_btn_ok = (Button) mView.findViewById(R.id.xingqu_btn_ok);
        xingqu_btn_ok.setOnClickListener(this);

        mMap.put("上网", cB_shangwang);
        mMap.put("研究汽车", cB_yanjiuqiche);
        mMap.put("养小动物", cB_yangxiaodongwu);
        mMap.put("摄影", cB_sheying);
        mMap.put("看电影", cB_kandianying);
        mMap.put("听音乐", cB_tingyinyue);
        mMap.put("写作", cB_xiezuo);
        mMap.put("购物", cB_gouwu);
        mMap.put("做手工艺", cB_zuoshougongyi);
        mMap.put("跳舞", cB_tiaowu);
        mMap.put("看展览", cB_kanzhanlan);
        mMap.put("烹饪", cB_pengren);
        mMap.put("读书", cB_dushu);
        mMap.put("绘画", cB_huihua);
        mMap.put("做园艺", cB_zuoyuanyi);
        mMap.put("研究计算机", cB_yanjiujisuanji);
        mMap.put("做运动", cB_zuoyundong);
        mMap.put("旅游", cB_lvyou);
        mMap.put("玩电子游戏", cB_wandianziyouxi);
        mMap.put("其他", cB_qita);
        // Same restore as in initView, now from xingqu; a null xingqu reads as "null" and checks
        // nothing. For example, "读书,旅游," checks cB_dushu and cB_lvyou.
        String[] split = String.valueOf(xingqu).split(",");
        for (int i = 0; i < split.length; i++) {
            String string = split[i];
            setSelect(string);
        }

    }

    private void initXueliView() {
        xueli_picker = (PickerView) mView.findViewById(R.id.xueli_picker);
        btn_xueli = (Button) mView.findViewById(R.id.btn_xueli);
        btn_xueli.setOnClickListener(this);
    }

    private void initXuexingView() {
        xuexing_picker = (PickerView) mView.findViewById(R.id.xuexing_picker);
        btn_xuexing = (Button) mView.findViewById(R.id.btn_xuexing);
        btn_xuexing.setOnClickListener(this);

    }

    /**
     * Builds the screen in an order the rest relies on. The content view comes before any
     * findViewById, and EventBus registration lets httpPost receive save posts. Views and both
     * province maps exist before the profile request goes out, because ProfileCallback writes into
     * those views and reads provinceCodeToName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_edit);
        EventBus.getDefault().register(this);
        loadProgressBar = (ProgressBar) findViewById(R.id.loadProgressBar);
        member_space_user_disposition_more = (ImageButton) findViewById(R.id.member_space_user_disposition_more);
        progress_title = (TextView) findViewById(R.id.progress_title);
        member_space_edit = (EditText) findViewById(R.id.member_space_edit);
        member_space_user_hobby_more = (ImageButton) findViewById(R.id.member_space_user_hobby_more);
        birthday = (TextView) findViewById(R.id.birthday);
        age = (TextView) findViewById(R.id.age);
        progress_title = (TextView) findViewById(R.id.progress_title);
        location = (TextView) findViewById(R.id.location);
        shengshi = (TextView) findViewById(R.id.shengshi);
        height = (TextView) findViewById(R.id.height);
        weight = (TextView) findViewById(R.id.weight);
        xuexing = (TextView) findViewById(R.id.xuexing);
        ta_location = (TextView) findViewById(R.id.ta_location);
        ta_age = (TextView) findViewById(R.id.ta_age);
        ta_height = (TextView) findViewById(R.id.ta_height);
        ta_xueli = (TextView) findViewById(R.id.ta_xueli);
        ta_salary = (TextView) findViewById(R.id.ta_salary);
        xueli = (TextView) findViewById(R.id.xueli);
        job = (TextView) findViewById(R.id.job);
        boby = (TextView) findViewById(R.id.boby);
        marriage = (TextView) findViewById(R.id.marriage);
        housing = (TextView) findViewById(R.id.housing);
        distance_love = (TextView) findViewById(R.id.distance_love);
        love = (TextView) findViewById(R.id.love);
        intimacy = (TextView) findViewById(R.id.intimacy);
        prarent = (TextView) findViewById(R.id.prarent);
        need_child = (TextView) findViewById(R.id.need_child);
        salary = (TextView) findViewById(R.id.salary);
        nickname = (TextView) findViewById(R.id.nickname);
        member_space_user_level = (TextView) findViewById(R.id.member_space_user_level);
        btn_gexing_1 = (TextView) findViewById(R.id.btn_gexing_1);
        btn_gexing_2 = (TextView) findViewById(R.id.btn_gexing_2);
        btn_gexing_3 = (TextView) findViewById(R.id.btn_gexing_3);
        btn_gexing_4 = (TextView) findViewById(R.id.btn_gexing_4);
        btn_gexing_5 = (TextView) findViewById(R.id.btn_gexing_5);
        btn_gexing_6 = (TextView) findViewById(R.id.btn_gexing_6);
        btn_xingqu_1 = (TextView) findViewById(R.id.btn_xingqu_1);
        btn_xingqu_2 = (TextView) findViewById(R.id.btn_xingqu_2);
        btn_xingqu_3 = (TextView) findViewById(R.id.btn_xingqu_3);
        btn_xingqu_4 = (TextView) findViewById(R.id.btn_xingqu_4);
        btn_save = (Button) findViewById(R.id.btn_save);
        iv_titlebar_iv_left = (ImageView) findViewById(R.id.iv_titlebar_iv_left);
        titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
        // Turns the title bar's left image into a visible back arrow; its click reaches the
        // iv_titlebar_iv_left case, which finishes the activity.
        iv_titlebar_iv_left.setBackgroundResource(R.drawable.back);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        titlebar_tv.setText("完善资料");
        iv_titlebar_iv_left.setOnClickListener(this);
        // Maps 33 province-level names to two-letter codes. A province chosen on the residence
        // wheel is sent as a code only if its name is a key here.
        provinceNameToCode = new HashMap<String, String>();
        provinceNameToCode.put("安徽", "AH");
        provinceNameToCode.put("北京", "BJ");
        provinceNameToCode.put("福建", "FJ");
        provinceNameToCode.put("甘肃", "GS");
        provinceNameToCode.put("广东", "GD");
        provinceNameToCode.put("广西", "GX");
        provinceNameToCode.put("贵州", "GZ");
        provinceNameToCode.put("海南", "HI");
        provinceNameToCode.put("河北", "HE");
        provinceNameToCode.put("河南", "HA");
        provinceNameToCode.put("黑龙江", "HL");
        provinceNameToCode.put("湖南", "HN");
        provinceNameToCode.put("湖北", "HB");
        provinceNameToCode.put("吉林", "JL");
        provinceNameToCode.put("江苏", "JS");
        provinceNameToCode.put("江西", "JX");
        provinceNameToCode.put("辽宁", "LN");
        provinceNameToCode.put("内蒙古", "NM");
        provinceNameToCode.put("宁夏", "NX");
        provinceNameToCode.put("青海", "QH");
        provinceNameToCode.put("山东", "SD");
        provinceNameToCode.put("山西", "SX");
        provinceNameToCode.put("陕西", "SN");
        provinceNameToCode.put("上海", "SH");
        provinceNameToCode.put("四川", "SC");
        provinceNameToCode.put("天津", "TJ");
        provinceNameToCode.put("新疆", "XJ");
        provinceNameToCode.put("云南", "YN");
        provinceNameToCode.put("浙江", "ZJ");
        provinceNameToCode.put("重庆", "CQ");
        provinceNameToCode.put("澳门", "MO");
        provinceNameToCode.put("香港", "HK");
        provinceNameToCode.put("台湾", "TW");
        provinceCodeToName = new HashMap<>();
        provinceCodeToName.put("AH", "安徽");
        provinceCodeToName.put("BJ", "北京");
        provinceCodeToName.put("FJ", "福建");
        provinceCodeToName.put("GS", "甘肃");
        provinceCodeToName.put("GD", "广东");
        provinceCodeToName.put("GX", "广西");
        provinceCodeToName.put("GZ", "贵州");
        provinceCodeToName.put("HI", "海南");
        provinceCodeToName.put("HE", "河北");
        provinceCodeToName.put("HA", "河南");
        provinceCodeToName.put("HL", "黑龙江");
        provinceCodeToName.put("HN", "湖南");
        provinceCodeToName.put("HB", "湖北");
        provinceCodeToName.put("JL", "吉林");
        provinceCodeToName.put("JS", "江苏");
        provinceCodeToName.put("JX", "江西");
        provinceCodeToName.put("LN", "辽宁");
        provinceCodeToName.put("NM", "内蒙古");
        provinceCodeToName.put("NX", "宁夏");
        provinceCodeToName.put("QH", "青海");
        provinceCodeToName.put("SD", "山东");
        provinceCodeToName.put("SX", "山西");
        provinceCodeToName.put("SN", "陕西");
        provinceCodeToName.put("SH", "上海");
        provinceCodeToName.put("SC", "四川");
        provinceCodeToName.put("TJ", "天津");
        provinceCodeToName.put("XJ", "新疆");
        provinceCodeToName.put("YN", "云南");
        provinceCodeToName.put("ZJ", "浙江");
        provinceCodeToName.put("CQ", "重庆");
        // setInitData only starts the request, and its result arrives later through
        // ProfileCallback. Clicks can therefore arrive before any profile is loaded, when the
        // m-fields, gexing, xingqu and myInfo are still null.
        setOnClickListener();
        setInitData();

    }

    /**
     * Unregisters from EventBus, pairing the registration in onCreate. Without it EventBus would
     * keep a reference to the destroyed activity and could still call httpPost on a save post.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fills the personality slot chosen by number with name and appends the name and a comma to
     * gexing, which the gexing_btn_ok branch has just reset. It does not move number; the caller
     * adds one after each call. Three names fill slots 1 to 3 and give a gexing such as
     * "宅,体贴,冷静,".
     */
    private void selectButton(String name) {
        switch (number) {
            case 0:
                btn_gexing_1.setText(name);
                btn_gexing_1.setTextColor(Color.BLUE);
                btn_gexing_1.setVisibility(View.VISIBLE);
                gexing.append(name);
                gexing.append(",");
                break;
            case 1:
                btn_gexing_2.setText(name);
                btn_gexing_2.setTextColor(Color.GRAY);
                btn_gexing_2.setVisibility(View.VISIBLE);
                gexing.append(name);
                gexing.append(",");
                break;
            case 2:
                btn_gexing_3.setText(name);
                btn_gexing_3.setTextColor(Color.RED);
                btn_gexing_3.setVisibility(View.VISIBLE);
                gexing.append(name);
                gexing.append(",");
                break;
            case 3:
                btn_gexing_4.setText(name);
                btn_gexing_4.setTextColor(Color.GREEN);
                btn_gexing_4.setVisibility(View.VISIBLE);
                gexing.append(name);
                gexing.append(",");
                break;
            case 4:
                btn_gexing_5.setText(name);
                btn_gexing_5.setTextColor(Color.GREEN);
                btn_gexing_5.setVisibility(View.VISIBLE);
                gexing.append(name);
                gexing.append(",");
                break;
            // From the sixth name on, the sixth view only turns visible and keeps its text, but
            // every name is still appended. With seven names checked, slots 1 to 5 show five of
            // them, slot 6 appears, and gexing lists all seven.
            default:
                btn_gexing_6.setVisibility(View.VISIBLE);
                gexing.append(name);
                gexing.append(",");
                break;
        }

    }

    /**
     * Hobby counterpart of selectButton with three named slots. number 0, 1 and 2 fill
     * btn_xingqu_1 to btn_xingqu_3, and every name goes into xingqu followed by a comma.
     */
    private void selectXingQuButton(String name) {
        switch (number) {
            case 0:
                btn_xingqu_1.setText(name);
                btn_xingqu_1.setTextColor(Color.BLUE);
                btn_xingqu_1.setVisibility(View.VISIBLE);
                xingqu.append(name);
                xingqu.append(",");
                break;
            case 1:
                btn_xingqu_2.setText(name);
                btn_xingqu_2.setTextColor(Color.GRAY);
                btn_xingqu_2.setVisibility(View.VISIBLE);
                xingqu.append(name);
                xingqu.append(",");
                break;
            case 2:
                btn_xingqu_3.setText(name);
                btn_xingqu_3.setTextColor(Color.RED);
                btn_xingqu_3.setVisibility(View.VISIBLE);
                xingqu.append(name);
                xingqu.append(",");
                break;

            // A fourth or later name only makes btn_xingqu_4 visible, but it still lands in
            // xingqu.
            default:
                btn_xingqu_4.setVisibility(View.VISIBLE);
                xingqu.append(name);
                xingqu.append(",");
                break;
        }

    }

    private void setInitData() {

        // Fills the form from the saved profile through ProfileCallback. myInfo, gexing and xingqu
        // are first assigned there, and only on success. On failure nothing is set, so they keep
        // their earlier values, which are null on the first load.
        ServerApi.getMyInformation("", new ProfileCallback(this));
    }

    /**
     * Adds the value under key only when it is neither null nor empty, so unset fields are not
     * sent. A skipped key is not removed, so an earlier value for it stays in mStringMap; for
     * example, setMap("tizhong", null) changes nothing.
     */
    private void setMap(String key, String value) {
        if (mStringMap == null) {
            mStringMap = new HashMap<String, String>();
        }
        if (value != null && !value.equals("")) {
            mStringMap.put(key, value);
        }


    }

    /**
     * Registers this activity as the click listener of the form views and the save button. Dialog
     * buttons get theirs from the init methods when each dialog is inflated.
     */
    private void setOnClickListener() {
        member_space_user_disposition_more.setOnClickListener(this);
        member_space_edit.setOnClickListener(this);
        member_space_user_hobby_more.setOnClickListener(this);
        nickname.setOnClickListener(this);
        age.setOnClickListener(this);
        location.setOnClickListener(this);
        shengshi.setOnClickListener(this);
        height.setOnClickListener(this);
        weight.setOnClickListener(this);
        xuexing.setOnClickListener(this);
        ta_location.setOnClickListener(this);
        ta_age.setOnClickListener(this);
        ta_height.setOnClickListener(this);
        ta_xueli.setOnClickListener(this);
        ta_salary.setOnClickListener(this);
        xueli.setOnClickListener(this);
        job.setOnClickListener(this);
        salary.setOnClickListener(this);
        boby.setOnClickListener(this);
        marriage.setOnClickListener(this);
        housing.setOnClickListener(this);
        distance_love.setOnClickListener(this);
        love.setOnClickListener(this);
        intimacy.setOnClickListener(this);
        prarent.setOnClickListener(this);
        need_child.setOnClickListener(this);
        member_space_user_level.setOnClickListener(this);
        birthday.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * Checks the box registered in mMap under key. Null, empty strings and unknown labels are
     * skipped, so every piece of a split tag string can be passed in.
     */
    private void setSelect(String key) {
        if (key != null && !key.equals("")) {
            if (mMap.get(key) != null) {
                (mMap.get(key)).setChecked(true);
            }
        }
    }

    /**
     * Shows value in v, or the placeholder 请选择 when value is null or one of the strings "null",
     * "null-null" or "null-null-null". The second if-else writes v in every case, so it alone
     * decides the final text. For example, "20-30" is shown as it is and "null-null" shows 请选择.
     */
    final void setTextValue(TextView v, String value) {
        if (value == null || value.equals("北京-null-null")) {
            v.setText("请选择");
        }
        if (value != null && !value.equals("null-null")
                && !value.equals("null-null-null")
                && !value.equals("null")) {
            Log.d("Value", value);
            v.setText(value);
        } else {
            v.setText("请选择");
        }
    }

    /**
     * Sends the edited profile. It runs when the save button calls it with an empty string, or
     * when EventBus delivers a post whose tag equals this string exactly, including its final
     * space. The result argument is not read.
     */
    @Subcriber(tag = "mine.tag.info.save ")
    public void httpPost(String result) {


        // Every value goes through setMap, so a field that is still null or empty is not sent.
        setMap("jiguan", mJiguan);
        setMap("tizhong", mWeight);
        setMap("xueli", mXueli);
        setMap("xuexing", mXuexing);
        setMap("yuexin", mSalary);
        setMap("haizi", mChild);
        setMap("yixingleixing", mLove);
        setMap("fumutongzhu", mParent);
        setMap("shengao", mHeight);
        setMap("hunyin", mMarriage);
        setMap("zhiye", mJob);
        // provinceNameToCode turns a province name into its code. If mProvince is still null or is not a key,
        // get returns null and setMap leaves userlocal out.
        setMap("userlocal", provinceNameToCode.get(mProvince));
        setMap("zhufang", mHousing);
        setMap("dubai", member_space_edit.getText().toString().trim());
        setMap("yidilian", mDistance_love);
        setMap("hunqianxing", mIntimacy);
        setMap("meilibuwei", mBody);
        setMap("ydiqu", mTaLocation);
        // Java string concatenation turns a null String into "null", so a range, the residence and
        // the birthday are sent only when each of their parts is set. One that was neither loaded
        // nor picked is left out and keeps its stored value.
        if (mTaAge != null && mTaAgeOne != null) {
            setMap("ynianling", mTaAge + "-" + mTaAgeOne);
        }
        if (mTaHeight != null && mTaHeightOne != null) {
            setMap("yshengao", mTaHeight + "-" + mTaHeightOne);
        }
        setMap("yshouru", mTaSalary);
        setMap("yxueli", mTaXueli);
        if (mProvince != null && mCity != null && mDistrict != null) {
            setMap("wjuzhudi", mProvince + "-" + mCity + "-" + mDistrict);
        }
        if (mYear != null && mMouth != null && mData != null) {
            setMap("birthday", mYear + "-" + mMouth + "-" + mData);
        }
        // When the first hobby slot is hidden, the string "null" is sent, which setMap keeps
        // because it is not empty. Otherwise xingqu goes as built, with a trailing comma if
        // selectXingQuButton built it and without one if it was loaded.
        if (btn_xingqu_1.getVisibility() == View.GONE) {
            setMap("waihao", "null");
        } else {
            setMap("waihao", xingqu.toString());
        }
        // Same rule for personality tags, keyed on btn_gexing_1.
        if (btn_gexing_1.getVisibility() == View.GONE) {
            setMap("wxingge", "null");
        } else {
            setMap("wxingge", gexing.toString());
        }
        setMap("dubai", member_space_edit.getText().toString().trim());
        // The nickname comes from the text the nickname view shows, whether the nickname dialog
        // wrote it or setTextValue placed it on load.
        setMap("nickname", nickname.getText().toString().trim());

        // Sends mStringMap through ServerApi.setDetails. The map is not cleared afterwards, so the
        // next save sends these entries again along with any new ones.
        ServerApi.setDetails(mStringMap, "", new ApiCallback<JsonObject>() {

            @Override
            protected void onSuccess(JsonObject result) {
                // On success, a post with an empty payload goes out on EventBus under the tag
                // mine.tag.select.info, for any subscriber of that tag.
                EventBus.getDefault().post("", "mine.tag.select.info");
            }

            // A failed save does nothing: no message is shown, and the form and mStringMap keep
            // their values.
            @Override
            protected void onError(VolleyError error) {

            }
        });

    }

    /**
     * Dispatches on view ID. A form-view case creates a bottom-style dialog, requests no title,
     * inflates the layout into mView, sets it as content, binds it, gives the picker data, seeds
     * the value and shows the dialog. An OK-button case copies the value into the form and
     * dismisses mDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save button: runs the same code as an EventBus save post.
            case R.id.btn_save:
                httpPost("");
                break;
            case R.id.birthday:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Android needs window features requested before content is set, so this comes
                // before setContentView in every case.
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.data_layout,
                        null);
                mDialog.setContentView(mView);
                initDataView();
                // Years 1950 to 1997 are 48 entries, so index 24 seeds mYear with "1974".
                ArrayList<String> yearOptions = new ArrayList<String>();
                for (int i = 1950; i <= 1997; i++) {
                    yearOptions.add(i + "");
                }
                number_picker_data
                        .setData(yearOptions);
                // The seed replaces a loaded year as soon as the dialog opens, before any OK.
                // httpPost then sends it even if the dialog is closed with back.
                mYear = yearOptions.get(yearOptions.size() / 2);
                number_picker_data
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mYear = text;
                            }
                        });
                ArrayList<String> monthOptions = new ArrayList<String>();
                for (int i = 1; i <= 12; i++) {
                    monthOptions.add(i + "");
                }
                number_picker_data_1
                        .setData(monthOptions);
                // Months 1 to 12 are 12 entries; index 6 seeds mMouth with "7", without the
                // leading zero a loaded "05" has.
                mMouth = monthOptions.get(monthOptions.size() / 2);
                number_picker_data_1
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mMouth = text;
                            }
                        });
                ArrayList<String> dayOptions = new ArrayList<String>();
                for (int i = 1; i <= 31; i++) {
                    dayOptions.add(i + "");
                }
                number_picker_data_2
                        .setData(dayOptions);
                // Days 1 to 31 are offered for every month; the 31 entries put index 15, "16",
                // into mData.
                mData = dayOptions.get(dayOptions.size() / 2);
                number_picker_data_2
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mData = text;
                            }
                        });
                mDialog.show();
                break;
            // Residence dialog: reuses data_layout and its three wheels for province, city and
            // district, all read from AppSession's city data.
            case R.id.location:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.data_layout,
                        null);
                mDialog.setContentView(mView);
                initLocationView();
                // Relabels the title and the three column headings of the shared layout for the
                // residence use.
                age_dialog_title.setText("居住地");
                right_title.setText("省");
                right_title_3.setText("市");
                right_title_2.setText("区");
                mProvinces = new ArrayList<String>();
                mProvincesO = new ArrayList<String>();
                for (int i = 0; i < AppSession.getInstance().getCitys().citys.size(); i++) {
                    mProvinces.add(AppSession.getInstance().getCitys().citys
                            .get(i).name);
                    mProvincesO.add(AppSession.getInstance().getCitys().citys
                            .get(i).name);
                }
                number_picker_data
                        .setData(mProvinces);
                // The province wheel data is seeded at its middle entry, and shen holds that same
                // index. shen decides which province's cities fill the second wheel. The province
                // listener below moves shen to the chosen province and refills the city wheel with
                // its cities, selecting the middle one, which refills the district wheel in turn.
                mProvince = mProvinces.get(mProvinces.size() / 2);
                shen = mProvinces.size() / 2;
                // mCitys, mCitysO and mDistricts are fields reused across openings, so they are
                // emptied before being filled for province shen.
                mCitys.clear();
                mCitysO.clear();
                mDistricts.clear();
                for (int i = 0; i < AppSession.getInstance().getCitys().citys
                        .get(shen).cityList.size(); i++) {
                    Citys.City item = AppSession.getInstance().getCitys().citys
                            .get(shen);
                    mCitys.add(item.cityList.get(i).name);
                    mCitysO.add(item.cityList.get(i).name);
                }
                number_picker_data_1
                        .setData(mCitys);

                number_picker_data
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mProvince = text;
                                // mProvincesO keeps the data's order; the wheel rotates mProvinces.
                                shen = mProvincesO.indexOf(text);
                                mCitys.clear();
                                mCitysO.clear();
                                for (Citys.City.CityItem item : AppSession.getInstance().getCitys().citys
                                        .get(shen).cityList) {
                                    mCitys.add(item.name);
                                    mCitysO.add(item.name);
                                }
                                number_picker_data_1.setData(mCitys);
                                // The city listener reads shi before it finds the chosen city, and
                                // shi may still index a city of the previous province.
                                shi = 0;
                                number_picker_data_1.setSelected(mCitys.size() / 2);
                            }
                        });
                // Seeds the city with the middle entry and points shi at it, then fills the
                // district list from that city. A province with 5 cities seeds index 2, the third
                // city.
                mCity = mCitysO.get(mCitys.size() / 2);
                shi = mCitysO.size() / 2;
                for (int i = 0; i < AppSession.getInstance().getCitys().citys
                        .get(shen).cityList.get(shi).areaList.size(); i++) {
                    String districtName = AppSession.getInstance().getCitys().citys
                            .get(shen).cityList.get(shi).areaList.get(i).name;
                    mDistricts.add(districtName);
                }
                number_picker_data_2
                        .setData(mDistricts);
                // The district seed is also the middle entry; a city with 4 districts seeds index
                // 2.
                mDistrict = mDistricts.get(mDistricts.size() / 2);
                number_picker_data_1
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                // Sets shi to the index of the chosen city in mCitysO, which keeps
                                // the data's order while the wheel rotates mCitys. It then rebuilds
                                // the district list from city shi of province shen, reloads the
                                // third wheel with it and takes the middle district it shows.
                                for (int i = 0; i < mCitysO.size(); i++) {
                                    if (text.equals(mCitysO.get(i))) {
                                        shi = i;
                                    }
                                    // These steps sit inside the loop, so they run once per listed
                                    // city. The last pass comes after the match has set shi, so
                                    // its district list is the one left on the third wheel and its
                                    // middle entry the one left in mDistrict.
                                    mCity = text;
                                    mDistricts = new ArrayList<String>();
                                    for (int j = 0; j < AppSession
                                            .getInstance().getCitys().citys
                                            .get(shen).cityList.get(shi).areaList
                                            .size(); j++) {
                                        String districtName = AppSession
                                                .getInstance().getCitys().citys
                                                .get(shen).cityList.get(shi).areaList
                                                .get(j).name;
                                        mDistricts.add(districtName);
                                    }
                                    number_picker_data_2
                                            .setData(mDistricts);
                                    mDistrict = mDistricts.get(mDistricts.size() / 2);
                                }
                            }
                        });
                // The third wheel only records the chosen district name in mDistrict.
                number_picker_data_2
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mDistrict = text;
                            }
                        });

                mDialog.show();
                break;
            // Dialog for jiguan: one wheel of AppSession province names, with the middle one
            // seeded into mJiguan. btn_jiguan writes it into shengshi, and httpPost sends it under
            // jiguan.
            case R.id.shengshi:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_jiguan, null);
                mDialog.setContentView(mView);
                initJiguanView();
                ArrayList<String> jiguanOptions = new ArrayList<String>();
                for (int i = 0; i < AppSession.getInstance().getCitys().citys
                        .size(); i++) {
                    jiguanOptions.add(AppSession.getInstance().getCitys().citys
                            .get(i).name);
                }
                jiguan_picker
                        .setData(jiguanOptions);
                mJiguan = jiguanOptions.get(jiguanOptions.size() / 2);
                jiguan_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mJiguan = text;
                            }
                        });
                mDialog.show();
                break;
            // Heights 140 to 220 are 81 entries; index 40 seeds mHeight with "180", which
            // btn_height shows as "180cm".
            case R.id.height:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_height, null);
                mDialog.setContentView(mView);
                initHeightView();
                ArrayList<String> heightOptions = new ArrayList<String>();
                for (int i = 140; i <= 220; i++) {
                    heightOptions.add(i + "");
                }
                height_picker
                        .setData(heightOptions);
                mHeight = heightOptions.get(heightOptions.size() / 2);
                height_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mHeight = text;
                            }
                        });
                mDialog.show();
                break;
            // Weights 70 to 220 are 151 entries; index 75 seeds mWeight with "145", which
            // btn_weight shows as "145斤".
            case R.id.weight:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_weight, null);
                mDialog.setContentView(mView);
                initWeightView();
                ArrayList<String> weightOptions = new ArrayList<String>();
                for (int i = 70; i <= 220; i++) {
                    weightOptions.add(i + "");
                }
                weight_picker
                        .setData(weightOptions);
                mWeight = weightOptions.get(weightOptions.size() / 2);
                weight_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mWeight = text;
                            }
                        });
                mDialog.show();
                break;
            // Four options A, B, AB and O; index 2 seeds mXuexing with "AB", which btn_xuexing
            // shows as "AB型".
            case R.id.xuexing:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_xuexing, null);
                mDialog.setContentView(mView);
                initXuexingView();
                ArrayList<String> xuexingOptions = new ArrayList<String>();
                xuexingOptions.add("A");
                xuexingOptions.add("B");
                xuexingOptions.add("AB");
                xuexingOptions.add("O");
                xuexing_picker
                        .setData(xuexingOptions);
                mXuexing = xuexingOptions.get(xuexingOptions.size() / 2);
                xuexing_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mXuexing = text;
                            }
                        });
                mDialog.show();
                break;
            // Dialog for ta_location: AppSession province names in one wheel, with the middle one
            // seeded into mTaLocation, which httpPost sends under ydiqu.
            case R.id.ta_location:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.picker_ta_location, null);
                mDialog.setContentView(mView);
                initTaLocationView();
                ArrayList<String> taLocationOptions = new ArrayList<String>();
                for (int i = 0; i < AppSession.getInstance().getCitys().citys
                        .size(); i++) {
                    taLocationOptions.add(AppSession.getInstance().getCitys().citys
                            .get(i).name);
                }
                ta_location_picker
                        .setData(taLocationOptions);
                mTaLocation = taLocationOptions.get(taLocationOptions.size() / 2);
                ta_location_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mTaLocation = text;
                            }
                        });
                mDialog.show();
                break;
            // Two wheels for a range from 18 to 50. The first wheel's listener also moves the
            // second to the same value, so the range starts as a single age and the second wheel
            // then sets the upper end.
            case R.id.ta_age:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_ta_age, null);
                mDialog.setContentView(mView);
                initTaAgeView();
                ArrayList<String> taAgeOptions = new ArrayList<String>();
                for (int i = 18; i <= 50; i++) {
                    taAgeOptions.add(i + "");
                }
                ta_age_picker
                        .setData(taAgeOptions);
                // A separate list with the same values; TaAgeSelectListener searches it for the
                // index to move the second wheel to.
                ArrayList<String> taAgeOneOptions = new ArrayList<String>();
                for (int i = 18; i <= 50; i++) {
                    taAgeOneOptions.add(i + "");
                }
                ta_age_picker_one
                        .setData(taAgeOneOptions);
                mTaAge = taAgeOptions.get(taAgeOptions.size() / 2);
                mTaAgeOne = taAgeOneOptions.get(taAgeOneOptions.size() / 2);
                // Both wheels hold 18 to 50, which is 33 entries. mTaAge and mTaAgeOne are seeded
                // with index 16, "34", the entry each wheel shows until it is moved.
                ta_age_picker
                        .setOnSelectListener(new TaAgeSelectListener(this, taAgeOneOptions));
                ta_age_picker_one
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mTaAgeOne = text;
                            }
                        });

                mDialog.show();
                break;
            // The same two-wheel range for heights 150 to 199, with TaHeightSelectListener keeping
            // the second wheel in step with the first.
            case R.id.ta_height:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_ta_height, null);
                mDialog.setContentView(mView);
                initTaHeightView();
                ArrayList<String> taHeightOptions = new ArrayList<String>();
                for (int i = 150; i <= 199; i++) {
                    taHeightOptions.add(i + "");
                }
                ta_height_picker
                        .setData(taHeightOptions);

                ArrayList<String> taHeightOneOptions = new ArrayList<String>();
                for (int i = 150; i <= 199; i++) {
                    taHeightOneOptions.add(i + "");
                }
                ta_height_picker_one
                        .setData(taHeightOneOptions);
                // 150 to 199 is 50 entries, so index 25 seeds mTaHeight and mTaHeightOne with "175",
                // the entry each wheel shows until it is moved.
                mTaHeight = taHeightOptions.get(taHeightOptions.size() / 2);
                mTaHeightOne = taHeightOneOptions.get(taHeightOneOptions.size() / 2);
                ta_height_picker
                        .setOnSelectListener(new TaHeightSelectListener(this, taHeightOneOptions));
                ta_height_picker_one
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mTaHeightOne = text;
                            }
                        });
                mDialog.show();
                break;
            // Five options; index 2 seeds mTaXueli with "本科", which httpPost sends under yxueli.
            case R.id.ta_xueli:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_ta_xueli, null);
                mDialog.setContentView(mView);
                initTaXueliView();
                ArrayList<String> taXueliOptions = new ArrayList<String>();
                taXueliOptions.add("高中及中专");
                taXueliOptions.add("大专");
                taXueliOptions.add("本科");
                taXueliOptions.add("硕士及以上");
                taXueliOptions.add("初中及以下");
                ta_xueli_picker
                        .setData(taXueliOptions);
                mTaXueli = taXueliOptions.get(taXueliOptions.size() / 2);
                ta_xueli_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mTaXueli = text;
                            }
                        });
                mDialog.show();
                break;
            // Six ranges; index 3 seeds mTaSalary with "10000-15000", which httpPost sends under
            // yshouru.
            case R.id.ta_salary:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_ta_salary, null);
                mDialog.setContentView(mView);
                initTaSalaryView();
                ArrayList<String> taSalaryOptions = new ArrayList<String>();
                taSalaryOptions.add("小于2000");
                taSalaryOptions.add("2000-5000");
                taSalaryOptions.add("5000-10000");
                taSalaryOptions.add("10000-15000");
                taSalaryOptions.add("10000-20000");
                taSalaryOptions.add("20000以上");
                ta_salary_picker
                        .setData(taSalaryOptions);
                mTaSalary = taSalaryOptions.get(taSalaryOptions.size() / 2);
                ta_salary_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mTaSalary = text;
                            }
                        });
                mDialog.show();
                break;
            // The same five options as the ta_xueli dialog; index 2 seeds mXueli with "本科".
            case R.id.xueli:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_xueli, null);
                mDialog.setContentView(mView);
                initXueliView();
                ArrayList<String> xueliOptions = new ArrayList<String>();
                xueliOptions.add("高中及中专");
                xueliOptions.add("大专");
                xueliOptions.add("本科");
                xueliOptions.add("硕士及以上");
                xueliOptions.add("初中及以下");
                xueli_picker
                        .setData(xueliOptions);
                mXueli = xueliOptions.get(xueliOptions.size() / 2);
                xueli_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mXueli = text;
                            }
                        });
                mDialog.show();
                break;
            // Seven options; index 3 seeds mJob with "企业职工".
            case R.id.job:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_job, null);
                mDialog.setContentView(mView);
                initJobView();
                ArrayList<String> jobOptions = new ArrayList<String>();
                jobOptions.add("在校学生");
                jobOptions.add("军人");
                jobOptions.add("私营业主");
                jobOptions.add("企业职工");
                jobOptions.add("农业劳动者");
                jobOptions.add("政府机关、事业单位工作者");
                jobOptions.add("自由职业者");
                job_picker
                        .setData(jobOptions);
                mJob = jobOptions.get(jobOptions.size() / 2);
                job_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mJob = text;
                            }
                        });
                mDialog.show();
                break;
            // The same six ranges as the ta_salary dialog; index 3 seeds mSalary with
            // "10000-15000", sent under yuexin.
            case R.id.salary:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_salary, null);
                mDialog.setContentView(mView);
                initSalaryView();
                ArrayList<String> salaryOptions = new ArrayList<String>();
                salaryOptions.add("小于2000");
                salaryOptions.add("2000-5000");
                salaryOptions.add("5000-10000");
                salaryOptions.add("10000-15000");
                salaryOptions.add("10000-20000");
                salaryOptions.add("20000以上");
                salary_picker
                        .setData(salaryOptions);
                mSalary = salaryOptions.get(salaryOptions.size() / 2);
                salary_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mSalary = text;
                            }
                        });
                mDialog.show();
                break;

            // Sixteen options; index 8 seeds mBody with "耳朵", sent under meilibuwei.
            case R.id.boby:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_boby, null);
                mDialog.setContentView(mView);
                initBodyView();
                ArrayList<String> bodyOptions = new ArrayList<String>();
                bodyOptions.add("笑容");
                bodyOptions.add("眉毛");
                bodyOptions.add("眼睛");
                bodyOptions.add("头发");
                bodyOptions.add("鼻梁");
                bodyOptions.add("嘴唇");
                bodyOptions.add("牙齿");
                bodyOptions.add("颈部");
                bodyOptions.add("耳朵");
                bodyOptions.add("手");
                bodyOptions.add("胳膊");
                bodyOptions.add("胸部");
                bodyOptions.add("腰部");
                bodyOptions.add("脚");
                bodyOptions.add("腿");
                bodyOptions.add("臀部");
                body_picker
                        .setData(bodyOptions);
                mBody = bodyOptions.get(bodyOptions.size() / 2);
                body_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mBody = text;
                            }
                        });
                mDialog.show();
                break;
            // Three options; index 1 seeds mMarriage with "离异".
            case R.id.marriage:
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_marriage, null);
                mDialog.setContentView(mView);
                initMarriageView();
                ArrayList<String> marriageOptions = new ArrayList<String>();
                marriageOptions.add("未婚");
                marriageOptions.add("离异");
                marriageOptions.add("丧偶");
                marriage_picker
                        .setData(marriageOptions);
                mMarriage = marriageOptions.get(marriageOptions.size() / 2);
                marriage_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mMarriage = text;
                            }
                        });
                mDialog.show();
                break;
            // Four options; index 2 seeds mHousing with "租房".
            case R.id.housing:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_housing, null);
                mDialog.setContentView(mView);
                initHousingView();
                ArrayList<String> housingOptions = new ArrayList<String>();
                housingOptions.add("已购房");
                housingOptions.add("与父母同住");
                housingOptions.add("租房");
                housingOptions.add("其他");
                housing_picker.setData(housingOptions);
                mHousing = housingOptions.get(housingOptions.size() / 2);
                housing_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mHousing = text;
                            }
                        });
                mDialog.show();
                break;
            // Three options; index 1 seeds mDistance_love with "看情况".
            case R.id.distance_love:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_distance_love, null);
                mDialog.setContentView(mView);
                initDistance_loveView();
                ArrayList<String> distanceLoveOptions = new ArrayList<String>();
                distanceLoveOptions.add("能");
                distanceLoveOptions.add("看情况");
                distanceLoveOptions.add("不能");
                distance_love_picker.setData(distanceLoveOptions);
                mDistance_love = distanceLoveOptions.get(distanceLoveOptions.size() / 2);
                distance_love_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mDistance_love = text;

                            }
                        });
                mDialog.show();
                break;
            case R.id.love:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_picker_love, null);
                mDialog.setContentView(mView);
                initLoveView();
                ArrayList<String> loveOptions = new ArrayList<String>();
                // Reads myInfo, which exists only after getMyInformation has succeeded. The
                // constant comes first in equals, so a null sex falls to the else list. Both lists
                // have 9 entries, so the seed is index 4: 活泼开朗 in the first list, 善解人意 in the
                // second.
                if ("2".equals(myInfo.sex)) {
                    loveOptions.add("温柔体贴");
                    loveOptions.add("落落大方");
                    loveOptions.add("稳重内敛");
                    loveOptions.add("外表帅气");
                    loveOptions.add("活泼开朗");
                    loveOptions.add("幽默风趣");
                    loveOptions.add("性感可爱");
                    loveOptions.add("成熟魅力");
                    loveOptions.add("运动阳光");
                } else {
                    loveOptions.add("成熟魅力");
                    loveOptions.add("落落大方");
                    loveOptions.add("眉清目秀");
                    loveOptions.add("性感妩媚");
                    loveOptions.add("善解人意");
                    loveOptions.add("雍容华贵");
                    loveOptions.add("活泼开朗");
                    loveOptions.add("娇小可爱");
                    loveOptions.add("温柔体贴");
                }
                love_picker.setData(loveOptions);
                mLove = loveOptions.get(loveOptions.size() / 2);
                love_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mLove = text;
                            }
                        });
                mDialog.show();
                break;
            // Three options; index 1 seeds mIntimacy with "看情况". The layout is inflated with this
            // activity's own inflater, the same one getActivity() leads to.
            case R.id.intimacy:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getLayoutInflater().inflate(
                        R.layout.layout_picker_intimacy, null);
                mDialog.setContentView(mView);
                initIntimacyView();
                ArrayList<String> intimacyOptions = new ArrayList<String>();
                intimacyOptions.add("能");
                intimacyOptions.add("看情况");
                intimacyOptions.add("不能");
                intimacy_picker.setData(intimacyOptions);
                mIntimacy = intimacyOptions.get(intimacyOptions.size() / 2);
                intimacy_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mIntimacy = text;
                            }
                        });
                mDialog.show();
                break;
            // Three options; index 1 seeds mParent with "看情况", sent under fumutongzhu.
            case R.id.prarent:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getLayoutInflater().inflate(
                        R.layout.layout_picker_parent, null);
                mDialog.setContentView(mView);
                initParentsView();
                ArrayList<String> parentOptions = new ArrayList<String>();
                parentOptions.add("愿意");
                parentOptions.add("看情况");
                parentOptions.add("不愿意");
                parents_picker.setData(parentOptions);
                mParent = parentOptions.get(parentOptions.size() / 2);
                parents_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mParent = text;
                            }
                        });
                mDialog.show();
                break;
            // Three options; index 1 seeds mChild with "看情况", sent under haizi.
            case R.id.need_child:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getLayoutInflater().inflate(
                        R.layout.layout_picker_child, null);
                mDialog.setContentView(mView);
                initChildView();
                ArrayList<String> childOptions = new ArrayList<String>();
                childOptions.add("愿意");
                childOptions.add("看情况");
                childOptions.add("不愿意");
                child_picker.setData(childOptions);
                mChild = childOptions.get(childOptions.size() / 2);
                child_picker
                        .setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                mChild = text;

                            }
                        });
                mDialog.show();
                break;

            // Nickname dialog: no picker, just an EditText capped at 10 characters, which
            // btn_nickName applies to the form.
            case R.id.nickname:

                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_nichen, null);
                mDialog.setContentView(mView);
                initNiChenView();
                et_nickName.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 昵称最多 10 个字符
                        int len = s.length();
                        // Above 10 characters, keeps the first 10 and puts the cursor back where
                        // it was, clamped to the new end. Typing an 11th character at the end
                        // gives a selection end of 11, a text length of 10 and a cursor at 10. The
                        // length counts UTF-16 units.
                        if (len > 10) {
                            int selEndIndex = Selection
                                    .getSelectionEnd(s);
                            String str = s.toString();
                            String newStr = str.substring(0, 10);
                            // setText runs this watcher again, but the text is now 10 long, so the
                            // inner call changes nothing and the recursion stops.
                            et_nickName.setText(newStr);
                            s = et_nickName.getText();
                            int newLen = s.length();
                            if (selEndIndex > newLen) {
                                selEndIndex = s.length();
                            }
                            Selection.setSelection(s, selEndIndex);

                        }
                    }

                });
                mDialog.show();
                break;
            case R.id.gexing_btn_ok:
                // Rebuilds gexing and the six tag views from scratch; number was reset to 0 when
                // the dialog opened. All six views are hidden and reappear only for checked names.
                // Names are added in this if-chain order, not in tap order. Checking 温柔 and then 宅
                // gives "宅,温柔," with 宅 in the first slot.
                btn_gexing_1.setVisibility(View.GONE);
                btn_gexing_2.setVisibility(View.GONE);
                btn_gexing_3.setVisibility(View.GONE);
                btn_gexing_4.setVisibility(View.GONE);
                btn_gexing_5.setVisibility(View.GONE);
                btn_gexing_6.setVisibility(View.GONE);
                gexing = new StringBuilder();
                if (rb_zhai.isChecked()) {
                    selectButton("宅");
                    number = number + 1;
                }
                if (rb_ganxing.isChecked()) {
                    selectButton("感性");
                    number = number + 1;
                }
                if (rb_titie.isChecked()) {
                    selectButton("体贴");
                    number = number + 1;
                }
                if (rb_hanhou.isChecked()) {
                    selectButton("憨厚");
                    number = number + 1;
                }
                if (rb_wenzhong.isChecked()) {
                    selectButton("稳重");
                    number = number + 1;
                }
                if (rb_haoqiang.isChecked()) {
                    selectButton("好强");
                    number = number + 1;
                }
                if (rb_lengjing.isChecked()) {
                    selectButton("冷静");
                    number = number + 1;
                }
                if (rb_wenrou.isChecked()) {
                    selectButton("温柔");
                    number = number + 1;
                }
                if (rb_mensao.isChecked()) {
                    selectButton("闷骚");
                    number = number + 1;
                }
                if (rb_ziwo.isChecked()) {
                    selectButton("自我");
                    number = number + 1;
                }
                if (rb_youmo.isChecked()) {
                    selectButton("幽默");
                    number = number + 1;
                }
                if (rb_zhengzhi.isChecked()) {
                    selectButton("正直");
                    number = number + 1;
                }
                if (rb_jiangyiqi.isChecked()) {
                    selectButton("讲义气");
                    number = number + 1;
                }
                if (rb_xiaoshun.isChecked()) {
                    selectButton("孝顺");
                    number = number + 1;
                }
                if (rb_yonggan.isChecked()) {
                    selectButton("勇敢");
                    number = number + 1;
                }
                if (rb_youzerenxin.isChecked()) {
                    selectButton("有责任心");
                    number = number + 1;
                }
                if (rb_haodong.isChecked()) {
                    selectButton("好动");
                    number = number + 1;
                }
                if (rb_suihe.isChecked()) {
                    selectButton("随和");
                    number = number + 1;
                }

                // Closing the dialog discards its checkboxes; the next opening inflates new ones
                // and rechecks them from gexing.
                mDialog.dismiss();
                break;
            case R.id.xingqu_btn_ok:
                // Rebuilds xingqu and the four hobby views the same way. The order follows this
                // if-chain, starting with 做运动, not the order the boxes are registered in initXingView.
                btn_xingqu_1.setVisibility(View.GONE);
                btn_xingqu_2.setVisibility(View.GONE);
                btn_xingqu_3.setVisibility(View.GONE);
                btn_xingqu_4.setVisibility(View.GONE);
                xingqu = new StringBuilder();

                if (cB_zuoyundong.isChecked()) {
                    selectXingQuButton("做运动");
                    number = number + 1;
                }
                if (cB_zuoyuanyi.isChecked()) {
                    selectXingQuButton("做园艺");
                    number = number + 1;
                }
                if (cB_yanjiujisuanji.isChecked()) {
                    selectXingQuButton("研究计算机");
                    number = number + 1;
                }
                if (cB_yanjiuqiche.isChecked()) {
                    selectXingQuButton("研究汽车");
                    number = number + 1;
                }
                if (cB_dushu.isChecked()) {
                    selectXingQuButton("读书");
                    number = number + 1;
                }
                if (cB_gouwu.isChecked()) {
                    selectXingQuButton("购物");
                    number = number + 1;
                }
                if (cB_huihua.isChecked()) {
                    selectXingQuButton("绘画");
                    number = number + 1;
                }
                if (cB_kandianying.isChecked()) {
                    selectXingQuButton("看电影");
                    number = number + 1;
                }

                if (cB_kanzhanlan.isChecked()) {
                    selectXingQuButton("看展览");
                    number = number + 1;
                }
                if (cB_lvyou.isChecked()) {
                    selectXingQuButton("旅游");
                    number = number + 1;
                }

                if (cB_pengren.isChecked()) {
                    selectXingQuButton("烹饪");
                    number = number + 1;
                }

                if (cB_qita.isChecked()) {
                    selectXingQuButton("其他");
                    number = number + 1;
                }

                if (cB_shangwang.isChecked()) {
                    selectXingQuButton("上网");
                    number = number + 1;
                }

                if (cB_sheying.isChecked()) {
                    selectXingQuButton("摄影");
                    number = number + 1;
                }
                if (cB_tiaowu.isChecked()) {
                    selectXingQuButton("跳舞");
                    number = number + 1;
                }
                if (cB_tingyinyue.isChecked()) {
                    selectXingQuButton("听音乐");
                    number = number + 1;
                }
                if (cB_wandianziyouxi.isChecked()) {
                    selectXingQuButton("玩电子游戏");
                    number = number + 1;
                }
                if (cB_xiezuo.isChecked()) {
                    selectXingQuButton("写作");
                    number = number + 1;
                }
                if (cB_yangxiaodongwu.isChecked()) {
                    selectXingQuButton("养小动物");
                    number = number + 1;
                }
                if (cB_zuoshougongyi.isChecked()) {
                    selectXingQuButton("做手工艺");
                    number = number + 1;
                }
                // Same for hobbies: the next opening rechecks the new boxes from xingqu.
                mDialog.dismiss();
                break;

            // Reached from both data_layout dialogs. The residence dialog's button (btn_location)
            // writes the residence text only; the birthday dialog's writes birthday, age and sign.
            // Integer.parseInt needs mYear, mMouth and mData to hold numeric strings, which the
            // birthday dialog seeds.
            case R.id.btn_location:
                // btn_location is null or the residence dialog's button, never the birthday
                // dialog's, so a click on the birthday OK button skips this branch.
                if (v == btn_location) {
                    // Only the province name is shown; the city and district stay in mCity and
                    // mDistrict for httpPost.
                    location.setText(mProvince);
                    mDialog.dismiss();
                    break;
                }
                // With the seeds untouched this shows "1974-7-16".
                birthday.setText(mYear + "-" + mMouth + "-" + mData);
                // The age is the current calendar year minus the birth year, ignoring month and
                // day; a birth year of 1974 gives the current year minus 1974.
                age.setText((Calendar.getInstance().get(Calendar.YEAR) - Integer
                        .parseInt(mYear)) + "");
                // 根据生日判断星座
                switch (Integer.parseInt(mMouth)) {
                    // Each month splits at a day limit, and a day above the limit gives the later
                    // sign. With the seeds, month 7 and day 16, 16 is not above 23, so 巨蟹座 is
                    // shown.
                    case 1:
                        if (Integer.parseInt(mData) > 21) {
                            member_space_user_level.setText("水瓶座");
                        } else {
                            member_space_user_level.setText("魔羯座");
                        }
                        break;
                    case 2:
                        if (Integer.parseInt(mData) > 20) {
                            member_space_user_level.setText("双鱼座");
                        } else {
                            member_space_user_level.setText("水瓶座");
                        }
                        break;
                    case 3:
                        if (Integer.parseInt(mData) > 21) {
                            member_space_user_level.setText("白羊座");
                        } else {
                            member_space_user_level.setText("双鱼座");
                        }
                        break;
                    case 4:
                        if (Integer.parseInt(mData) > 21) {
                            member_space_user_level.setText("金牛座");
                        } else {
                            member_space_user_level.setText("白羊座");
                        }
                        break;
                    case 5:
                        if (Integer.parseInt(mData) > 22) {
                            member_space_user_level.setText("双子座");
                        } else {
                            member_space_user_level.setText("金牛座");
                        }
                        break;
                    case 6:
                        if (Integer.parseInt(mData) > 22) {
                            member_space_user_level.setText("巨蟹座");
                        } else {
                            member_space_user_level.setText("双子座");
                        }
                        break;
                    case 7:
                        if (Integer.parseInt(mData) > 23) {
                            member_space_user_level.setText("狮子座");
                        } else {
                            member_space_user_level.setText("巨蟹座");
                        }
                        break;
                    case 8:
                        if (Integer.parseInt(mData) > 24) {
                            member_space_user_level.setText("处女座");
                        } else {
                            member_space_user_level.setText("狮子座");
                        }
                        break;
                    case 9:
                        if (Integer.parseInt(mData) > 24) {
                            member_space_user_level.setText("天平座");
                        } else {
                            member_space_user_level.setText("处女座");
                        }
                        break;
                    case 10:
                        if (Integer.parseInt(mData) > 24) {
                            member_space_user_level.setText("天蝎座");
                        } else {
                            member_space_user_level.setText("天平座");
                        }
                        break;
                    case 11:
                        if (Integer.parseInt(mData) > 23) {
                            member_space_user_level.setText("射手座");
                        } else {
                            member_space_user_level.setText("天蝎座");
                        }
                        break;
                    case 12:
                        if (Integer.parseInt(mData) > 22) {
                            member_space_user_level.setText("摩羯座");
                        } else {
                            member_space_user_level.setText("射手座");
                        }
                        break;
                }

                mDialog.dismiss();
                break;
            // Copies whatever the EditText holds, an empty string included; httpPost later trims
            // it.
            case R.id.btn_nickName:
                nickname.setText(et_nickName.getText());
                mDialog.dismiss();
                break;
            case R.id.btn_intimacy:
                intimacy.setText(mIntimacy);
                mDialog.dismiss();
                break;
            case R.id.btn_distance_love:
                distance_love.setText(mDistance_love);
                mDialog.dismiss();
                break;
            case R.id.btn_parents:
                prarent.setText(mParent);
                mDialog.dismiss();
                break;
            case R.id.btn_child:
                need_child.setText(mChild);
                mDialog.dismiss();
                break;

            case R.id.btn_jiguan:
                shengshi.setText(mJiguan);
                mDialog.dismiss();
                break;
            // The view shows the unit, but mHeight keeps the bare number that httpPost sends under
            // shengao.
            case R.id.btn_height:
                height.setText(mHeight + "cm");
                mDialog.dismiss();
                break;
            case R.id.btn_weight:
                weight.setText(mWeight + "斤");
                mDialog.dismiss();
                break;
            case R.id.btn_salary:
                salary.setText(mSalary);
                mDialog.dismiss();
                break;
            case R.id.btn_xuexing:
                xuexing.setText(mXuexing + "型");
                mDialog.dismiss();
                break;
            case R.id.btn_xueli:
                xueli.setText(mXueli);
                mDialog.dismiss();
                break;
            case R.id.btn_body:
                boby.setText(mBody);
                mDialog.dismiss();
                break;
            case R.id.btn_marriage:
                marriage.setText(mMarriage);
                mDialog.dismiss();
                break;
            case R.id.btn_housing:
                housing.setText(mHousing);
                mDialog.dismiss();
                break;
            case R.id.btn_love:
                love.setText(mLove);
                mDialog.dismiss();
                break;
            // With both seeds unchanged this shows "34-34岁", while httpPost sends the bare "34-34"
            // under ynianling.
            case R.id.btn_ta_age:
                ta_age.setText(mTaAge + "-" + mTaAgeOne + "岁");
                mDialog.dismiss();
                break;
            case R.id.btn_ta_location:
                ta_location.setText(mTaLocation);
                mDialog.dismiss();
                break;
            case R.id.btn_ta_height:
                // For example "160-175cm", while httpPost sends "160-175" under yshengao.
                ta_height.setText(mTaHeight + "-" + mTaHeightOne + "cm");
                mDialog.dismiss();
                break;
            case R.id.btn_job:
                job.setText(mJob);
                mDialog.dismiss();
                break;
            case R.id.btn_ta_xueli:
                ta_xueli.setText(mTaXueli);
                mDialog.dismiss();
                break;
            case R.id.btn_ta_salary:
                ta_salary.setText(mTaSalary);
                mDialog.dismiss();
                break;
            case R.id.member_space_user_disposition_more:
                // number is shared by both tag dialogs, so it must go back to 0 before each one
                // opens; otherwise selectButton would start at a later slot. The tag views stay as
                // they are until the OK button replaces them; closing with back keeps them.
                number = 0;
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_gexing, null);
                mDialog.setContentView(mView);
                initView();
                mDialog.show();
                break;
            case R.id.member_space_user_hobby_more:
                // Same reset for the hobby dialog. number starts again at 0 and the four hobby
                // views keep their tags until the OK button replaces them.
                number = 0;
                mDialog = new Dialog(getActivity(), R.style.DialogStyleBottom);
                mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(
                        R.layout.layout_xingqu, null);
                mDialog.setContentView(mView);
                initXingView();
                mDialog.show();
                break;
            // Back arrow: finish() ends the activity, and onDestroy then unregisters it from
            // EventBus.
            case R.id.iv_titlebar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Response handler for getMyInformation. It is a static class holding the activity in a field
     * and writes the loaded profile straight into that activity's fields and views.
     */
    static class ProfileCallback extends ApiCallback<JsonObject> {
        final EditFragment editFragment;

        ProfileCallback(EditFragment editFragment) {
            this.editFragment = editFragment;
        }

        @Override
        protected void onSuccess(JsonObject data) {

            // The response must hold a "users" object. Every field below reads from the myInfo copy
            // made here.
            JsonObject jsonObject = data.getAsJsonObject("users");
            // Gson fills a Users object from the JSON text; a key the response lacks leaves its
            // field null.
            editFragment.myInfo = new Gson().fromJson(jsonObject.toString(), Users.class);
            // Plain copies into the working fields. A null one stays null, and httpPost's setMap
            // leaves it out.
            editFragment.mIntimacy = editFragment.myInfo.hunqianxing;
            editFragment.mTaLocation = editFragment.myInfo.ydiqu;
            editFragment.mJiguan = editFragment.myInfo.jiguan;

            // Splits userlocal on "-" into up to three parts. A plain code such as "SD" gives one
            // part, so mProvince becomes "SD" here. The userlocal check further down replaces
            // mProvince whenever userlocal is set and not "null", so this split value survives
            // only when userlocal is "null".
            if(editFragment.myInfo.userlocal!=null){
                if (editFragment.myInfo.userlocal.split("-").length==1){
                    editFragment.mProvince = editFragment.myInfo.userlocal.split("-")[0];
                }else if (editFragment.myInfo.userlocal.split("-").length==2){
                    editFragment.mProvince = editFragment.myInfo.userlocal.split("-")[0];
                    editFragment.mCity = editFragment.myInfo.userlocal.split("-")[1];
                }else if (editFragment.myInfo.userlocal.split("-").length==3){
                    editFragment.mProvince = editFragment.myInfo.userlocal.split("-")[0];
                    editFragment.mCity = editFragment.myInfo.userlocal.split("-")[1];
                    editFragment.mDistrict = editFragment.myInfo.userlocal.split("-")[2];
                }
            }


            // A complete of 60 shows "资料完成度   60%".
            editFragment.progress_title.setText("资料完成度   "+editFragment.myInfo.complete+"%");
            editFragment.mTaXueli = editFragment.myInfo.yxueli;
            editFragment.mParent = editFragment.myInfo.fumutongzhu;
            editFragment.mChild = editFragment.myInfo.haizi;
            editFragment.mJob = editFragment.myInfo.zhiye;
            editFragment.mSalary = editFragment.myInfo.yuexin;
            editFragment.mBody = editFragment.myInfo.meilibuwei;
            editFragment.mMarriage = editFragment.myInfo.hunyin;
            editFragment.mHousing = editFragment.myInfo.zhufang;
            editFragment.mLove = editFragment.myInfo.yixingleixing;
            editFragment.mDistance_love = editFragment.myInfo.yidilian;
            editFragment.mWeight = editFragment.myInfo.tizhong;
            editFragment.mHeight = editFragment.myInfo.shengao;
            editFragment.mTaSalary = editFragment.myInfo.yshouru;

            // A range such as "20-30" gives mTaAge "20" and mTaAgeOne "30". One part shows the
            // placeholder, though setTextValue below writes ta_age again from the raw string.
            if(editFragment.myInfo.ynianling!=null){
                if (editFragment.myInfo.ynianling.split("-").length<=1){
                    editFragment.ta_age.setText("请选择");
                }else if (editFragment.myInfo.ynianling.split("-").length==2){
                    editFragment.mTaAgeOne = editFragment.myInfo.ynianling.split("-")[1];
                    editFragment.mTaAge = editFragment.myInfo.ynianling.split("-")[0];
                }
            }
            // Same for heights: "160-175" gives mTaHeight "160" and mTaHeightOne "175".
            if(editFragment.myInfo.yshengao!=null){
                if (editFragment.myInfo.yshengao.split("-").length<=1){
                    editFragment.ta_height.setText("请选择");
                }else if (editFragment.myInfo.yshengao.split("-").length==2){
                    editFragment.mTaHeight = editFragment.myInfo.yshengao.split("-")[0];
                    editFragment.mTaHeightOne= editFragment.myInfo.yshengao.split("-")[1];
                }
            }

            editFragment.setTextValue(editFragment.nickname,editFragment.myInfo.nickname);
            editFragment.setTextValue(editFragment.birthday,editFragment.myInfo.birthday);

            // Looks at the first four characters of a non-empty birthday. If they are "00-0" or
            // "null", age shows 未选择. Otherwise they become mYear, and age shows the server's
            // wnianling when one is given instead of being computed.
            if (!TextUtils.isEmpty(editFragment.myInfo.birthday)){
                if (editFragment.myInfo.birthday.substring(0, 4).equals("00-0")||editFragment.myInfo.birthday.substring(0,4).equals("null")){
                    editFragment.setTextValue(editFragment.age,"未选择");
                }else {
                    editFragment.mYear = editFragment.myInfo.birthday.substring(0,4);
                    if(!TextUtils.isEmpty(editFragment.myInfo.wnianling)){
                        editFragment.setTextValue(editFragment.age,editFragment.myInfo.wnianling);
                    }
                }
            }
            // Reads userlocal as a province code, so "SD" gives "山东". MO, HK, TW or any other
            // value missing from provinceCodeToName gives null, which setTextValue shows as 请选择
            // and httpPost leaves out.
            if (editFragment.myInfo.userlocal != null &&!editFragment.myInfo.userlocal.equals("null")){
                editFragment.mProvince = editFragment.provinceCodeToName.get(editFragment.myInfo.userlocal.toString());
                editFragment.setTextValue(editFragment.location,editFragment.mProvince);
            }else{
                editFragment.setTextValue(editFragment.location, "请选择");
            }
            if (editFragment.myInfo.jiguan != null && !editFragment.myInfo.jiguan.equals("null")){
                editFragment.setTextValue(editFragment.shengshi,editFragment.myInfo.jiguan);
            }else{
                editFragment.setTextValue(editFragment.shengshi, "请选择");
            }
            // Height and weight are shown with their units, and a null value shows the
            // placeholder.
            if(editFragment.myInfo.shengao == null){
                editFragment.setTextValue(editFragment.height,"请选择");
            }else {
                editFragment.setTextValue(editFragment.height,editFragment.myInfo.shengao+"cm");
            }
            if (editFragment.myInfo.tizhong == null){
                editFragment.setTextValue(editFragment.weight,"请选择");
            }else {
                editFragment.setTextValue(editFragment.weight,editFragment.myInfo.tizhong+"斤");
            }
            // The free-text field is filled directly, without the placeholder logic of
            // setTextValue.
            editFragment.member_space_edit.setText(editFragment.myInfo.dubai);
            editFragment.setTextValue(editFragment.ta_location,editFragment.myInfo.ydiqu);
            // ta_age and ta_height show the raw range strings, for example "20-30".
            editFragment.setTextValue(editFragment.ta_age,editFragment.myInfo.ynianling);
            editFragment.setTextValue(editFragment.ta_height,editFragment.myInfo.yshengao);
            editFragment.setTextValue(editFragment.ta_xueli,editFragment.myInfo.yxueli);
            editFragment.setTextValue(editFragment.ta_salary,editFragment.myInfo.yshouru);
            editFragment.setTextValue(editFragment.xueli,editFragment.myInfo.xueli);
            editFragment.setTextValue(editFragment.job,editFragment.myInfo.zhiye);
            editFragment.setTextValue(editFragment.salary,editFragment.myInfo.yuexin);
            editFragment.setTextValue(editFragment.boby,editFragment.myInfo.meilibuwei);
            editFragment.setTextValue(editFragment.marriage,editFragment.myInfo.hunyin);
            editFragment.setTextValue(editFragment.housing,editFragment.myInfo.zhufang);
            editFragment.setTextValue(editFragment.distance_love,editFragment.myInfo.yidilian);
            editFragment.setTextValue(editFragment.love,editFragment.myInfo.yixingleixing);
            editFragment.setTextValue(editFragment.intimacy,editFragment.myInfo.hunqianxing);
            editFragment.setTextValue(editFragment.prarent,editFragment.myInfo.fumutongzhu);
            editFragment.setTextValue(editFragment.need_child,editFragment.myInfo.haizi);
            // This expects three "-" parts. For example, "1990-05-17" gives year 1990, month 05 and
            // day 17. Any other form leaves the three fields as they were.
            if (editFragment.myInfo.birthday != null && editFragment.myInfo.birthday.split("-").length == 3){
                editFragment.mYear = editFragment.myInfo.birthday.split("-")[0];
                editFragment.mMouth = editFragment.myInfo.birthday.split("-")[1];
                editFragment.mData = editFragment.myInfo.birthday.split("-")[2];
            }

            // StringBuilder.append writes a null field as the text "null". After loading a profile
            // without tags, gexing and xingqu therefore hold "null", and initView and initXingView
            // check nothing.
            editFragment.xingqu = new StringBuilder();
            editFragment.xingqu.append(editFragment.myInfo.waihao);
            editFragment.gexing = new StringBuilder();
            editFragment.gexing.append(editFragment.myInfo.wxingge);
            // Fills the tag slots from the loaded names, so "宅,温柔" shows 宅 in slot 1 and 温柔 in
            // slot 2. A fifth name also makes the sixth slot visible, since case 4 runs on into
            // default.
            if (editFragment.myInfo.wxingge!=null && !editFragment.myInfo.wxingge.equals("null")){
                for (int i = 0;i<editFragment.myInfo.wxingge.split(",").length;i++){
                    switch (i){
                        case 0:editFragment.btn_gexing_1.setText(editFragment.myInfo.wxingge.split(",")[0]);
                            editFragment.btn_gexing_1.setTextColor(Color.BLUE);
                            editFragment.btn_gexing_1.setVisibility(View.VISIBLE);
                            break;
                        case 1: editFragment.btn_gexing_2.setText(editFragment.myInfo.wxingge.split(",")[1]);
                            editFragment.btn_gexing_2.setTextColor(Color.GRAY);
                            editFragment.btn_gexing_2.setVisibility(View.VISIBLE);
                            break;
                        case 2:editFragment.btn_gexing_3.setText(editFragment.myInfo.wxingge.split(",")[2]);
                            editFragment.btn_gexing_3.setTextColor(Color.RED);
                            editFragment.btn_gexing_3.setVisibility(View.VISIBLE);
                            break;
                        case 3:editFragment.btn_gexing_4.setText(editFragment.myInfo.wxingge.split(",")[3]);
                            editFragment.btn_gexing_4.setTextColor(Color.GREEN);
                            editFragment.btn_gexing_4.setVisibility(View.VISIBLE);
                            break;
                        case 4:editFragment.btn_gexing_5.setText(editFragment.myInfo.wxingge.split(",")[4]);
                            editFragment.btn_gexing_5.setTextColor(Color.GREEN);
                            editFragment.btn_gexing_5.setVisibility(View.VISIBLE);
                        default:editFragment.btn_gexing_6.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
            // Same for hobbies: three named slots, and a fourth or later name makes btn_xingqu_4
            // visible.
            if (editFragment.myInfo.waihao!=null && !editFragment.myInfo.waihao.equals("null")){
                for (int i = 0;i<editFragment.myInfo.waihao.split(",").length;i++){
                    switch (i){
                        case 0:editFragment.btn_xingqu_1.setText(editFragment.myInfo.waihao.split(",")[0]);
                            editFragment.btn_xingqu_1.setTextColor(Color.BLUE);
                            editFragment.btn_xingqu_1.setVisibility(View.VISIBLE);
                            break;
                        case 1: editFragment.btn_xingqu_2.setText(editFragment.myInfo.waihao.split(",")[1]);
                            editFragment.btn_xingqu_2.setTextColor(Color.GRAY);
                            editFragment.btn_xingqu_2.setVisibility(View.VISIBLE);
                            break;
                        case 2:editFragment.btn_xingqu_3.setText(editFragment.myInfo.waihao.split(",")[2]);
                            editFragment.btn_xingqu_3.setTextColor(Color.RED);
                            editFragment.btn_xingqu_3.setVisibility(View.VISIBLE);
                            break;
                        default:editFragment.btn_xingqu_4.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
            // Derives the zodiac sign from the loaded month and day with the same limits as the
            // birthday OK branch. "1990-05-17" gives month 5 and day 17, which is not above 22, so
            // 金牛座. Both places that set mMouth also set mData.
            if (editFragment.mMouth!=null && !editFragment.mMouth.equals("null")){
                // zodiac sign from birth month and day
                switch (Integer.parseInt(editFragment.mMouth)){
                    case 1:if (Integer.parseInt(editFragment.mData) > 21){editFragment.member_space_user_level.setText("水瓶座");break;}else{
                        editFragment.member_space_user_level.setText("魔羯座");break;}

                    case 2:if (Integer.parseInt(editFragment.mData) > 20){editFragment.member_space_user_level.setText("双鱼座");break;}else{
                        editFragment.member_space_user_level.setText("水瓶座");break;}

                    case 3:if (Integer.parseInt(editFragment.mData) > 21){editFragment.member_space_user_level.setText("白羊座");break;}else{
                        editFragment.member_space_user_level.setText("双鱼座");break;}

                    case 4:if (Integer.parseInt(editFragment.mData) > 21){editFragment.member_space_user_level.setText("金牛座");break;}else{
                        editFragment.member_space_user_level.setText("白羊座");break;}

                    case 5:if (Integer.parseInt(editFragment.mData) > 22){editFragment.member_space_user_level.setText("双子座");break;}else{
                        editFragment.member_space_user_level.setText("金牛座");break;}

                    case 6:if (Integer.parseInt(editFragment.mData) > 22){editFragment.member_space_user_level.setText("巨蟹座");break;}else{
                        editFragment.member_space_user_level.setText("双子座");break;}

                    case 7:if (Integer.parseInt(editFragment.mData) > 23){editFragment.member_space_user_level.setText("狮子座");break;}else{
                        editFragment.member_space_user_level.setText("巨蟹座");break;}

                    case 8:if (Integer.parseInt(editFragment.mData) > 24){editFragment.member_space_user_level.setText("处女座");break;}else{
                        editFragment.member_space_user_level.setText("狮子座");break;}

                    case 9:if (Integer.parseInt(editFragment.mData) > 24){editFragment.member_space_user_level.setText("天平座");break;}else{
                        editFragment.member_space_user_level.setText("处女座");break;}

                    case 10:if (Integer.parseInt(editFragment.mData) > 24){editFragment.member_space_user_level.setText("天蝎座");break;}else{
                        editFragment.member_space_user_level.setText("天平座");break;}

                    case 11:if (Integer.parseInt(editFragment.mData) > 23){editFragment.member_space_user_level.setText("射手座");break;}else{
                        editFragment.member_space_user_level.setText("天蝎座");break;}

                    case 12:if (Integer.parseInt(editFragment.mData) > 22){editFragment.member_space_user_level.setText("摩羯座");break;}else{
                        editFragment.member_space_user_level.setText("射手座");break;}

                    default:break;
                }
            }
        }

        /**
         * A failed load changes nothing: the fields keep their values and the views keep the texts
         * from the layout.
         */
        @Override
        protected void onError(VolleyError volleyError) {

        }
    }

    /**
     * Listener for the first ta_age wheel. It records the lower bound and moves the second wheel
     * to the same age, so the range restarts as one age each time the first wheel moves.
     */
    static class TaAgeSelectListener implements OnSelectListener{
        final EditFragment editFragment;
        final ArrayList mTaAgesOne;

        TaAgeSelectListener(EditFragment editFragment, ArrayList mTaAgesOne) {
            this.editFragment = editFragment;
            this.mTaAgesOne = mTaAgesOne;
        }

        @Override
        public void onSelect(String text){
            editFragment.mTaAge = text;
            // Stays 0 when the text is not in the list, which moves the second wheel to its first
            // entry, "18".
            int temp = 0;
            for (int i = 0;i<mTaAgesOne.size();i++){
                if (mTaAgesOne.get(i).equals(text)){
                    temp = i;
                }
            }
            // Picking "25" finds index 7, so the second wheel moves there. mTaAgeOne is then set
            // to "25" directly, without relying on that wheel's own listener.
            editFragment.ta_age_picker_one.setSelected(temp);
            editFragment.mTaAgeOne = (String) mTaAgesOne.get(temp);
        }
    }

    /**
     * Height counterpart of TaAgeSelectListener: it records the lower bound and moves the second
     * wheel to the same height.
     */
    static class TaHeightSelectListener implements OnSelectListener{
        final EditFragment editFragment;
        final ArrayList mTaHeightsOne;

        TaHeightSelectListener(EditFragment editFragment, ArrayList mTaHeightsOne) {
            this.editFragment = editFragment;
            this.mTaHeightsOne = mTaHeightsOne;
        }

        @Override
        public void onSelect(String text){
            editFragment.mTaHeight = text;
            int temp = 0;
            for (int i = 0;i<mTaHeightsOne.size();i++){
                if (mTaHeightsOne.get(i).equals(text)){
                    temp = i;
                }
            }
            // "160" is index 10 of 150 to 199, so the second wheel and mTaHeightOne become "160";
            // a value that is not found gives index 0, "150".
            editFragment.ta_height_picker_one.setSelected(temp);
            editFragment.mTaHeightOne = (String) mTaHeightsOne.get(temp);
        }
    }
}
