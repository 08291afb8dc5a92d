/*
 * Maps a course state code to the drawable resource id for its status badge. Codes 0 and 6 share
 * the same drawable, and 7 or any unlisted code gets that drawable too.
 */
package com.utils;

public class CourseStateUtil {
    //状态 0：未开始，1进行中，2待确认，3已结束, 4已评价，5已取消 6待开始 8已过期
    public static int getStateResource(int state){
        // Starts at the default, so codes with no case, such as 7, -1 or 9, return it unchanged.
        int source = R.drawable.dai_kai_shi;
        switch (state){
            case 0:
                source = R.drawable.dai_kai_shi;
                break;
            case 1:
                source = R.drawable.jin_xing_zhong;
                break;
            case 2:
                source = R.drawable.dai_que_ren;
                break;
            case 3:
                source = R.drawable.yi_jie_shu;
                break;
            case 4:
                source = R.drawable.yi_ping_jia;
                break;
            case 5:
                source = R.drawable.yi_qu_xiao;
                break;
            case 6:
                source = R.drawable.dai_kai_shi;
                break;
            case 8:
                source = R.drawable.yi_guo_qi;
                break;
        }
        return source;
    }
}
