/*
 * Shows a blank's answer options as a vertical list of buttons in a dialog fragment and reports
 * the tapped option. newInstance stores the BlankSelectEntity in the arguments. onCreate reads it
 * back and makes the dialog cancelable with no background dim. initView hands the entity's
 * optionList to the adapter. Each option button passes the entity and that option to the listener,
 * then closes the dialog.
 */
package com.pelbelor.math.aphone.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.entity.BlankSelectEntity;
import com.pelbelor.math.aphone.entity.OptionEntity;
import com.pelbelor.math.aphone.ui.decoration.DividerDecoration;

import java.util.List;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.DialogViewHolder;

/**
 * 选择题选项弹框
 */

public class SelectQuestionOptionDialog extends BaseFragmentDialog {


    /**
     * Argument key for the entity, which travels in the Bundle as a Serializable and is read back
     * from there on recreation.
     */
    public static final String ARG_SELECT = "SELECT";

    private BlankSelectEntity blankSelectEntity;


    /**
     * Held only in memory, unlike the entity kept in the arguments.
     */
    private OnOptionSelectListener listener;


    public static SelectQuestionOptionDialog newInstance(BlankSelectEntity entity) {
        SelectQuestionOptionDialog dialog = new SelectQuestionOptionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SELECT, entity);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blankSelectEntity = (BlankSelectEntity) getArguments().getSerializable(ARG_SELECT);
        setCancelable(true);
        setOutsideCancelable(true);
        setDimAmount(0f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_question_option;
    }

    @Override
    public void initView(DialogViewHolder holder, BaseFragmentDialog dialog) {
        RecyclerView rvOption = (RecyclerView) holder.getView(R.id.rv_option);
        rvOption.setLayoutManager(new LinearLayoutManager(getContext()));
        // A transparent divider of size 20 spaces the option buttons apart.
        rvOption.addItemDecoration(new DividerDecoration(getContext(), R.color.transparent, 20));
        rvOption.setAdapter(new OptionAdapter(blankSelectEntity.optionList));
    }


    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }


    public interface OnOptionSelectListener {
        void onOptionSelected(BlankSelectEntity blankSelectEntity, OptionEntity optionEntity);
    }

    private class OptionAdapter extends BaseQuickAdapter<OptionEntity, BaseViewHolder> {


        OptionAdapter(@Nullable List<OptionEntity> data) {
            super(R.layout.item_select_option, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final OptionEntity item) {
            helper.setText(R.id.btn_option, item.label);
            helper.getView(R.id.btn_option).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses only after a listener has received the choice. With none set, the
                    // tap is ignored and the dialog stays open.
                    if (listener != null) {
                        listener.onOptionSelected(blankSelectEntity, item);
                        dismiss();
                    }
                }
            });
        }
    }
}
