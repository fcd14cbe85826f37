/*
 * Walks the user through the question list stored in the session's RegisterInfo, one question at a
 * time. Each time the fragment becomes visible it reloads that list, shows question 0 and sets the
 * row-tap listener. A tap submits the 1-based row number for the current question id, and then
 * shows the next question while fewer than five have been shown. page holds the 1-based number of
 * the question on screen. Once it is 5, the answer also posts on the login tag. initView must run
 * before any answer is saved, because it creates the RegisterQuestion that SaveAnswer writes into.
 */
package com.ixnetor.tongcheng.fragment;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ixnetor.tongcheng.R;
import com.ixnetor.tongcheng.base.BaseFragment;
import com.ixnetor.tongcheng.citydata.AppSession;
import com.ixnetor.tongcheng.doMain.Question;
import com.ixnetor.tongcheng.doMain.RegisterQuestion;
import com.ixnetor.tongcheng.network.ApiCallback;
import com.ixnetor.tongcheng.network.ServerApi;
import com.ixnetor.tongcheng.utils.AppUtils;
import com.ixnetor.tongcheng.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class RegisterQuestionFragment extends BaseFragment {


    /**
     * Options of the question on screen; the adapter reads this field directly, so replacing it
     * changes the rows shown.
     */
    List<String> answers;
    private List<Question> questions = new ArrayList<>();
    /**
     * Server id of the question on screen; only ids 1 to 5 store and submit an answer.
     */
    private int questionid = 0;
    protected TextView male_ask_info_question_num_tv;
    protected TextView male_ask_info_say;
    protected ListView male_ask_info_listview;
    private MyQuestionAdapter myQuestionAdapter;
    protected SimpleDraweeView sdv_icon;



    private RegisterQuestion registerQuestion;


    /**
     * Stores the answer in the field matching questionid and submits it under the same field name,
     * with the device id and the subscriber id. For example, id 3 with the third row tapped sets
     * q3answer to "3" and sends "q3answer", "3".
     */
    final void SaveAnswer(final String answer) {
        TelephonyManager tm;
        tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        Log.d("问题回答问题时候的点击", answer);

        switch (questionid) {
            case 1:
                registerQuestion.q1answer = answer;
                ServerApi.submitAfterRegQuestion("js00039", AppUtils.getDeviceId(getActivity()),tm.getSubscriberId (), "q1answer", answer, new ApiCallback<JsonObject>() {
                    @Override
                    protected void onError(VolleyError error) {
                    }
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        Log.d("问题1", jsonObject.toString());
                    }
                });
                break;
            case 2:
                registerQuestion.q2answer = answer;
                ServerApi.submitAfterRegQuestion("js00039", AppUtils.getDeviceId(getActivity()),tm.getSubscriberId (), "q2answer", answer, new ApiCallback<JsonObject>() {
                    @Override
                    protected void onError(VolleyError error) {
                    }

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        Log.d("问题2", jsonObject.toString());
                    }
                });
                break;
            case 3:
                registerQuestion.q3answer = answer;
                ServerApi.submitAfterRegQuestion("js00039", AppUtils.getDeviceId(getActivity()),tm.getSubscriberId (), "q3answer", answer, new ApiCallback<JsonObject>() {
                    @Override
                    protected void onError(VolleyError error) {
                    }

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        Log.d("问题3", jsonObject.toString());
                    }
                });
                break;
            case 4:
                registerQuestion.q4answer = answer;
                ServerApi.submitAfterRegQuestion("js00039", AppUtils.getDeviceId(getActivity()),tm.getSubscriberId (), "q4answer", answer, new ApiCallback<JsonObject>() {
                    @Override
                    protected void onError(VolleyError error) {
                    }

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        Log.d("问题4", jsonObject.toString());
                    }
                });
                break;
            case 5:
                registerQuestion.q5answer = answer;
                ServerApi.submitAfterRegQuestion("js00039", AppUtils.getDeviceId(getActivity()),tm.getSubscriberId (), "q5answer", answer, new ApiCallback<JsonObject>() {
                    @Override
                    protected void onError(VolleyError error) {
                    }

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        Log.d("问题5", jsonObject.toString());
                    }
                });
                break;
            default:
                break;
        }


        // page is set to i + 1 in initData, so 5 means the fifth question was just answered; this
        // check does not depend on questionid.
        if (page==5){
            EventBus.getDefault().post("","login.tag.login");
        }
    }

    int page = 0;
    /**
     * For i = 0 with five questions the counter reads "1/5选择如下选项"; page becomes the index of the
     * next question to show.
     */
    final void initData(int i) {

        page = i + 1;
        answers = questions.get(i).answers;
        questionid = Integer.parseInt(questions.get(i).questionid);
        male_ask_info_say.setText(questions.get(i).question);
        male_ask_info_question_num_tv.setText(i + 1 + "/" + questions.size() + "选择如下选项");
        // The adapter is created once and reused; setting it again makes the list redraw from the
        // new answers.
        if (myQuestionAdapter == null) {

            myQuestionAdapter = new MyQuestionAdapter();
        }
        male_ask_info_listview.setAdapter(myQuestionAdapter);
        loadImage(questions.get(i).avatar);
    }


    private void itemLister() {

        male_ask_info_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is zero-based, so the first row submits "1".
                SaveAnswer(position + 1 + "");

                // Advancing stops once page reaches 5, so at most five questions are shown.
                if (page < 5) {
                    initData(page);
                }
            }
        });
    }

    private void loadImage(String avatar) {
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        controller.setUri(Uri.parse(avatar));
        // Passing the old controller lets the drawee view reuse it when loading the new avatar.
        controller.setOldController(sdv_icon.getController());
        sdv_icon.setController(controller.build());
    }


    class MyQuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows the current answers list.
            return answers.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row on every call and shows the answer text at that position.
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_question, null);
            TextView question_say = (TextView) convertView.findViewById(R.id.tv_question_say);
            question_say.setText(answers.get(position));
            return convertView;
        }
    }

    public void initView() {

        // Creates the object that SaveAnswer fills with answers.
        registerQuestion = new RegisterQuestion();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment is shown: it needs a RegisterInfo with a non-empty question
        // list, because the log reads element 0, and it restarts from the first question and
        // replaces the tap listener.
        if (!hidden) {
            // 初始化数据
            questions = AppSession.getInstance().getRegisterInfo().questions;
            LogUtils.log("问题个数", questions.size() + "==" + questions.get(0).toString());
            initData(0);
            itemLister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the "registerQustestion" analytics page; onResume starts it again under the same
        // name.
        MobclickAgent.onPageEnd("registerQustestion");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("registerQustestion");
    }
}
