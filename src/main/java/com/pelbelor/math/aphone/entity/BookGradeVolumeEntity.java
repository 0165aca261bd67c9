/*
 * Groups a business id and name with a list of grade and volume entries that each carry a status;
 * GradeInfo.getGradeName turns one entry into a display label, but only when that entry's status
 * is 1.
 */
package com.pelbelor.math.aphone.entity;

import java.util.List;

public class BookGradeVolumeEntity {

    /**
     * business_id : 1
     * business_name : 同步教材
     * grade_list : [{"grade_id":1,"volume":1,"status":1},{"grade_id":1,"volume":2,"status":1},{"grade_id":2,"volume":1,"status":0},{"grade_id":2,"volume":2,"status":2},{"grade_id":3,"volume":1,"status":2},{"grade_id":3,"volume":2,"status":2},{"grade_id":4,"volume":2,"status":2},{"grade_id":4,"volume":1,"status":2}]
     */

    public int business_id;
    public String business_name;

    public List<GradeInfo> grade_list;

    public static class GradeInfo {
        /**
         * grade_id : 1
         * volume : 1
         * status : 1
         */

        public int grade_id;
        public int volume;
        public int status;//1：正常使用，2： 加载中，-1:登陆后加载教材版本失败
        /**
         * Builds the label by appending a grade name and then a volume half to an empty string.
         * Any status other than 1 returns the empty string, so grade 2, volume 2, status 2 gives
         * "".
         */
        public String getGradeName(){
            String gradeNameStr = "";
            if(status == 1){
                // Only grade ids 1 to 9 add a grade name; any other id leaves the label with just
                // the volume part.
                switch (grade_id){
                    case 1:
                        gradeNameStr += "一年级";
                        break;
                    case 2:
                        gradeNameStr += "二年级";
                        break;
                    case 3:
                        gradeNameStr += "三年级";
                        break;
                    case 4:
                        gradeNameStr += "四年级";
                        break;
                    case 5:
                        gradeNameStr += "五年级";
                        break;
                    case 6:
                        gradeNameStr += "六年级";
                        break;
                    case 7:
                        gradeNameStr += "七年级";
                        break;
                    case 8:
                        gradeNameStr += "八年级";
                        break;
                    case 9:
                        gradeNameStr += "九年级";
                        break;
                }

                // Volume 1 maps to 上册 and every other value to 下册, so grade 3 with volume 2 gives
                // 三年级下册.
                gradeNameStr += volume == 1 ? "上册" : "下册";
            }
            return gradeNameStr;
        }
    }
}
