/*
 * Wraps the list of ResultBean exam results that ResultListAdapter shows as score rows; the list
 * is null until it is set.
 */
package com.evvirio.student.school.bean;

import java.util.List;

/**
 * @explain：考试结果列表
 */
public class GsonTestListInfo {

    private List<ResultBean> performanceList;

    public List<ResultBean> getPerformanceList() {
        return performanceList;
    }

    public void setPerformanceList(List<ResultBean> performanceList) {
        this.performanceList = performanceList;
    }


}
