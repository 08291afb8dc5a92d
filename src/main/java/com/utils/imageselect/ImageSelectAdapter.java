/*
 * Backs a GridView of picked images whose list ends with a special add entry while there is still
 * room. getView builds each cell once as a FrameLayout holding a photo and a delete icon, keeps
 * them in an ImageSelectHolder, and rebinds them when the cell is reused. The add entry shows
 * addIconResId and reports the remaining capacity when tapped. Image entries hand loading to the
 * listener and delete themselves when tapped, restoring the add entry if it was gone. The list is
 * shared by reference with the owner and changed in place, and every change is followed by
 * notifyDataSetChanged.
 */
package com.utils.imageselect;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//GridView的适配器
public class ImageSelectAdapter extends BaseAdapter{
    /**
     * At most one entry has isAddIcon set, and it is always kept last: inserts go before it and a
     * restored add entry is appended.
     */
    private LinkedList<ImageSelectBean> imageList;
    private Context context;
    /**
     * When isAddMargin is set, the holder shrinks the photo by half the delete icon's size.
     */
    private int imgWidth;//图片的宽度(像素)
    private int addIconResId;
    private int delResId;
    private int imgMaxNum;//图片的最大添加数量
    private ImageSelectView.ImageSelectViewLisenter selectViewLisenter;
    private boolean isAddMargin;//是否使用边距以让image居中显示

    public ImageSelectAdapter(Context context, LinkedList<ImageSelectBean> imageList, int imgWidth, int addIconResId, int delResId, int imgMaxNum, boolean isAddMargin){
        this.context = context;
        this.imageList = imageList;
        this.addIconResId = addIconResId;
        this.delResId = delResId;
        this.imgWidth = imgWidth;
        this.imgMaxNum = imgMaxNum;
        this.isAddMargin = isAddMargin;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int i) {
        return imageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        ImageSelectHolder holder;
        boolean recyclable;

        // A new cell stores its holder as the view tag, and a reused cell reads it back.
        if(view==null){
            //动态生成Item的布局
            FrameLayout frameLayout = new FrameLayout(context);
            holder = new ImageSelectHolder(frameLayout, context, imgWidth, delResId, isAddMargin);
            frameLayout.setTag(holder);
            view = frameLayout;
            // Passed to onSetPhotoResouce: false for a freshly built cell, true when the GridView
            // hands back a view for reuse.
            recyclable = false;
        }else{
            holder = (ImageSelectHolder)view.getTag();
            recyclable = true;
        }

        final ImageSelectBean imageSelectBean = imageList.get(index);

        //设置两图片栏的事件
        if(imageSelectBean.isAddIcon()){
            if(selectViewLisenter!=null){
                // A reused cell may have been showing a photo, so the listener cancels any load
                // aimed at this ImageView before the add icon replaces it.
                selectViewLisenter.cancleLoadImg(holder.photo);
            }

            holder.operateIcon.setVisibility(View.GONE);
            holder.photo.setImageResource(addIconResId);
            // The whole add cell acts as the button: its delete icon is hidden and its photo takes
            // the click.
            holder.photo.setClickable(true);
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectViewLisenter!=null){
                        //告诉监听器：最多还能添加几张
                        int remaining = imgMaxNum-imageList.size()+1;
                        selectViewLisenter.onAddClicked(remaining);
                    }
                }
            });
        }else{
            holder.operateIcon.setVisibility(View.VISIBLE);
            // Clears the clickability that the add cell set, because this view may have been
            // reused from an add cell.
            holder.photo.setClickable(false);

            if(selectViewLisenter!=null){
                // Loading is left entirely to the listener; without one, the cell keeps whatever
                // the ImageView showed before.
                selectViewLisenter.onSetPhotoResouce(holder.photo, imageSelectBean.getImgPath(), recyclable);
            }

            holder.operateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when the cell was bound; the notifyDataSetChanged
                    // below rebinds the visible cells with their new positions.
                    imageList.remove(index);

                    //如果没有加号就给补上
                    boolean isAddFlag = false;

                    // The add entry is missing only when the list held imgMaxNum images, and after
                    // one removal there is room again.
                    for(int i=0;i<imageList.size();i++){
                        if(imageList.get(i).isAddIcon()){
                            isAddFlag = true;

                            break;
                        }
                    }

                    if(!isAddFlag){
                        // Appended at the end so the add entry stays last.
                        imageList.add(new ImageSelectBean(true, null));
                    }

                    ImageSelectAdapter.this.notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    //添加一个图片显示
    public void addImage(String imgPath){
        // Example with imgMaxNum 9: eight images plus the add entry make size 9. The new bean goes
        // in at index 8, giving ten entries with the add entry at index 9, and the trim below
        // removes index 9, leaving nine images and no add entry.
        ImageSelectBean imageSelectBean = new ImageSelectBean(imgPath);

        //添加在加号的上一个; with the plus gone (the maximum reached) at the end, where it is trimmed
        imageList.add(imageList.getLast().isAddIcon() ? imageList.size()-1 : imageList.size(), imageSelectBean);

        //超出最大上限的部分要删除
        for(int index=imgMaxNum;index<imageList.size(); index++){
            // One added image pushes at most one entry past imgMaxNum, so a single removal is
            // enough here.
            imageList.remove(index);
        }

        ImageSelectAdapter.this.notifyDataSetChanged();
    }

    //添加图片显示
    public void addImage(List<String> imgPathList){
        // Each path is inserted before the add entry if there is one, or appended otherwise, so
        // the order of imgPathList is kept.
        for(String imgPath : imgPathList){
            //添加在加号的上一个; with the plus gone (the maximum reached) at the end, where it is trimmed
            imageList.add(imageList.getLast().isAddIcon() ? imageList.size()-1 : imageList.size(), new ImageSelectBean(imgPath));
        }

        //超出最大上限的部分要全部删除
        for(int index=imgMaxNum;index<imageList.size(); index++){
            imageList.remove(index);
            // The index stays at imgMaxNum because each removal shifts the next entry into that
            // slot. Example with imgMaxNum 9: seven images plus the add entry plus four paths give
            // twelve entries, and three removals drop the last two new images and the add entry.
            index--;
        }

        ImageSelectAdapter.this.notifyDataSetChanged();
    }

    //获取所有图片的路径
    public List<String> getImageList(){
        // Returns a new list of paths in grid order without the add entry, so it is empty when
        // nothing has been picked.
        List<String> imageSelectBeanList = new ArrayList<>();

        for(int i = 0; i < imageList.size(); i++){
            if(!imageList.get(i).isAddIcon()){
                imageSelectBeanList.add(imageList.get(i).getImgPath());
            }
        }

        return imageSelectBeanList;
    }

    public void setSelectViewLisenter(ImageSelectView.ImageSelectViewLisenter selectViewLisenter) {
        this.selectViewLisenter = selectViewLisenter;
    }

    //内部类，视图卡，防止重复生成
    public static class ImageSelectHolder{
        ImageView operateIcon;
        ImageView photo;

        /**
         * Builds the cell's two children once. With isAddMargin the icon is fixed at 20 dp and the
         * photo shrinks by half of that, anchored bottom-left with top and right margins of that
         * half. Example: a 200 px cell with a 60 px icon gives a 170 px photo and 30 px margins,
         * so the icon is centred on the photo's top-right corner.
         */
        public ImageSelectHolder(FrameLayout frameLayout, Context context, int imgWidth, int delResId, boolean isAddMargin){
            int delWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams operateParams;

            if(isAddMargin){
                operateParams = new FrameLayout.LayoutParams(delWidth, delWidth);
                imgWidth = imgWidth - delWidth/2;
            }else{
                // Without margins the icon takes its drawable's own size and overlaps the corner
                // of the full-size photo.
                operateParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(imgWidth, imgWidth);

            if(isAddMargin){
                imgParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                imgParams.topMargin = imgParams.rightMargin = delWidth / 2;
            }

            ImageView photo = new ImageView(context);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.addView(photo, imgParams);

            operateParams.gravity= Gravity.RIGHT|Gravity.TOP;

            ImageView operateIcon = new ImageView(context);
            operateIcon.setImageResource(delResId);
            frameLayout.addView(operateIcon, operateParams);

            this.operateIcon = operateIcon;
            this.photo = photo;
        }
    }
}
