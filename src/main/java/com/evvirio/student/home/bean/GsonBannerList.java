/*
 * Wraps a list of BanderInfo entries in a single bannerList field, with accessors from Lombok.
 */
package com.evvirio.student.home.bean;

import java.util.List;

import lombok.Data;

@Data
public class GsonBannerList{
    private List<BanderInfo> bannerList;

}
