/*
 * One grid entry: either an image path, or the add placeholder when isAddIcon is true.
 * ImageSelectAdapter creates the placeholder with a null path and leaves it out of getImageList.
 */
package com.utils.imageselect;

//图片对象信息
public class ImageSelectBean {
    private boolean isAddIcon = false;//是否为加号图标
    private String imgPath;//图片路径

    public ImageSelectBean(String imgPath){
        this.imgPath = imgPath;
    }

    public ImageSelectBean(boolean isAddIcon, String imgPath){
        this.isAddIcon = isAddIcon;
        this.imgPath = imgPath;
    }

    public boolean isAddIcon() {
        return isAddIcon;
    }

    public void setAddIcon(boolean addIcon) {
        isAddIcon = addIcon;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
