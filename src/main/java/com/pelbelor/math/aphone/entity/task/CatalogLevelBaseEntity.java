/*
 * Base node for a course catalog tree shown in the BaseRecyclerViewAdapter library's expandable
 * list. Each node keeps its catalog fields, an expanded flag read by the adapter and a list of
 * child nodes of type T. The child list is read from the JSON key child_catalog_list through the
 * @SerializedName on mSubItems, so each node holds its children as soon as Gson has parsed it. The
 * list is created lazily: it stays null until JSON fills it, setSubItems sets it or addSubItem
 * adds the first child. Each read method checks for null and answers null, -1 or false instead of
 * throwing. Subclasses must supply getItemType for MultiItemEntity, which is not defined here.
 */
package com.pelbelor.math.aphone.entity.task;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:   树形结构基类
 */
public abstract class CatalogLevelBaseEntity<T> implements IExpandable<T>, MultiItemEntity,
        Serializable {
    /**
     * 是否点击视频
     */
    public int video_played;
    /**
     * 视频模块id, sent back when the video has been watched
     */
    public int module_id;
    /**
     * 视频宣传图
     */
    private String video_image_url;
    /**
     * 被学习次数
     */
    private int play_count;

    private int course_type;
    /**
     * if_expand is a plain int from the data and is separate from mExpanded, and nothing here
     * copies one into the other.
     */
    private int if_expand;
    /**
     * 课程id
     */
    private long catalog_id;
    /**
     * 父课程id
     */
    private long parent_catalog_id;
    /**
     * 目录类型
     */
    private int catalog_type;
    /**
     * 课目录名字
     */
    private String catalog_zh_text;
    /**
     * 目录宣传图
     */
    private String image_url;

    /**
     * 目录解锁状态,是否开启标识
     */
    private int lock;
    /**
     * 预估分数
     */
    private int standard_score;
    /**
     * 完成返回获得金币数量
     */
    private int reward_gold_count;
    /**
     * 学习状态
     */
    private int study_status;
    /**
     * 排序
     */
    private int sort;
    /**
     * 获得成绩分数
     */
    private int score;
    /**
     * 课目录对应的视频地址
     */
    private String video_url;
    /**
     * Expanded state used by the adapter. It starts false for every node, including parsed ones,
     * so a tree shows collapsed until setExpanded(true) is called.
     */
    private boolean mExpanded = false;

    public int getVideo_played() {
        return video_played;
    }

    public void setVideo_played(int video_played) {
        this.video_played = video_played;
    }

    public String getVideo_image_url() {
        return video_image_url;
    }

    public void setVideo_image_url(String video_image_url) {
        this.video_image_url = video_image_url;
    }

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getIf_expand() {
        return if_expand;
    }

    public void setIf_expand(int if_expand) {
        this.if_expand = if_expand;
    }

    public long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public long getParent_catalog_id() {
        return parent_catalog_id;
    }

    public void setParent_catalog_id(long parent_catalog_id) {
        this.parent_catalog_id = parent_catalog_id;
    }

    public int getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(int catalog_type) {
        this.catalog_type = catalog_type;
    }

    public String getCatalog_zh_text() {
        return catalog_zh_text;
    }

    public void setCatalog_zh_text(String catalog_zh_text) {
        this.catalog_zh_text = catalog_zh_text;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public int getStandard_score() {
        return standard_score;
    }

    public void setStandard_score(int standard_score) {
        this.standard_score = standard_score;
    }

    public int getReward_gold_count() {
        return reward_gold_count;
    }

    public void setReward_gold_count(int reward_gold_count) {
        this.reward_gold_count = reward_gold_count;
    }

    public int getStudy_status() {
        return study_status;
    }

    public void setStudy_status(int study_status) {
        this.study_status = study_status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    // 数据结构是否展开
    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        mExpanded = isExpanded;
    }

    /**
     * 返回三级目录
     *
     * @return
     */
    @Override
    public List<T> getSubItems() {
        // Returns the live list itself, so changes made by the caller change this node. The result
        // is null when no children were ever set.
        return mSubItems;
    }

    /**
     * 是否有三级目录
     *
     * @return
     */
    public boolean hasSubItem() {
        // False both when the list is null and when it is empty.
        return mSubItems != null && mSubItems.size() > 0;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    /**
     * 获得三级目录实体类
     *
     * @param position
     * @return
     */
    public T getSubItem(int position) {
        // position must not be negative. An index at or past the size gives null, but
        // getSubItem(-1) on a non-empty list reaches List.get and throws
        // IndexOutOfBoundsException.
        if (hasSubItem() && position < mSubItems.size()) {
            return mSubItems.get(position);
        } else {
            return null;
        }
    }

    /**
     * 返回该实体在三级目录中的位置
     *
     * @param subItem
     * @return
     */
    public int getSubItemPosition(T subItem) {
        // Matches by equals through indexOf. It gives -1 both when the item is absent and when
        // there is no list.
        return mSubItems != null ? mSubItems.indexOf(subItem) : -1;
    }

    /**
     * 添加三级目录
     *
     * @param subItem
     */
    public void addSubItem(T subItem) {
        // The first add on a node with no list creates a new ArrayList.
        if (mSubItems == null) {
            mSubItems = new ArrayList<T>();
        }
        mSubItems.add(subItem);
    }

    /**
     * 添加三级目录
     *
     * @param position
     * @param subItem
     */
    public void addSubItem(int position, T subItem) {
        // Inserts at position only when 0 <= position < size, and any other position, or a null
        // list, appends instead. Example with 3 children: position 1 puts the item second, while
        // position 3 or 7 appends it as the fourth.
        if (mSubItems != null && position >= 0 && position < mSubItems.size()) {
            mSubItems.add(position, subItem);
        } else {
            addSubItem(subItem);
        }
    }

    /**
     * 是否包含三级目录
     *
     * @param subItem
     * @return
     */
    public boolean contains(T subItem) {
        // False when there is no list, so this never throws for a childless node.
        return mSubItems != null && mSubItems.contains(subItem);
    }

    /**
     * 移除相应实体三级目录
     *
     * @param subItem
     * @return
     */
    public boolean removeSubItem(T subItem) {
        // Removes only the first element equal to subItem. It returns false when the list is null
        // or holds no equal item.
        return mSubItems != null && mSubItems.remove(subItem);
    }

    /**
     * 移除相应三级目录位置的目录
     *
     * @param position
     * @return
     */
    public boolean removeSubItem(int position) {
        // Uses the same bounds check as the insert, so a bad position returns false instead of
        // throwing.
        if (mSubItems != null && position >= 0 && position < mSubItems.size()) {
            mSubItems.remove(position);
            return true;
        }
        return false;
    }

    /**
     * 三级目录的列表
     */
    @SerializedName("child_catalog_list")
    protected List<T> mSubItems;

}
