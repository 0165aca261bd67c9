/*
 * Lets the user pick a path from province to class one level at a time, then join the chosen
 * class. showWithSelection stores the caller's picks and listener and shows the dialog; initView
 * builds one tab per existing pick, or a single placeholder tab, and checks the last tab. Checking
 * a tab moves the stripe, scrolls the strip and calls loadLevel, which shows that level's cached
 * list and requests it when empty; onSuccess fills the cache and calls refreshLevel again. Tapping
 * a row writes the pick into `selected`, trims deeper tabs, picks and caches, and moves to the
 * next tab, or at the class level runs joinClass. `selected` must be non-null before the view is
 * built, since addLevelButtons and loadLevel read its size.
 */
package com.pelbelor.math.aphone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.entity.ChooseClassEntity;
import com.pelbelor.math.aphone.entity.ClassInfoEntity;
import com.pelbelor.math.aphone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.CommonBaseActivity;
import zhl.common.base.ProgressDialogFragment;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Request;
import zhl.common.request.Response;

/**
 * Bottom sheet that walks one pick per level, from province down to class. Each level is a tab in
 * levelGroup above a shared ListView. A tab's index equals its level and its position in
 * `selected`. The selection reaches the listener only when the dialog is closed.
 */
public class ClassSelectorDialog extends BaseFragmentDialog implements View.OnClickListener, RequestCallback
{

    /**
     * Receives the same `selected` list the dialog has been editing, passed by reference from the
     * close icon in onClick; a successful join dismisses the dialog without calling it.
     */
    public interface OnSelectListener
    {
        void onSelected(List<ChooseClassEntity> entities);
    }

    /**
     * Levels double as tab positions in levelGroup, indices into `selected` and switch cases in
     * loadLevel, refreshLevel and clearLevels, so they must stay consecutive from 0.
     */
    public static final int LEVEL_PROVINCE = 0;
    public static final int LEVEL_CITY = 1;
    public static final int LEVEL_AREA = 2;
    public static final int LEVEL_SCHOOL = 3;
    /** 年级（一至六年级） */
    public static final int LEVEL_GRADE = 4;
    /** 获取班级 */
    public static final int LEVEL_CLASS = 5;

    /** 适配器 */
    private static class ChooseClassAdapter<T> extends ArrayAdapter<T>
    {

        /**
         * Layout and text view id are kept because getView inflates and fills rows itself instead
         * of using the superclass's row building.
         */
        private int itemLayout;
        private int textViewId;
        /**
         * The same list handed to super, so clearing and refilling it in replaceItems changes what
         * the adapter shows.
         */
        private List<T> items;

        public ChooseClassAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List<T> objects)
        {
            super(context, resource, textViewResourceId, objects);
            itemLayout = resource;
            textViewId = textViewResourceId;
            items = objects;
        }

        /**
         * Copies newItems into the adapter's own list, so later changes to a level cache are not
         * shown until refreshLevel runs again.
         */
        public void replaceItems(List<T> newItems)
        {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            // Cast to ChooseClassEntity whatever T is, so the adapter only works with that element
            // type.
            ChooseClassEntity item = (ChooseClassEntity) getItem(position);

            TextView tvName;
            if(convertView == null)
            {
                convertView = View.inflate(getContext(), itemLayout, null);
                tvName = convertView.findViewById(textViewId);
                // The row's tag holds its TextView, so a recycled row skips findViewById.
                convertView.setTag(tvName);
            }
            else
            {
                tvName = (TextView) convertView.getTag();
            }

            tvName.setText(item.name);

            return convertView;
        }
    }

    /** 标题 */
    public static String ARG_TITLE_KEY = "KEY_TITLE";
    /** 当前已选条目 */
    private List<ChooseClassEntity> selected;

    /** 像素 */
    private int padding;
    /** 单步滚动像素 */
    private int scrollStep;

    /* 界面组件 */
    private View stripe;
    /**
     * One RadioButton per level reached, in level order; after addLevelButtons it always has at
     * least one child.
     */
    private RadioGroup levelGroup;
    private View leftArrow;
    private View rightArrow;
    /**
     * Holds the tab strip; the arrows scroll it by scrollStep and scrollToButton centres the
     * checked tab.
     */
    private HorizontalScrollView scrollView;
    private ListView listView;

    /** 适配器 */
    private ChooseClassAdapter<ChooseClassEntity> adapter;
    /** 选择监听 */
    private OnSelectListener listener;

    /**
     * Used only as the initial capacity when the item-click handler creates `selected`; six covers
     * LEVEL_PROVINCE through LEVEL_CLASS.
     */
    private final static int MAX_LEVELS =  6;
    /** 各级列表数据 */
    List<ChooseClassEntity> provinces = new ArrayList<>();
    /**
     * An empty cache means not loaded: loadLevel requests only for an empty list, so a level whose
     * answer has no rows is requested again each time its tab is checked.
     */
    List<ChooseClassEntity> cities = new ArrayList<>();
    List<ChooseClassEntity> areas = new ArrayList<>();
    List<ChooseClassEntity> schools = new ArrayList<>();
    /**
     * Filled once in initGradeChoices; clearLevels never clears it and no response replaces it.
     */
    List<ChooseClassEntity> gradeChoices = new ArrayList<>();
    List<ChooseClassEntity> classes = new ArrayList<>();
    /**
     * Full class rows from the class list response; classes holds id and name copies for the
     * adapter, and joinClass looks up has_teacher here by class id.
     */
    private List<ClassInfoEntity> classInfos = new ArrayList<>();

    /**
     * Stores only the title and the outside-touch setting; picks and listener arrive through
     * showWithSelection, which must be used to show the dialog.
     */
    public static ClassSelectorDialog newInstance(String title, boolean cancelTouchOutside)
    {
        ClassSelectorDialog dialog = new ClassSelectorDialog();
        dialog.setOutsideCancelable(cancelTouchOutside);
        Bundle args = new Bundle();
        args.putSerializable(ARG_TITLE_KEY, title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView because it reads levelGroup and the adapter, which are set
        // up in initView.
        init();
        return view;
    }

    private void init() {
        initGradeChoices();
        // initView has already loaded the checked tab's level; shown again now that gradeChoices
        // is filled.
        refreshLevel(levelGroup.indexOfChild(levelGroup.findViewById(levelGroup.getCheckedRadioButtonId())));
    }

    /**
     * Fixed local list for LEVEL_GRADE with ids 1–6. The chosen id becomes the third argument of
     * request 105.
     */
    private void initGradeChoices() {
        // A fresh entity per grade; reusing one object would leave six references to the last
        // grade.
        ChooseClassEntity entity = new ChooseClassEntity();
        entity.id = 1;
        entity.name = "一年级";
        gradeChoices.add(entity);

        entity = new ChooseClassEntity();
        entity.id = 2;
        entity.name = "二年级";
        gradeChoices.add(entity);

        entity = new ChooseClassEntity();
        entity.id = 3;
        entity.name = "三年级";
        gradeChoices.add(entity);

        entity = new ChooseClassEntity();
        entity.id = 4;
        entity.name = "四年级";
        gradeChoices.add(entity);

        entity = new ChooseClassEntity();
        entity.id = 5;
        entity.name = "五年级";
        gradeChoices.add(entity);

        entity = new ChooseClassEntity();
        entity.id = 6;
        entity.name = "六年级";
        gradeChoices.add(entity);
    }

    /**
     * Clamps to the first level without a pick, capped at LEVEL_CLASS, because each request
     * needs every earlier pick. For example, with 2 picks a request for level 4 becomes level 2. A
     * fetch happens only when that level's list is empty, and clearLevels empties lower lists when
     * an upper pick changes. LEVEL_GRADE has no case because gradeChoices is local.
     */
    private void loadLevel(int level) {
        // 达到可达最大级别
        if (level > selected.size()) {
            // The min matters only when all six levels are picked: size 6 clamps to LEVEL_CLASS,
            // since no level 6 exists.
            level = Math.min(selected.size(), LEVEL_CLASS);
        }
        // Shows the cached list at once, possibly empty; a fetch below fills it and onSuccess
        // calls refreshLevel again.
        refreshLevel(level);
        // After the clamp, level is at most selected.size(), so every read of a shallower pick
        // below is in range.
        switch (level) {
            case LEVEL_PROVINCE: {
                if (provinces.isEmpty()) {
                    executeRequest(RequestFactory.create(ApiRegistry.PROVINCE_LIST));
                }
                break;
            }
            case LEVEL_CITY : {
                if (cities.isEmpty()) {
                    // Cities, areas and schools are keyed by the parent pick's code; only the
                    // class request uses ids.
                    executeRequest(RequestFactory.create(ApiRegistry.GET_CITY_INFO, selected.get(LEVEL_PROVINCE).code));
                }
                break;
            }
            case LEVEL_AREA : {
                if (areas.isEmpty()) {
                    executeRequest(RequestFactory.create(ApiRegistry.GET_AREA_INFO, selected.get(LEVEL_CITY).code));
                }
                break;
            }
            case LEVEL_SCHOOL : {
                if (schools.isEmpty()) {
                    // Needs both the city and area picks; at level 3 the clamp guarantees selected
                    // has at least three entries.
                    executeRequest(RequestFactory.create(ApiRegistry.SCHOOL_LIST, selected.get(LEVEL_CITY).code, selected.get(LEVEL_AREA).code, 1));
                }
                break;
            }
            case LEVEL_CLASS: {
                if (classes.isEmpty()) {
                    // Keyed by the school pick's id and name plus the grade choice id (1–6).
                    executeRequest(RequestFactory.create(ApiRegistry.GET_CLASS_LIST, selected.get(LEVEL_SCHOOL).id, selected.get(LEVEL_SCHOOL).name, selected.get(LEVEL_GRADE).id));
                }
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_class_selector;
    }

    /**
     * Order matters: the tabs and the adapter must exist before the listener is set and the last
     * tab checked, because checking fires the listener, which calls loadLevel and then
     * refreshLevel on the adapter.
     */
    @Override
    public void initView(DialogViewHolder helper, final BaseFragmentDialog dialog)
    {
        // Ten dp in pixels; updateStripe insets the stripe by 1.5 of this on the left and takes 3
        // of it off the width.
        padding = toPx(10);
        // A quarter of the screen width per arrow tap; for example, 1080 pixels gives 270.
        scrollStep = getResources().getDisplayMetrics().widthPixels/4;

        helper.getView(R.id.iv_close).setOnClickListener(this);
        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
        // The title was stored with putSerializable; getString reads it back because the stored
        // object is a String.
        tvTitle.setText(dialog.getArguments().getString(ARG_TITLE_KEY));
        stripe = helper.getView(R.id.blue_stripe);
        levelGroup = (RadioGroup) helper.getView(R.id.radioGroup);
        leftArrow = helper.getView(R.id.iv_to_left);
        rightArrow = helper.getView(R.id.iv_to_right);
        scrollView = (HorizontalScrollView) helper.getView(R.id.horizontal_scroll_view);
        listView = (ListView) helper.getView(R.id.list_view);

        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        // Reads selected.size(), so a non-null list must already be set.
        addLevelButtons();

        setupList();
        // 设置level切换事件
        levelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
            {
                final RadioButton button = group.findViewById(checkedId);

                // measure(0, 0) asks for the natural size with no limits; the width is cached in
                // the tag for updateStripe and scrollToButton.
                button.measure(0, 0);
                button.setTag(button.getMeasuredWidth());
                // Deferred so the button has been laid out and its screen position is current when
                // scrollToButton reads it; a tab added just now has no position yet.
                button.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToButton(button);
                    }
                });
                // Runs at once, using the width tags rather than layout positions.
                updateStripe(group, button);

                // 根据层级加载数据
                int index = levelGroup.indexOfChild(button);
                // The tab index is the level; loadLevel may clamp it to the deepest level whose
                // earlier picks all exist.
                loadLevel(index);
            }
        });

        // 选中最后一个level
        RadioButton lastButton = (RadioButton) levelGroup.getChildAt(levelGroup.getChildCount()-1);
        // Fires the listener, so the deepest level reached loads first: with two picks there are
        // tabs 0 and 1, tab 1 is checked and the city list shows with the earlier pick checked.
        lastButton.setChecked(true);
    }

    /**
     * Labels one tab per existing pick; with no picks, a single placeholder tab stands for
     * LEVEL_PROVINCE.
     */
    private void  addLevelButtons() {
        for (int i = 0; i < selected.size(); i++) {
            RadioButton button = (RadioButton) View.inflate(getContext(), R.layout.radio_button_for_class_selector_dialog, null);
            button.setText(selected.get(i).name);
            getCachedWidth(button);         // 提前缓存宽度，不过最好是写在外部
            levelGroup.addView(button);
        }

        // 全新选择状态
        if (levelGroup.getChildCount() == 0) {
            RadioButton button = (RadioButton) View.inflate(getContext(), R.layout.radio_button_for_class_selector_dialog, null);
            button.setText("请选择");
            getCachedWidth(button);
            levelGroup.addView(button);
        }
    }

    private void setupList()
    {
        // 监听点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checked tab tells which level the tapped row belongs to.
                RadioButton button = levelGroup.findViewById(levelGroup.getCheckedRadioButtonId());
                int level = levelGroup.indexOfChild(button);
                int levelCount = levelGroup.getChildCount();
                // Read from the adapter, which holds the copy of the level list currently shown.
                ChooseClassEntity entity = (ChooseClassEntity) parent.getAdapter().getItem(position);
                if (selected == null) {
                    selected = new ArrayList<>(MAX_LEVELS);
                }

                // 设置当前选中
                if (level < selected.size()) {
                    // Re-picking a level replaces its entry in place.
                    selected.set(level, entity);
                } else {
                    // Here level equals selected.size(), so add appends; with three picks, a row
                    // on tab 3 becomes entry 3.
                    selected.add(level, entity);
                }

                // 设置按钮
                button.setText(entity.name);
                // Forced, since the cached width belongs to the old text.
                measureWidth(button, true);

                // 选中下一级
                if (level < levelCount-1) {
                    // 清除级别（留前不留后）
                    for (int i = levelCount - 1; i > level+1; i--) {
                        // Removes from the end so the indices of tabs still to remove stay valid;
                        // with 5 tabs and a pick on tab 1, tabs 4 and 3 go and tab 2 is reused as
                        // the next level.
                        levelGroup.removeViewAt(i);
                    }
                    // Trims from the end, dropping every pick below this one.
                    for (int i = selected.size() - 1; i > level; i--) {
                        selected.remove(i);
                    }
                    // Empties the caches below this level so loadLevel fetches them again for the
                    // new parent.
                    clearLevels(level);

                    RadioButton next = (RadioButton) levelGroup.getChildAt(level+1);
                    next.setText("请选择");
                    measureWidth(next, true);
                    // Must come after the trims, because the listener's loadLevel clamps by
                    // selected.size() and reads the remaining picks.
                    next.setChecked(true);
                }
                // 点击最后一个已有级别，增加下一级别按钮
                else {
                    // No tab exists past LEVEL_CLASS. Picking a class starts the join instead.
                    if (level < LEVEL_CLASS) {
                        // 添加下一级按钮
                        RadioButton nextButton = (RadioButton) View.inflate(getContext(), R.layout.radio_button_for_class_selector_dialog, null);
                        // Appended without a width tag; the check listener measures and tags it
                        // before updateStripe reads it.
                        levelGroup.addView(nextButton);
                        nextButton.setChecked(true);
                    }
                    else {
                        // 最后一级，加入班级
                        joinClass();
                    }
                }
            }
        });
        // Single choice lets refreshLevel mark the current pick with setItemChecked.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Starts with its own empty list; replaceItems copies each level's cache into it.
        adapter = new ChooseClassAdapter<>(getContext(), R.layout.item_class_selector_dialog, R.id.text, new ArrayList<ChooseClassEntity>());
        listView.setAdapter(adapter);
    }
    /**
     * Kept so a successful join in onSuccess can dismiss it.
     */
    private InputDialog inputDialog;
    /**
     * Matches the picked class to its full row in classInfos to choose between a confirm dialog
     * and a teacher-name prompt; both end in a join request whose success is handled in onSuccess.
     * If no row matches, nothing happens.
     */
    private void joinClass() {
        if (TextUtils.isEmpty(App.getUserInfo().real_name)) {
            ToastUtils.showToast("你还没有设置真实姓名，不能加入班级哦");
            return;
        }
        // Only reached from the item-click handler after a pick at LEVEL_CLASS, so this entry
        // exists.
        final  ChooseClassEntity entity = selected.get(LEVEL_CLASS);
        // 加入班级
        ClassInfoEntity choosedEntity = null;
        if (null != classInfos){
            for (ClassInfoEntity classInfoEntity :
                    classInfos) {
                // Class entries got their ids from class_id in onSuccess, so equal ids identify
                // the row.
                if (classInfoEntity.class_id == entity.id) {
                    choosedEntity = classInfoEntity;
                    break;
                }
            }
        }
        else {
            return;
        }
        if (null != choosedEntity) {
            // 是否有老师
            if (choosedEntity.has_teacher == 0) {
                // A class with no teacher asks for confirmation only, and the join is sent with an
                // empty second argument.
                AddClassConfirmDialog addClassConfirmDialog = AddClassConfirmDialog.newInstance(choosedEntity.class_name);

                addClassConfirmDialog.show(getChildFragmentManager(), getContext().getClass().getSimpleName());
                // Set after show; clicks run on the main thread, so none can arrive before this
                // method returns.
                addClassConfirmDialog.setListener(new AddClassConfirmDialog.ConfirmListener() {
                    @Override
                    public void onSubmitClick() {
                        Request request = RequestFactory.create(ApiRegistry.JOIN_CLASS, entity.id, "");
                        executeRequest(request);
                    }

                    @Override
                    public void onCloseClick() {

                    }
                });
            } else {
                // 输入老师姓名
                inputDialog = InputDialog.newInstance("请输入老师姓名以确认身份",
                        "例：王康", "下一步", 1);
                inputDialog.show(getChildFragmentManager(), getContext().getClass().getSimpleName());
                inputDialog.setAutoDismiss(false);
                // Final copy for the anonymous callback below.
                final ClassInfoEntity finalChoosedEntity = choosedEntity;
                inputDialog.setCallback(new InputDialog.InputCallback() {
                    @Override
                    public void onSubmit(String input) {
                        // Sends the class id with the name the user typed.
                        Request request = RequestFactory.create(ApiRegistry.JOIN_CLASS, (long) finalChoosedEntity.class_id, input);
                        executeRequest(request);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * Goes through the host when it is a CommonBaseActivity, otherwise straight to RequestManager;
     * either way, results come back to onSuccess or onFailure here.
     */
    private void executeRequest(Request request) {
        if (getContext() instanceof CommonBaseActivity) {
            ((CommonBaseActivity)getContext()).executeLoadingCanStop(request, this);
        }
        else {
            RequestManager.execute(request, this);
        }
    }

    /**
     * Falls through on purpose: a new pick at a level clears every list below it. For example,
     * LEVEL_CITY clears areas, schools, classes and classInfos. provinces and gradeChoices are
     * never cleared.
     */
    private void clearLevels(int level) {
        switch (level) {
            case LEVEL_PROVINCE : {
                cities.clear();
            }
            case LEVEL_CITY : {
                areas.clear();
            }
            case LEVEL_AREA : {
                schools.clear();
            }
            // A new school or a new grade both invalidate the class list; LEVEL_CLASS has no case,
            // as nothing lies below it.
            case LEVEL_SCHOOL :
            case LEVEL_GRADE :
            {
                classes.clear();
                // Cleared with classes so joinClass cannot match a class from an earlier school or
                // grade.
                classInfos.clear();
            }
        }
    }

    /** 刷新指定级别并勾选已选条目 */
    private void refreshLevel(int level)
    {
        // 达到最大可达级别
        if (level > selected.size()) {
            // Repeats loadLevel's clamp because init calls refreshLevel directly.
            level = Math.min(selected.size(), LEVEL_CLASS);
        }
        List list = null;
        switch (level) {
            case LEVEL_PROVINCE : {
                list = provinces;
                break;
            }
            case LEVEL_CITY : {
                list = cities;
                break;
            }
            case LEVEL_AREA : {
                list = areas;
                break;
            }
            case LEVEL_SCHOOL : {
                list = schools;
                break;
            }
            case LEVEL_GRADE : {
                list = gradeChoices;
                break;
            }
            case LEVEL_CLASS : {
                list = classes;
                break;
            }
        }
        // Replaces the rows of the shared ListView with this level's cache.
        adapter.replaceItems(list);
        // 取消之前的勾选
        int checked = listView.getCheckedItemPosition();
        // Check positions stay on the ListView across levels, so the old one is cleared; otherwise
        // row 3 of the province list would stay checked when the cities appear.
        if (checked >= 0) {
            listView.setItemChecked(checked, false);
        }

        // Matches the pick by id, not by reference, since a fetched list holds new objects; if the
        // earlier city has id 12 at row 4, row 4 is checked.
        if (selected != null && selected.size() > level) {
            ChooseClassEntity entity = selected.get(level);
            int checkIndex = -1;
            for (int i = 0, size = list.size(); i < size; i++) {
                ChooseClassEntity choice = (ChooseClassEntity) list.get(i);
                if (choice.id == entity.id) {
                    checkIndex = i;
                    break;
                }
            }
            // No match while the list is still loading; onSuccess calls refreshLevel again and
            // checks the row then.
            if (checkIndex >= 0) {
                listView.setItemChecked(checkIndex, true);
            }
        }

    }

    /**
     * Places the stripe under the checked tab from cached widths alone, summing the tabs before it
     * for the left margin and measuring and tagging any that lack a tag.
     */
    private void updateStripe(RadioGroup group, RadioButton button) {
        int index = group.indexOfChild(button);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stripe.getLayoutParams();
        // 获取当前滚条marginLeft值
        int marginLeft = 0;
        for (int i = 0; i < index; i++) {
            RadioButton prev = (RadioButton) group.getChildAt(i);
            Object tag = prev.getTag();
            // 使用缓存数据
            if (tag == null) {
                prev.measure(0, 0);
                int width = prev.getMeasuredWidth();
                prev.setTag(width);
                marginLeft += width;
            }
            else {
                marginLeft += (int) tag;
            }
        }
        marginLeft += padding*1.5;


        // With padding 20 and earlier tabs 150 and 200 pixels wide, a tab 180 wide gets margin 350
        // + 30 = 380 and width 180 - 60 = 120, leaving 30 on each side. The tab's tag must be set,
        // which onCheckedChanged does first.
        lp.width = (int) button.getTag() - padding*3;
        lp.setMargins(marginLeft, 0, 0, 0);
        stripe.setLayoutParams(lp);
    }

    /**
     * Scrolls the strip so the button's centre lands on the screen's centre.
     */
    private void scrollToButton(RadioButton button) {
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // With a 1080 screen and a 200-wide button at x 900, scrollX is 540 - 100 - 900 = -460, so
        // the strip scrolls by 460 and the button moves left to x 440, centred at 540.
        int scrollX = screenWidth/2 - getCachedWidth(button)/2 - location[0];
        scrollView.smoothScrollBy(-scrollX, 0);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Set in onStart, after super, each time the dialog starts: anchored to the bottom and as
        // wide as the screen.
        Window window = getDialog().getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /** 显示选择器 */
    public void showWithSelection(FragmentManager manager, List<ChooseClassEntity> selected, OnSelectListener listener)
    {
        // The caller's list is kept and edited in place as picks change, so it must be mutable and
        // not null.
        this.listener = listener;
        this.selected = selected;
        show(manager);
    }

    /**
     * Closing is the only path that hands the selection to the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close : {
                if (listener != null) {
                    listener.onSelected(selected);
                }
                dismiss();
                break;
            }
            case R.id.iv_to_left : {
                scrollView.smoothScrollBy(-scrollStep, 0);
                break;
            }
            case R.id.iv_to_right : {
                scrollView.smoothScrollBy(scrollStep, 0);
                break;
            }
        }
    }

    private int getCachedWidth(View v) {
        return measureWidth(v, false);
    }

    /**
     *测量控件的宽度并缓存
     * @param v
     * @param force 是否强制测量
     * @return 缓存值或者测量值（缓存时机为调用时缓存当前测量值）
     */
    private int measureWidth(View v, boolean force) {
        // The tag holds the width as an Integer; radio buttons here are given only Integer tags,
        // which the cast below relies on.
        Object tag = v.getTag();
        int width = 0;
        // 使用缓存数据
        if (tag == null || force) {
            v.measure(0, 0);
            width = v.getMeasuredWidth();
            v.setTag(width);
        }
        else {
            width = (int) tag;
        }
        return width;
    }

    /**
     * 获取实际像素
     * @param dip 单位 DIP
     * @return 实际像素
     */
    protected int toPx(int dip){
        // Truncates to int; 10 dip at density 3 gives 30.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * Hides the progress first, then fills the cache named by the request type and refreshes that
     * level.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        ProgressDialogFragment.hideProgress(getActivity());
        // A response that is not successful leaves every cache as it was and shows its message.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case ApiRegistry.PROVINCE_LIST: {
                    provinces.clear();
                    provinces.addAll((List<ChooseClassEntity>) response.getData());
                    refreshLevel(LEVEL_PROVINCE);
                    break;
                }
                case ApiRegistry.GET_CITY_INFO: {
                    cities.clear();
                    cities.addAll((List<ChooseClassEntity>) response.getData());
                    refreshLevel(LEVEL_CITY);
                    break;
                }
                case ApiRegistry.GET_AREA_INFO: {
                    areas.clear();
                    areas.addAll((List<ChooseClassEntity>) response.getData());
                    refreshLevel(LEVEL_AREA);
                    break;
                }
                case ApiRegistry.SCHOOL_LIST: {
                    schools.clear();
                    schools.addAll((List<ChooseClassEntity>) response.getData());
                    refreshLevel(LEVEL_SCHOOL);
                    break;
                }

                case ApiRegistry.GET_CLASS_LIST: {
                    // Keeps the full rows for joinClass and maps class_id and class_name onto list
                    // entries the shared adapter can show.
                    classInfos = (List<ClassInfoEntity>) response.getData();
                    classes.clear();
                    for (ClassInfoEntity entity :
                            classInfos) {
                        ChooseClassEntity chooseClassEntity = new ChooseClassEntity();
                        chooseClassEntity.id = entity.class_id;
                        chooseClassEntity.name = entity.class_name;
                        classes.add(chooseClassEntity);
                    }
                    refreshLevel(LEVEL_CLASS);
                    break;
                }

                // Refreshes caches, closes the teacher-name prompt if one was opened, then closes
                // this dialog without calling the listener.
                case ApiRegistry.JOIN_CLASS: {
                    ToastUtils.showToast("加入班级成功！");
                    CacheRefresher.refresh();

                    if (inputDialog != null) {
                        inputDialog.dismiss();
                    }

                    dismiss();
                    break;
                }
            }
        }
        else {
            showToast(response.getMessage());
        }
    }

    /**
     * Same progress handling as onSuccess; caches stay as they were, so an empty level is
     * requested again when its tab is checked.
     */
    @Override
    public void onFailure(Request request, String msg) {
        ProgressDialogFragment.hideProgress(getActivity());
        showToast(msg);
    }
}
