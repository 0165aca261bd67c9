/*
 * Pages one fragment per question, created through QuestionFragmentHelper, and tracks the page
 * ViewPager reports as primary so callers can reach it through QuestionCallback.
 */
package com.pelbelor.math.aphone.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelbelor.math.aphone.entity.QuestionEntity;
import com.pelbelor.math.aphone.fragment.question.QuestionCallback;
import com.pelbelor.math.aphone.util.QuestionFragmentHelper;

import java.util.List;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter
{
	private List<QuestionEntity> questions;
	private QuestionCallback currentFragment;

	/**
	 * ViewPager calls this for the current page, so every fragment from getItem must implement
	 * QuestionCallback or the cast fails; until the first call, currentFragment is null.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		super.setPrimaryItem(container, position, object);
		currentFragment = (QuestionCallback) object;
	}

	public QuestionPagerAdapter(FragmentManager fm, List<QuestionEntity> questions)
	{
		super(fm);
		this.questions = questions;
	}

	@NonNull
	public QuestionCallback getCurrentFragment()
	{
		return currentFragment;
	}

	@Override
	public Fragment getItem(int position)
	{
		return (Fragment) QuestionFragmentHelper.createSelectFragment(getQuestion(position));
	}

	public QuestionEntity getQuestion(int position)
	{
		// A position at or past the end, or a null list, yields null instead of throwing.
		if (questions != null && questions.size() > position)
		{
			return questions.get(position);
		}
		return null;
	}

	public List<QuestionEntity> getQuestions()
	{
		return questions;
	}

	@Override
	public int getCount()
	{
		return questions == null ? 0 : questions.size();
	}
}
