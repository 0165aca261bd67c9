/*
 * Maps integer request ids to the BaseApi subclasses that build each request. Every public static
 * final int here carries an @ApiClass annotation naming one class. The ids fall into blocks
 * running 1 to 23, 101 to 124, a lone 144, and 200 to 214, and no value repeats, so each id names
 * exactly one class. Each class shown alongside this registry builds its request in
 * getRequest(Object...) from positional arguments, so whoever uses an id must pass arguments in
 * the order that class casts them.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.api.homework.HomeworkCatalogReportRequest;
import com.pelbelor.math.aphone.api.homework.HomeworkQuestionReportRequest;
import com.pelbelor.math.aphone.api.homework.SubmitHomeworkCourseResultRequest;
import com.pelbelor.math.aphone.entity.GetRegisterInfoApi;
import com.pelbelor.math.aphone.entity.IfHasBindWeixinOpenIdApi;

import zhl.common.request.ApiClass;
import zhl.common.request.BaseApiRegistry;

/**
 * Adds no methods, only annotated constants. Each annotation applies to the constant directly
 * below it. A new id must differ from every listed value, or one number would name two classes.
 */
public class ApiRegistry extends BaseApiRegistry {

    /**
     * JoinClassApi casts its first argument to long, so a caller using this id must pass a boxed
     * Long; an Integer there throws ClassCastException.
     */
    @ApiClass(ApiClassName = JoinClassApi.class)
    public static final int JOIN_CLASS = 106;
    /**
     * ApplyJoinClassApi reads the real name from App's current user info, so this id needs a
     * loaded user, plus an int class id and a message string.
     */
    @ApiClass(ApiClassName = ApplyJoinClassApi.class)
    public static final int APPLY_JOIN_CLASS = 107;
    @ApiClass(ApiClassName = NoticeListRequest.class)
    public static final int NOTICE_LIST = 108;
    @ApiClass(ApiClassName = GetTaskRewardRequest.class)
    public static final int GET_TASK_REWARD = 109;
    @ApiClass(ApiClassName = SignDataRequest.class)
    public static final int SIGN_DATA = 110;
    @ApiClass(ApiClassName = SubmitUserSignRequest.class)
    public static final int SUBMIT_USER_SIGN = 111;
    /**
     * DailyGoldApi takes no arguments and goes to the math API.
     */
    @ApiClass(ApiClassName = DailyGoldApi.class)
    public static final int DAILY_GOLD = 112;
    /**
     * SHARE_CONFIG_WITH_CLASS, SHARE_CONFIG below it and SHARE_CONFIG_REQUEST at 19 are three
     * separate ids naming three different classes.
     */
    @ApiClass(ApiClassName = ShareConfigWithClassRequest.class)
    public static final int SHARE_CONFIG_WITH_CLASS = 113;
    @ApiClass(ApiClassName = ShareConfigApi.class)
    public static final int SHARE_CONFIG = 114;
    @ApiClass(ApiClassName = GetCatalogResourceRequest.class)
    public static final int GET_CATALOG_RESOURCE = 115;
    @ApiClass(ApiClassName = SubmitTaskRewardRequest.class)
    public static final int SUBMIT_TASK_REWARD = 116;
    @ApiClass(ApiClassName = SubmitExpandCatalogRequest.class)
    public static final int SUBMIT_EXPAND_CATALOG = 117;
    @ApiClass(ApiClassName = UnreadTeacherCommentApi.class)
    public static final int UNREAD_TEACHER_COMMENTS = 118;
    /**
     * IfHasBindWeixinOpenIdApi and GetRegisterInfoApi are imported from the entity package rather
     * than this api package.
     */
    @ApiClass(ApiClassName = IfHasBindWeixinOpenIdApi.class)
    public static final int HAS_BIND_WEIXIN = 119;
    /**
     * BindThirdPartyApi takes a single ShareUserInfo argument.
     */
    @ApiClass(ApiClassName = BindThirdPartyApi.class)
    public static final int BIND_THIRD_PARTY = 120;
    @ApiClass(ApiClassName = GetApkVersionInfoRequest.class)
    public static final int GET_APK_VERSION_INFO = 121;
    @ApiClass(ApiClassName = UpdateTaskRewardStatusRequest.class)
    public static final int UPDATE_TASK_REWARD_STATUS = 122;
    @ApiClass(ApiClassName = UnreadMessageCountApi.class)
    public static final int UNREAD_MESSAGE_COUNT = 123;
    @ApiClass(ApiClassName = GetRegisterInfoApi.class)
    public static final int REGISTER_INFO = 124;

    /**
     * Opens the run from 200 upward, which continues without gaps to 214.
     */
    @ApiClass(ApiClassName = GetWeekDurationRankingRequest.class)
    public static final int GET_WEEK_DURATION_RANKING = 200;
    @ApiClass(ApiClassName = GetWeekGoldRankingRequest.class)
    public static final int GET_WEEK_GOLD_RANKING = 201;

    @ApiClass(ApiClassName = WeekPraiseSubmitApi.class)
    public static final int SUBMIT_WEEK_PRAISE = 202;
    @ApiClass(ApiClassName = StudyProgressApi.class)
    public static final int STUDY_PROGRESS = 203;
    @ApiClass(ApiClassName = AddStudyScheduleRequest.class)
    public static final int ADD_STUDY_SCHEDULE = 204;

    @ApiClass(ApiClassName = GetAllQuestionsRequest.class)
    public static final int GET_ALL_QUESTIONS = 205;

    @ApiClass(ApiClassName = QuestionListByGuidsRequest.class)
    public static final int QUESTION_LIST_BY_GUIDS = 206;

    /**
     * Declared among the 200-block ids but valued 1, the lowest id; numerically it starts the 1 to
     * 23 run declared further down.
     */
    @ApiClass(ApiClassName = GetAppRestoreInfoRequest.class)
    public static final int GET_APP_RESTORE_INFO = 1;

    /**
     * SUBMIT_QUESTION_RESULT_REQUEST at 207 and SUBMIT_QUESTION_RESULT at 209 name different
     * classes. At 209, SubmitQuestionResultApi posts one SumbitQuestionEntity.
     */
    @ApiClass(ApiClassName = SubmitQuestionResultRequest.class)
    public static final int SUBMIT_QUESTION_RESULT_REQUEST = 207;

    @ApiClass(ApiClassName = SubmitCatalogVideoPlayedRequest.class)
    public static final int SUBMIT_CATALOG_VIDEO_PLAYED = 208;

    @ApiClass(ApiClassName = SubmitQuestionResultApi.class)
    public static final int SUBMIT_QUESTION_RESULT = 209;
    @ApiClass(ApiClassName = HomeworkCatalogReportRequest.class)
    public static final int HOMEWORK_CATALOG_REPORT = 210;
    @ApiClass(ApiClassName = SubmitHomeworkCourseResultRequest.class)
    public static final int SUBMIT_HOMEWORK_COURSE_RESULT = 211;
    @ApiClass(ApiClassName = HomeworkQuestionReportRequest.class)
    public static final int HOMEWORK_QUESTION_REPORT = 212;

    @ApiClass(ApiClassName = ReadMessageApi.class)
    public static final int READ_MESSAGE = 213;
    @ApiClass(ApiClassName = GetCatalogInfoRequest.class)
    public static final int GET_CATALOG_INFO = 214;

    /**
     * 144 stands alone between the 101 to 124 and 200 to 214 runs; extending the 101 run far
     * enough would clash with it.
     */
    @ApiClass(ApiClassName = GetConfigRequest.class)
    public static final int GET_CONFIG = 144;
    /**
     * Ids 2 to 23 follow GET_APP_RESTORE_INFO's 1 with no gaps.
     */
    @ApiClass(ApiClassName = GetAdConfigRequest.class)
    public static final int GET_AD_CONFIG = 2;
    @ApiClass(ApiClassName = UploadAvatarRequest.class)
    public static final int UPLOAD_AVATAR = 3;
    @ApiClass(ApiClassName = RegisterApplyApi.class)
    public static final int REGISTER_APPLY = 4;
    @ApiClass(ApiClassName = CheckMessageCodeApi.class)
    public static final int CHECK_MESSAGE_CODE = 5;
    @ApiClass(ApiClassName = UpdatePhoneRequest.class)
    public static final int UPDATE_PHONE = 6;
    @ApiClass(ApiClassName = UpdatePasswordRequest.class)
    public static final int UPDATE_PASSWORD = 7;
    /**
     * LoginVerifyApi goes to the edu API with no arguments. The next three classes,
     * StudentInfoApi, UserGoldCountApi and UserPurviewApi, go to the math, pay and pay base URLs
     * respectively.
     */
    @ApiClass(ApiClassName = LoginVerifyApi.class)
    public static final int LOGIN_VERIFY = 8;
    @ApiClass(ApiClassName = StudentInfoApi.class)
    public static final int STUDENT_INFO = 9;
    @ApiClass(ApiClassName = UserGoldCountApi.class)
    public static final int USER_GOLD_COUNT = 10;
    /**
     * UserPurviewApi expects two ints, grade id first, then volume.
     */
    @ApiClass(ApiClassName = UserPurviewApi.class)
    public static final int USER_PURVIEW = 11;
    @ApiClass(ApiClassName = SubmitStudentInfoRequest.class)
    public static final int SUBMIT_STUDENT_INFO = 12;
    @ApiClass(ApiClassName = GetBookGradeVolumeConfigRequest.class)
    public static final int GET_BOOK_GRADE_VOLUME_CONFIG = 13;
    /**
     * Ids 14 and 15 name different classes. UpdateStudentInfoApi at 14 takes a UserEntity and
     * sends only its grade_id and volume.
     */
    @ApiClass(ApiClassName = UpdateStudentInfoApi.class)
    public static final int UPDATE_STUDENT_INFO = 14;
    @ApiClass(ApiClassName = UpdateStudentInfoRequest.class)
    public static final int UPDATE_STUDENT_INFO_REQUEST = 15;
    @ApiClass(ApiClassName = UpdateForgetPasswordRequest.class)
    public static final int UPDATE_FORGET_PASSWORD = 16;
    @ApiClass(ApiClassName = GetClassExactRequest.class)
    public static final int GET_CLASS_EXACT = 17;
    @ApiClass(ApiClassName = MessageListRequest.class)
    public static final int MESSAGE_LIST = 18;
    @ApiClass(ApiClassName = ShareConfigRequest.class)
    public static final int SHARE_CONFIG_REQUEST = 19;
    /**
     * SimpleHomeworkListApi takes three ints: finish status, on-time status, need count.
     */
    @ApiClass(ApiClassName = SimpleHomeworkListApi.class)
    public static final int SIMPLE_HOMEWORK_LIST = 20;
    @ApiClass(ApiClassName = GetHomeworkInfoRequest.class)
    public static final int GET_HOMEWORK_INFO = 21;
    @ApiClass(ApiClassName = SubmitOrderApi.class)
    public static final int SUBMIT_ORDER = 22;
    @ApiClass(ApiClassName = OrderStatusApi.class)
    public static final int ORDER_STATUS = 23;

    /**
     * Ids 101 to 105 sit just below JOIN_CLASS's 106 in value, though they are declared last.
     */
    @ApiClass(ApiClassName = ProvinceListRequest.class)
    public static final int PROVINCE_LIST = 101;
    @ApiClass(ApiClassName = GetCityInfoRequest.class)
    public static final int GET_CITY_INFO = 102;
    @ApiClass(ApiClassName = GetAreaInfoRequest.class)
    public static final int GET_AREA_INFO = 103;
    @ApiClass(ApiClassName = SchoolListRequest.class)
    public static final int SCHOOL_LIST = 104;
    @ApiClass(ApiClassName = GetClassListRequest.class)
    public static final int GET_CLASS_LIST = 105;
}
