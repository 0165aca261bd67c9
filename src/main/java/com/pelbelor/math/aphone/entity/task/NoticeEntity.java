/*
 * A task as a plain Serializable bean, so it can travel in an Intent or Bundle extra. Only type
 * and reward_status can be set here, and the other fields are only read once the object is filled.
 */
package com.pelbelor.math.aphone.entity.task;

import java.io.Serializable;

/**
 * 任务: a task of the task list and the home page.
 */
public class NoticeEntity implements Serializable {
    /**
     * 1 profile, 2 class, 3 sign-in, 4/6/7 study video, 5 share, 97 homework
     */
    private int type;
    private String title;
    private String content;
    private String tag;
    /**
     * 奖励金币 ×100
     */
    private int reward_num;
    /**
     * 0 to do, 1 claimable, 2 claimed
     */
    private int reward_status;
    /**
     * JSON of a JumpOpEntity
     */
    private String jump_op;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public int getReward_num() {
        return reward_num;
    }

    public int getReward_status() {
        return reward_status;
    }

    /**
     * The only way here to move a task between the statuses above, for example from 1 to 2.
     */
    public void setReward_status(int reward_status) {
        this.reward_status = reward_status;
    }

    public String getJump_op() {
        return jump_op;
    }
}
