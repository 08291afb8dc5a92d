/*
 * Composite widget that reads the ImageSelect XML attributes, then hosts a NoScrollGridView whose
 * ImageSelectAdapter holds the picked images and the add entry. Cell width is first computed from
 * the screen width. On the grid's first size change, the adapter is rebuilt with a fresh list and
 * with the width from the grid's own measured size, so images added before then are not carried
 * over. The listener is passed on to whichever adapter is current, and calls to add or read images
 * go straight to that adapter.
 */
package com.utils.imageselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.utils.R;

import java.util.LinkedList;
import java.util.List;

//图片选择的组件（外部类与内部类）
public class ImageSelectView extends LinearLayout implements NoScrollGridView.NoScrollGridViewLisenter{
    //显示数据
    private Context context;
    private int columnNum;//列数
    private int horizontalSpacing;//横向间隔
    private int verticalSpacing;//纵向间隔
    private int addIconResouceId;//添加图标
    private int deleteIconResouceId;//删除图标
    private int imgMaxNum;//最大数量
    private boolean isCenterImage;//图片居中显示

    //事件监听器
    private ImageSelectViewLisenter viewLisenter;

    //GridView对象
    private ImageSelectAdapter gridViewAdapter;
    private NoScrollGridView noScrollGridView;

    /**
     * Makes onControlSizeChange act only once; later size changes keep the current adapter and its
     * cell width.
     */
    private boolean isFirstInit = true;//是否是第一次Init

    public ImageSelectView(Context context, @Nullable AttributeSet attrs ){
        super(context, attrs);

        this.context = context;

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        //设置属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageSelect);

        // Defaults are 4 columns, no spacing, the bundled add and delete drawables, and at most 9
        // images.
        this.columnNum = typedArray.getInteger(R.styleable.ImageSelect_is_column_num, 4);
        this.horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.ImageSelect_is_horizontal_spacing, 0);
        this.verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.ImageSelect_is_vertical_spacing, 0);
        this.addIconResouceId = typedArray.getResourceId(R.styleable.ImageSelect_is_add_icon, R.drawable.image_select_add);
        this.deleteIconResouceId = typedArray.getResourceId(R.styleable.ImageSelect_is_delete_icon, R.drawable.image_select_del);
        this.imgMaxNum = typedArray.getInteger(R.styleable.ImageSelect_is_img_max_num, 9);

        // isCenterImage keeps its field default of false when the attribute is absent.
        if(typedArray.hasValue(R.styleable.ImageSelect_is_center_image)){
            this.isCenterImage = typedArray.getBoolean(R.styleable.ImageSelect_is_center_image, false);
        }

        //初始化GridView和Adapter
        noScrollGridView = new NoScrollGridView(context, this);
        // The grid was built with this view as its size listener, so its first onSizeChanged calls
        // onControlSizeChange.
        noScrollGridView.setNumColumns(columnNum);
        noScrollGridView.setHorizontalSpacing(horizontalSpacing);
        noScrollGridView.setVerticalSpacing(verticalSpacing);

        //根据屏幕宽度，计算出适配器大小
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        //初始化数据源
        LinkedList<ImageSelectBean> imageList = new LinkedList<>();
        // The list starts with only the add entry, so an empty widget shows one add cell.
        imageList.add(new ImageSelectBean(true, null));

        // Example: a 1080 px screen with 4 columns and 10 px spacing gives (1080 - 30) / 4 = 262
        // px per cell, since integer division drops the remainder.
        int gridItemWidth = (dm.widthPixels - horizontalSpacing*(columnNum-1)) / columnNum;
        gridViewAdapter = new ImageSelectAdapter(context, imageList, gridItemWidth, addIconResouceId, deleteIconResouceId, imgMaxNum, isCenterImage);

        // viewLisenter is still null during construction, so the listener reaches the adapter
        // later through setSelectViewLisenter.
        gridViewAdapter.setSelectViewLisenter(viewLisenter);
        noScrollGridView.setAdapter(gridViewAdapter);

        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.addView(noScrollGridView, params);

        //回收TypedArray
        typedArray.recycle();
    }

    //设置事件监听器
    public void setSelectViewLisenter(ImageSelectViewLisenter viewLisenter){
        // Kept in the field as well, so an adapter rebuilt in onControlSizeChange gets the same
        // listener.
        this.viewLisenter = viewLisenter;

        if(gridViewAdapter!=null){
            gridViewAdapter.setSelectViewLisenter(viewLisenter);
        }
    }

    //添加一张图片
    public void addImage(String imgPath){
        gridViewAdapter.addImage(imgPath);
    }

    public void addImage(List<String> pathList){
        gridViewAdapter.addImage(pathList);
    }

    //获取所有图片的地址
    public List<String> getImageList(){
        return gridViewAdapter.getImageList();
    }

    @Override
    public void onControlSizeChange(int widthPix) {
        if(isFirstInit){
            isFirstInit = false;
        }else{
            return;
        }

        // Same formula as in initView but using the grid's real width; for example, 1000 px with 3
        // columns and 20 px spacing gives (1000 - 40) / 3 = 320 px.
        int gridItemWidth = (widthPix - horizontalSpacing*(columnNum-1)) / columnNum;

        //初始化数据源
        LinkedList<ImageSelectBean> imageList = new LinkedList<ImageSelectBean>();
        imageList.add(new ImageSelectBean(true, null));

        gridViewAdapter = new ImageSelectAdapter(context, imageList, gridItemWidth, addIconResouceId, deleteIconResouceId, imgMaxNum, isCenterImage);
        noScrollGridView.setAdapter(gridViewAdapter);

        // The new adapter starts without a listener, so the stored one is attached again.
        gridViewAdapter.setSelectViewLisenter(viewLisenter);
        gridViewAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickLisenter(AdapterView.OnItemClickListener itemClickLisenter){
        noScrollGridView.setOnItemClickListener(itemClickLisenter);
    }

    public GridView getGridViewChild(){
        return noScrollGridView;
    }

    //外部接口
    public interface ImageSelectViewLisenter{
        //返回GridView图片View
        void onSetPhotoResouce(ImageView imgView, String imgPath, boolean isRecyclable);

        //点击添加后事件，获取要添加的数量
        void onAddClicked(int canAddNum);

        //加载图片被取消时需要调用此方法,用于回收ImageView对象
        void cancleLoadImg(ImageView imgView);
    }
}
