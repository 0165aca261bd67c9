/*
 * Turns a three-level course catalog into a flat row list for a multi-type RecyclerView adapter
 * and binds each row. flatten walks units, then lessons, then leaves, adding a node's children
 * only when that node has if_expand 1 and marking it expanded. convert then draws each row by item
 * type 0, 1 or 2: video frame and score, expand indicator, location marker and connecting lines.
 * It reads the catalogs field, which updateCatalogs replaces along with the adapter data.
 */
package com.pelbelor.math.aphone.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.download.VideoCache;
import com.pelbelor.math.aphone.entity.task.CatalogLevel0;
import com.pelbelor.math.aphone.entity.task.CatalogLevel1;
import com.pelbelor.math.aphone.entity.task.CatalogLevelBaseEntity;
import com.pelbelor.math.aphone.entity.task.CatalogsEntity;
import com.pelbelor.math.aphone.ui.StudyAchievement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeMapHelper
{

	private static final int EXPAND_FLAG = 1;
	private KnowledgeMapAdapter adapter;
	private CatalogsEntity catalogs;


	public KnowledgeMapHelper(CatalogsEntity catalogs)
	{
		this.catalogs = catalogs;
	}

	public KnowledgeMapAdapter getAdapter()
	{
		// The adapter starts empty; updateCatalogs uses adapter directly, so getAdapter must run
		// first.
		if (adapter == null)
		{
			adapter = new KnowledgeMapAdapter(new ArrayList<MultiItemEntity>());
		}

		return adapter;
	}

	public void updateCatalogs(CatalogsEntity catalogs)
	{
		this.catalogs = catalogs;
		adapter.setNewData(flatten(catalogs));
	}

	/**
	 * Example: a unit with if_expand 1 holding lesson A (if_expand 1, leaves x, y) and lesson B
	 * (if_expand 0) becomes [unit, A, x, y, B]. Units or lessons without the flag or without
	 * children add only themselves.
	 */
	private List<MultiItemEntity> flatten(CatalogsEntity catalogs) {
		List<MultiItemEntity> tempList = new ArrayList<>();
		if (catalogs == null || catalogs.getCourse_catalog_list() == null) {
			return tempList;
		}
		for (CatalogLevel0 unit : catalogs.getCourse_catalog_list()) {
			tempList.add(unit);
			if (unit.getIf_expand() != EXPAND_FLAG || unit.getSubItems() == null) {
				continue;
			}
			unit.setExpanded(true);
			for (CatalogLevel1 lesson : unit.getSubItems()) {
				tempList.add(lesson);
				if (lesson.getIf_expand() != EXPAND_FLAG || lesson.getSubItems() == null) {
					continue;
				}
				lesson.setExpanded(true);
				if (lesson.getIf_expand() == EXPAND_FLAG) {
					tempList.addAll(lesson.getSubItems());
				}
			}
		}
		return tempList;
	}

	public class KnowledgeMapAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
	{
		public KnowledgeMapAdapter(List<MultiItemEntity> list)
		{
			super(list);
			addItemType(0, R.layout.item_knowledge_map_type0);
			addItemType(1, R.layout.item_knowledge_map_type1);
			addItemType(2, R.layout.item_knowledge_map_type2);
		}

		@Override
		protected void convert(BaseViewHolder helper, MultiItemEntity item)
		{
			// Every row item must be a CatalogLevelBaseEntity, whatever its level.
			CatalogLevelBaseEntity entity = (CatalogLevelBaseEntity) item;

			if (!TextUtils.isEmpty(entity.getVideo_url()))
			{
				// setGone(id, true) shows the view and false removes it from layout, so only rows
				// with a video URL show the video frame and score.
				helper.setGone(R.id.fl_video, true);
				helper.setGone(R.id.studyAchievement, true);
				StudyAchievement studyAchievement = helper.getView(R.id.studyAchievement);
				studyAchievement.setScore(entity.getScore());
				helper.addOnClickListener(R.id.fl_video);

				// The cached marker is shown only when the cache file for this URL already exists;
				// otherwise it is hidden but keeps its space.
				File videoFile = new File(VideoCache.getCachePath(3, 0L, entity.getVideo_url()));
				if (videoFile.exists())
				{
					helper.setVisible(R.id.iv_video_cached, true);
				}
				else
				{
					helper.setVisible(R.id.iv_video_cached, false);
				}
			}
			else
			{
				helper.setGone(R.id.fl_video, false);
				helper.setGone(R.id.studyAchievement, false);
			}

			TextView tvTitle = helper.getView(R.id.tv_title);
			// Cleared first because rows are recycled and an earlier row may have left the
			// location icon.
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			switch (item.getItemType())
			{
				case 0:
				case 1:
				{
					ImageView ivIndicator = helper.getView(R.id.iv_indicator);

					if (entity.getSubItems() != null && entity.getSubItems().size() > 0)
					{
						if (entity.isExpanded())
						{
							ivIndicator.setImageResource(R.mipmap.ic_layer0_isopen);
						}
						else
						{
							ivIndicator.setImageResource(R.mipmap.ic_layer0_isclose);
						}
					}
					else
					{
						// 无子节点
						ivIndicator.setImageResource(R.mipmap.ic_level0_course);
						// The location icon marks a childless flagged node, and only while the
						// current catalogs' study_status is above 0.
						if (entity.getIf_expand() == EXPAND_FLAG && catalogs.getStudy_status() > 0)
						{
							tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.img_location, 0);
						}
					}
					break;
				}
				case 2:
				{
					if (entity.getIf_expand() == EXPAND_FLAG && catalogs.getStudy_status() > 0)
					{
						tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.img_location, 0);
					}
				}
			}

			helper.setText(R.id.tv_title, entity.getCatalog_zh_text());

			// The first row hides its upper line and the last hides its lower one; a single row
			// takes the first branch, keeping line_down visible.
			int index = getData().indexOf(item);
			if (index == 0)
			{
				helper.setVisible(R.id.line_up, false);
				helper.setVisible(R.id.line_down, true);
			}
			else if (index == getData().size() - 1)
			{
				helper.setVisible(R.id.line_up, true);
				helper.setVisible(R.id.line_down, false);
			}
			else
			{
				helper.setVisible(R.id.line_up, true);
				helper.setVisible(R.id.line_down, true);
			}
		}
	}
}
