/*
 * Creates a QuestionSelectFragment for the given question entity and returns it typed as
 * QuestionCallback.
 */
package com.pelbelor.math.aphone.util;

import com.pelbelor.math.aphone.entity.QuestionEntity;
import com.pelbelor.math.aphone.fragment.question.QuestionCallback;
import com.pelbelor.math.aphone.fragment.question.QuestionSelectFragment;

public class QuestionFragmentHelper {
    public static QuestionCallback createSelectFragment(QuestionEntity questionEntity) {
        return QuestionSelectFragment.newInstance(questionEntity);
    }

}
