/*
 * Binds homework detail entities to one of four row layouts, chosen by getItemType. Fields that
 * every layout has are set first, then each type fills its own views. The clickable child gets the
 * entity as its tag and is registered with addOnClickListener, so the adapter's child-click
 * listener receives it.
 */
package com.pelbelor.math.aphone.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.entity.homework.HomeworkDetailEntity;

import java.util.List;
import java.util.Locale;

import zhl.common.utils.StringUtils;

/**
 * Rows of HomeworkActivity: teacher comment (0), teacher tips (1), online item (2) and offline
 * item (3). The tappable child carries the row's entity as its tag, which
 * HomeworkActivity.onItemChildClick reads.
 */
public class HomeworkDetailAdapter extends BaseMultiItemQuickAdapter<HomeworkDetailEntity, BaseViewHolder> {

    public HomeworkDetailAdapter(List<HomeworkDetailEntity> data) {
        super(data);
        // Each type constant maps to its own layout; an entity whose getItemType matches none of
        // these has no layout here.
        addItemType(HomeworkDetailEntity.TYPE_TEACHER_COMMENT, R.layout.item_homework_detail_type0);
        addItemType(HomeworkDetailEntity.TYPE_TEACHER_MESSAGE, R.layout.item_homework_detail_type1);
        addItemType(HomeworkDetailEntity.TYPE_ONLINE_HOMEWORK, R.layout.item_homework_detail_type2);
        addItemType(HomeworkDetailEntity.TYPE_OFFLINE_HOMEWORK, R.layout.item_homework_detail_type3);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkDetailEntity item) {
        helper.setText(R.id.tv_type_name, item.item_type_name);
        helper.setText(R.id.tv_content, item.content);
        switch (item.getItemType()) {
            case HomeworkDetailEntity.TYPE_TEACHER_COMMENT:
                // add_time is in seconds; times 1000 gives the milliseconds formatTime takes.
                helper.setText(R.id.tv_time, StringUtils.formatTime(item.add_time * 1000, "yyyy-MM-dd HH:mm"));
                // The speaker button shows only for a comment with a voice.
                helper.setGone(R.id.tv_audio, !TextUtils.isEmpty(item.audio_url));
                // The duration followed by a double-quote mark, e.g. 12 reads 12".
                helper.setText(R.id.tv_audio, item.audio_duration + "\"");
                helper.getView(R.id.tv_audio).setTag(item);
                helper.addOnClickListener(R.id.tv_audio);
                break;
            case HomeworkDetailEntity.TYPE_TEACHER_MESSAGE:
                helper.setText(R.id.tv_time, StringUtils.formatTime(item.add_time * 1000, "yyyy-MM-dd HH:mm"));
                break;
            case HomeworkDetailEntity.TYPE_ONLINE_HOMEWORK:
                helper.setText(R.id.tv_homework_type, item.homework_type_name);
                // score stays -1 until the item is done.
                helper.setText(R.id.tv_score, item.score < 0 ? "未完成" : item.score / 100 + "分");
                // spend_time is seconds split into minutes and remainder, e.g. 125 gives 用时2分5秒.
                // The line is empty for unfinished items.
                helper.setText(R.id.tv_spend_time, item.score < 0 ? ""
                        : String.format(Locale.CHINA, "用时%d分%d秒", item.spend_time / 60, item.spend_time % 60));
                // The button reads 去完成 for undone items and 去查看 once scored. The tag tells the
                // click handler which entity was tapped.
                helper.setText(R.id.tv_go_todo, item.score < 0 ? "去完成" : "去查看");
                helper.getView(R.id.tv_go_todo).setTag(item);
                helper.addOnClickListener(R.id.tv_go_todo);
                break;
            case HomeworkDetailEntity.TYPE_OFFLINE_HOMEWORK:
                helper.setText(R.id.tv_homework_type, item.homework_type_name);
                // As in online rows, a negative score means not yet scored; otherwise score is
                // shown divided by 100.
                helper.setText(R.id.tv_score, item.score < 0 ? "未评分" : item.score / 100 + "分");
                // Offline rows always tag the button and have no spent-time line.
                helper.getView(R.id.tv_go_todo).setTag(item);
                helper.addOnClickListener(R.id.tv_go_todo);
                break;
        }
    }
}
