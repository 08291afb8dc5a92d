/*
 * Wraps a list of static nested beans, each carrying one content string, with Lombok-generated
 * accessors.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

/**
 * 首页轮播bean
 */
@Data
public class HomeVerticalBanner {

    private List<CarouselContentListBean> carouselContentList;

    @Data
    public static class CarouselContentListBean {

        private String content;
    }
}
