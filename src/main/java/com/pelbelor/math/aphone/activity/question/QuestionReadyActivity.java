/*
 * Shows a start screen before a question session, reached from either a homework resource entity
 * or a catalog-level entity passed as an intent extra. initView picks the path, fills the title,
 * course type and question guids, and writes launch parameters into static fields of
 * QuestionWebViewActivity. On the homework path, the question count and progress come from the
 * guid string and the saved answers; on the catalog path, the guids arrive through a
 * GET_ALL_QUESTIONS request. Tapping the go button requests the question details by guid, and
 * onSuccess stores them as JSON in QuestionWebViewActivity.sMathQuestionInfo before openWebView
 * launches that screen and closes this one.
 */
package com.pelbelor.math.aphone.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.config.StoragePaths;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.BaseActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.db.UserAnswerDao;
import com.pelbelor.math.aphone.entity.course.CourseResourceEntity;
import com.pelbelor.math.aphone.entity.course.MathQuestionInfoEntity;
import com.pelbelor.math.aphone.entity.course.QInfoEntity;
import com.pelbelor.math.aphone.entity.homework.QUserAnswerEntity;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.StringUtils;

/**
 * Receives its own network replies through RequestCallback: both execute calls pass this, so
 * onSuccess and onFailure handle GET_ALL_QUESTIONS and QUESTION_LIST_BY_GUIDS alike.
 */
public class QuestionReadyActivity extends BaseActivity implements RequestCallback{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_question_num)
    TextView tvQuestionNum;
    @BindView(R.id.tv_question_go)
    TextView tvQuestionGo;

    /**
     * Intent extra keys. Only one of them is expected per launch, and initView takes the
     * homework path whenever the course entity extra is present.
     */
    private static final String courseEntityKey = "key_courseresourceentity";
    private static final String catalogEntityKey = "key_cataloglevelbaseentity";

    /**
     * Values handed to QuestionWebViewActivity.start in openWebView; standardScore is set only on
     * the catalog path and stays 0 on the homework path, while moduleId comes from the entity or
     * from the GET_ALL_QUESTIONS reply.
     */
    private int courseType;
    private String title;
    private int moduleId;
    private int standardScore;
    private String[] questionGuids;
    private CourseResourceEntity courseResourceEntity;
    CatalogLevelBaseEntity catalogLevelEntity;

    //作业是否做完
    private List<QUserAnswerEntity> userAnswers = new ArrayList<>();

    /**
     * 进入根据节点开始新做
     * @param context
     * @param catalogLevelEntity  小试身手实体
     */
    public static void startWithCatalogLevel(Context context, CatalogLevelBaseEntity catalogLevelEntity) {
        Intent intent = new Intent(context, QuestionReadyActivity.class);
        // Read back in initView with getSerializableExtra under the same key, so the entity
        // travels as a Serializable.
        intent.putExtra(catalogEntityKey, catalogLevelEntity);
        context.startActivity(intent);
    }
    /**
     * 根据作业实体做题
     * @param context
     * @param courseResourceEntity  作业实体
     */
    public static void startWithCourseResource(Context context, CourseResourceEntity courseResourceEntity) {
        Intent intent = new Intent(context, QuestionReadyActivity.class);
        intent.putExtra(courseEntityKey, courseResourceEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_ready);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing extra yields null here, and the homework entity is checked first.
        courseResourceEntity = (CourseResourceEntity) getIntent().getSerializableExtra(courseEntityKey);
        catalogLevelEntity = (CatalogLevelBaseEntity) getIntent().getSerializableExtra(catalogEntityKey);

        // Runs after both extras are read because its catalog branch reads the catalogLevelEntity
        // field rather than its parameter.
        storeWebViewParams(courseResourceEntity);

        if (courseResourceEntity!=null) {
            //根据作业做题
            tvTitle.setText("做作业");
            title = courseResourceEntity.title;
            courseType = courseResourceEntity.course_type;
            moduleId = courseResourceEntity.module_id;
            // Guids are stored joined by the "¥_" separator, which String.split treats as a
            // regular expression that matches the literal text; for example "g1¥_g2¥_g3" gives
            // three guids.
            questionGuids = courseResourceEntity.question_guids.split("¥_");
            // Answers already saved in the local store for the current group; their count drives
            // the progress text in updateQuestionInfo.
            userAnswers = UserAnswerDao.getInstance().findByGroup(UserAnswerDao.getGroupName());
            updateQuestionInfo();
        }else {
            //根据catalogId做题
            title = catalogLevelEntity.getCatalog_zh_text();
            courseType = catalogLevelEntity.getCourse_type();
            standardScore = catalogLevelEntity.getStandard_score();
            tvTitle.setText("小试身手");
            tvQuestionGo.setText("开始答题");
            // On this path questionGuids and moduleId stay unset until the GET_ALL_QUESTIONS
            // response fills them in onSuccess.
            showLoadingDialog();
            // The reply is handled by the GET_ALL_QUESTIONS case in onSuccess, which also
            // dismisses the loading dialog.
            execute(RequestFactory.create(ApiRegistry.GET_ALL_QUESTIONS,catalogLevelEntity.getCatalog_id()),this);
        }
    }

    /**
     * Writes the question count and the button label for the homework path: with no saved answers
     * it shows the total and offers to start, otherwise it shows how many remain and offers to
     * continue.
     */
    private void updateQuestionInfo(){
        if (userAnswers==null||userAnswers.size()<=0){
            // Checked separately because splitting an empty string yields one empty element, which
            // would count as one question.
            if (TextUtils.isEmpty(courseResourceEntity.question_guids)){
                tvQuestionNum.setText("本次作业共"+0+"题");
            }else {
                tvQuestionNum.setText("本次作业共"+courseResourceEntity.question_guids.split("¥_").length+"题");
            }
            tvQuestionGo.setText("开始答题");
        }else {
            // Remaining is the total minus the saved answers: with "g1¥_g2¥_g3" and one saved
            // answer, the text reports 3 questions with 2 unfinished.
            tvQuestionNum.setText("本次作业共"+courseResourceEntity.question_guids.split("¥_").length+"题，还剩" +(courseResourceEntity.question_guids.split("¥_").length-userAnswers.size())+"题未完成");
            tvQuestionGo.setText("继续答题");
        }
    }

    /**
     * Sets static fields on QuestionWebViewActivity before it is launched. The homework path
     * copies entity values; the catalog path zeroes all but sCatalogId, which takes the catalog
     * id. sNavMode is 1 on both paths.
     */
    private void storeWebViewParams(CourseResourceEntity courseResourceEntity){
        if (courseResourceEntity!=null){
            QuestionWebViewActivity.sHomeworkId  = courseResourceEntity.homework_id;
            QuestionWebViewActivity.sHomeworkItemType = courseResourceEntity.homework_item_type; //作业作业子项类型传入
            QuestionWebViewActivity.sCatalogId = courseResourceEntity.catalog_id;
            QuestionWebViewActivity.sGold = courseResourceEntity.gold;
            QuestionWebViewActivity.sNavMode = 1;
        }else {
            QuestionWebViewActivity.sHomeworkId  = 0;
            QuestionWebViewActivity.sHomeworkItemType  = 0; //作业作业子项类型传入
            QuestionWebViewActivity.sCatalogId = (int) catalogLevelEntity.getCatalog_id();
            QuestionWebViewActivity.sGold = 0;
            QuestionWebViewActivity.sNavMode = 1;
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }



    /** 点击【开始】后根据返回数据进入答题页签 **/
    private void openWebView(){
        // 开始做题
        QuestionWebViewActivity.start(this,StoragePaths.indexPageUrl,title,courseType, moduleId,questionGuids,standardScore,false);
        // Closing this screen means back navigation from the question screen skips it.
        finish();
    }
    @OnClick({R.id.iv_back, R.id.tv_question_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_question_go:
                // Taps within 500 ms of the previous one are ignored, so one press sends one
                // QUESTION_LIST_BY_GUIDS request.
                if (StringUtils.isFastClick(R.id.tv_question_go,500))return;
                showLoadingDialog();
                // The reply is handled by the QUESTION_LIST_BY_GUIDS case in onSuccess.
                execute(RequestFactory.create(ApiRegistry.QUESTION_LIST_BY_GUIDS,"",questionGuids), this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // Dismissed first so the dialog closes whatever the request type or outcome.
        hideLoadingDialog();

        // A reply that arrives but reports failure only shows the server message; no fields
        // change.
        if (response.isSuccess()) {
            switch (request.getType()){
                case ApiRegistry.GET_ALL_QUESTIONS:
                    QInfoEntity qInfoEntity = (QInfoEntity) response.getData();
                    if (qInfoEntity!=null){

                        // Only from here do moduleId and questionGuids hold the values that
                        // openWebView passes on.
                        moduleId = qInfoEntity.module_id;
                        tvQuestionNum.setText("本次练习共"+qInfoEntity.question_guids.size()+"题");

                        // Copied into an array because questionGuids is the String[] passed to the
                        // QUESTION_LIST_BY_GUIDS request and to openWebView.
                        questionGuids = new String[qInfoEntity.question_guids.size()];

                        for (int i = 0; i <qInfoEntity.question_guids.size() ; i++) {
                            questionGuids[i]=qInfoEntity.question_guids.get(i);
                        }
                    }else {
                        // The fields keep their earlier values, so the screen stays as it was.
                        toast("获取题目失败，请重试");
                    }
                    break;
                case ApiRegistry.QUESTION_LIST_BY_GUIDS:

                    List questInfoList = (List) response.getData();
                    if (questInfoList != null&&questInfoList.size()>0) {
                        // Wraps the raw list with showtype 1 and stores it as a JSON string in a
                        // static field, set before openWebView starts QuestionWebViewActivity.
                        MathQuestionInfoEntity mathQuestionInfoEntity = new MathQuestionInfoEntity();
                        mathQuestionInfoEntity.questioninfo = questInfoList;
                        mathQuestionInfoEntity.showtype  = 1;
                        QuestionWebViewActivity.sMathQuestionInfo = JsonHp.getGson().toJson(mathQuestionInfoEntity);

                        openWebView();
                    } else {
                        // Nothing is launched, so the user can tap the button again.
                        toast("未获取题目信息，请重试");
                    }


                    break;
                default:
                    break;
            }
        }else {
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        // Transport failures also hide the dialog and show the error text; no state changes, so a
        // retry repeats the same request.
        hideLoadingDialog();
        toast(errorMsg);

    }
}
