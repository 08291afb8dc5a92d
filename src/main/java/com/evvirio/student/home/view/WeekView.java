/*
 * Draws a vertically scrollable weekly timetable: a header row of seven days, a left column of
 * hour labels, and a grid of square cells in which practice slots and locally added bookings are
 * painted. setData supplies the slots, keyed by weekday with Monday as 1, and drawContent reads
 * them again on every draw. The gesture listener and computeScroll write the shared scrollOffset,
 * which drawContent clamps before using it. A confirmed tap inside the grid records the selected
 * column, hour and date. If it hits an open slot that has not passed, it reports the date and slot
 * id through OnTimeClickListener. setNoChooseTeacher and addCoachBooking read that recorded
 * selection, so they need a prior tap, and they append a YueKeBean to yuYueTimeInfo.
 */
package com.evvirio.student.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;
import android.widget.Toast;

import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.PractiseTimeBean;
import com.evvirio.student.home.bean.YuYueTimeInfo;
import com.evvirio.student.home.bean.YueKeBean;
import com.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可以滑动的课程表布局
 */

public class WeekView extends View {


    //上下文环境
    private Context context;

    //手势处理类
    private GestureDetectorCompat gestureDetector;

    //滚动到底部能弹性滚动
    private OverScroller scroller;

    //每个cell的宽度
    private int dayColumnWidth;

    //时间文字高度的一半，作为垂直方向的偏移
    private int rowOffset;

    //左右的间隔
    private int sidePadding;

    //每个单元格的分割线的高度,每个文字之间的间隔
    private int lineWidth;

    //顶部和底部每一行文字的高度
    private int weekTextHeight, timeLabelHeight;

    //顶部和底部每一行文字的宽度
    private int weekTextWidth, timeLabelWidth;

    //顶部日期的文字宽度和高度
    private int dateTextHeight, dateTextWidth;

    //待调规文字的宽度和高度
    private int waitingTextWidth, waitingTextHeight;

    //每一天可以预约的最大次数
    private int maxBookingsPerDay;

    //不同类型的Paint初始化
    private Paint weekTextPaint, dateTextPaint, labelPaint, checkPaint,bookedCountPaint;

    /**
     * Paints for open slots (white), server slots with a named teacher (solid green) and locally
     * added practice demands (translucent orange).
     */
    private Paint whitePaint, greenPaint, pendingPaint;

    /**
     * gridPaint strokes the cell borders lineWidth pixels wide.
     */
    private Paint gridPaint, backgroundPaint;

    /**
     * bookedPaint fills locally added bookings that name a teacher; waitingPaint fills server
     * slots whose show name is 待调剂.
     */
    private Paint bookedPaint, waitingPaint;

    //红色，黄色，绿色的Paint
    private Paint fullPaint, freePaint, partialPaint;

    private List<Calendar> weekCalendars;

    //7天的星期文字
    private List<String> weekLabels;

    /**
     * MM-dd strings for the seven days starting today, index-aligned with weekLabels so that the
     * header draws label i above date i.
     */
    private List<String> weekDateStrings;

    /**
     * When true, the header shows the fixed names from R.array.weekText and practiseTimeMap keys
     * are used directly as column numbers. When false, the first column is today and keys are
     * matched to columns through weekLabels.
     */
    private boolean isWeekTextMode;

    /**
     * Receives the date and slot id of a tapped open cell; while null, taps still record the
     * selection but report nothing.
     */
    private OnTimeClickListener timeClickListener;

    /**
     * Vertical scroll in pixels, added to every grid and hour-label y coordinate. drawContent
     * clamps it between getHeight() - 25 * dayColumnWidth - timeLabelHeight and 0, so it is zero
     * or negative when drawn.
     */
    private float scrollOffset;

    /**
     * Rows to scroll by on the next draw, applied there because the row height is only known once
     * the view has a width; -1 means nothing pending. It starts at 0, so the first draw sets
     * scrollOffset to 0.
     */
    private int pendingScrollDay;

    /**
     * Bookings added by setNoChooseTeacher and addCoachBooking, grouped per yyyy-MM-dd date and
     * painted over the server slots.
     */
    private YuYueTimeInfo yuYueTimeInfo;

    /**
     * Pixel position of the last tap that landed inside the grid.
     */
    private int touchX, touchY;

    //标识当前选中格子是星期几
    private int selectedWeekday;

    /**
     * Midnight of the tapped day plus the tapped hour; only handleSingleTap sets it, and both
     * booking methods format it as yyyy-MM-dd.
     */
    private Calendar selectedDate;

    /**
     * Zero-based column of the last grid tap, stored as the day of each new YueKeBean. drawContent
     * uses it without the +1 that server slots get.
     */
    private int selectedDayIndex;

    /**
     * Zero-based row of the last grid tap, compared with PractiseTimeBean.getHouIndex().
     */
    private int selectedHourIndex;

    /**
     * Slots from setData, keyed 1 (Monday) to 7 (Sunday) as toWeekIndex produces. setData stores
     * the caller's map itself, so removals there change the caller's lists.
     */
    private Map<Integer, List<PractiseTimeBean>> practiseTimeMap;

    //转化为星期日期的Map
    private Map<Integer, String> dateStringByWeekday;

    //每天被预约的次数的集合
    private Map<String, Integer> dailyBookingCounts;

    //判断当前教练是否被选中
    private String coachFilter ;

    //是否显示已约人数的标识
    private boolean showBookedCount;

    /**
     * Two-argument constructor used when inflating from layout XML. The collections are created
     * before initViews because initViews fills weekLabels, weekDateStrings and
     * dateStringByWeekday.
     */
    public WeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        weekCalendars = new ArrayList<>();
        weekLabels = new ArrayList<>();
        weekDateStrings = new ArrayList<>();
        isWeekTextMode = false;
        practiseTimeMap = new HashMap<>();
        dateStringByWeekday = new HashMap<>();
        dailyBookingCounts = new HashMap<>();
        coachFilter = "";
        this.context = context;
        initViews();
    }

    /**
     * 初始化画笔
     */
    private void initViews() {
        // gestureListener is a field initializer, and field initializers run before the
        // constructor body calls initViews, so it is already set here.
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
        // Fling positions come from this scroller; computeScroll copies its current Y into
        // scrollOffset each frame.
        scroller = new OverScroller(context, new FastOutLinearInInterpolator());

        //单位转换
        lineWidth = DensityUtil.dp2px(context, 1.0F);
        // Padding used left of the hour labels, between them and the grid, and right of the grid,
        // which is why the cell width calculation subtracts it three times.
        sidePadding = DensityUtil.dp2px(context, 12.0F);
        //白色矩形的Paint
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        //星期Text的Paint
        weekTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekTextPaint.setTextSize(DensityUtil.sp2px(context, 12.0F));
        weekTextPaint.setColor(Color.parseColor("#999999"));
        //获取每个文字的宽度和高度
        Rect rect = new Rect();
        //日期PaintText,12个sp
        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setTextSize(DensityUtil.sp2px(context, 12.0F));
        dateTextPaint.setColor(Color.parseColor("#666666"));
        //获取日期Text的宽度和高度
        dateTextPaint.getTextBounds("05-20", 0, "05-20".length(), rect);
        // Measured on a sample date so that header dates can be centered. Every getTextBounds call
        // overwrites the same rect, so each width and height is read right after its own
        // measurement.
        dateTextWidth = rect.width();
        dateTextHeight = rect.height();
        //获取星期Text的宽度和高度
        weekTextPaint.getTextBounds("四", 0, "四".length(), rect);
        weekTextWidth = rect.width();
        weekTextHeight = rect.height();
        //获取时间Text的宽度和高度
        weekTextPaint.getTextBounds("00:00", 0, "00:00".length(), rect);
        timeLabelWidth = rect.width();
        timeLabelHeight = rect.height();
        //时间文字高度的一半
        rowOffset = timeLabelHeight / 2;
        //对钩的Paint
        checkPaint = new Paint();
        //满课的Paint,红色
        fullPaint = new Paint();
        fullPaint.setColor(Color.parseColor("#FFE0E0"));
        //空课的Paint,绿色
        freePaint = new Paint();
        freePaint.setColor(Color.parseColor("#ECFBEA"));
        //部分已预约的Paint，黄色
        partialPaint = new Paint();
        partialPaint.setColor(Color.parseColor("#FFF4E0"));
        //有过预约过的Paint，灰色
        bookedCountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bookedCountPaint.setTextSize(DensityUtil.sp2px(context, 12.0F));
        bookedCountPaint.setColor(Color.parseColor("#999999"));
        //格子的画笔，实心的矩形边框
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(lineWidth);
        gridPaint.setColor(Color.parseColor("#CCCCCC"));
        //背景Paint
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#EEEEEE"));
        //绿矩形背景
        bookedPaint = new Paint();
        bookedPaint.setColor(Color.parseColor("#C660DD54"));
        //暖黄色的矩形背景
        waitingPaint = new Paint();
        waitingPaint.setColor(Color.parseColor("#FFCB66"));
        //暖橙色的矩形背景
        pendingPaint = new Paint();
        pendingPaint.setColor(Color.parseColor("#C6FFCB66"));
        //文字的Paint
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(DensityUtil.sp2px(context, 12.0F));
        labelPaint.setColor(Color.WHITE);
        //获取文字的宽度和高度
        labelPaint.getTextBounds("待调剂", 0, "待调剂".length(), rect);
        // Size of 待调剂, used in drawContent to center that label inside one cell.
        waitingTextWidth = rect.width();
        waitingTextHeight = rect.height();
        //标准绿色的Paint，60DD54
        greenPaint = new Paint();
        greenPaint.setColor(Color.parseColor("#60DD54"));
        //日历
        Calendar calendar = Calendar.getInstance();
        //时间格式
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        // yyyy-MM-dd is the date format that handleSingleTap and the booking methods also use.
        SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Builds the seven days starting today: the first pass keeps today, and each later pass
        // moves one day forward. For example, if today is Wednesday the labels become 今天, 四, 五, 六,
        // 日, 一, 二.
        for (int i = 0; i < 7; i++) {
            if (i != 0) {
                calendar.add(Calendar.DATE, 1);
            }
            //获取星期的Int值
            int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
            //第一天显示今天，其余显示星期
            if (i == 0) {
                weekLabels.add("今天");
            } else {
                weekLabels.add(getChineseWeekdaySunday(weekIndex));
            }
            //获取年月日的日期以及星期数
            weekDateStrings.add(format.format(calendar.getTime()));
            // Keyed by the Monday-based weekday, so a practiseTimeMap key gives the date on which
            // that weekday falls within the coming seven days.
            dateStringByWeekday.put(toWeekIndex(weekIndex), weekFormat.format(calendar.getTime()));
        }
        //约课信息数据集,做选中格子的标记
        yuYueTimeInfo = new YuYueTimeInfo();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    /**
     * 画各种表格内容的具体实现
     * @param canvas 画布
     */
    private void drawContent(Canvas canvas) {
        //初始化Canvas参数
        canvas.drawColor(Color.WHITE);
        //view的宽度减去时间列的宽度、三个间隔和分割线的宽度，除以7，得到每个cell的宽度
        dayColumnWidth = (getWidth() - sidePadding * 3 - timeLabelWidth - lineWidth) / 7;
        //如果选中的当前天不为-1他就会偏移量等于滑动出去的宽度
        if (pendingScrollDay != -1) {
            // dayColumnWidth is used both as cell width and as row height, so cells are square.
            // For example, a width of 1080 with sidePadding 36, timeLabelWidth 90 and lineWidth 3
            // gives (1080 - 108 - 90 - 3) / 7 = 125. With pendingScrollDay 8, scrollOffset becomes
            // -1000, which is eight rows up.
            scrollOffset = 0 - pendingScrollDay * dayColumnWidth;
            // Cleared so that later draws keep the user's own scroll position.
            pendingScrollDay = -1;
        }
        //星期文字在格子中的水平偏移量
        int todayLeft = (dayColumnWidth - weekTextWidth) / 2;
        //计算垂直方向文字的偏移量，如果是共同的文字那么就等于（单个格子的宽度-文字的高度）/ 2
        int todayTop = isWeekTextMode ? (dayColumnWidth - weekTextHeight) / 2 :
                //否则星期和日期两行文字，行间距设为3dp
                (dayColumnWidth - weekTextHeight - dateTextHeight - DensityUtil.dp2px(context, 3.0F)) / 2;
        //日期的偏移量
        int beginLeft = (dayColumnWidth - dateTextWidth) / 2;
        //视图的起始点，初值左右的间隔，加时间的长度
        int startPosition = timeLabelWidth + sidePadding * 2;
        //起始X坐标
        float xStart = startPosition;
        //设置为第一行的坐标画背景
        canvas.clipRect(xStart, dayColumnWidth + rowOffset,
                getWidth() - sidePadding - lineWidth, getHeight() - rowOffset, Region.Op.REPLACE);
        //背景是灰色
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        //截取第一行画星期和日期
        canvas.clipRect(0, 0, getWidth(), dayColumnWidth, Region.Op.REPLACE);
        //如果是星期的模式的话
        if (isWeekTextMode) {
            //从res拿到数据
            String[] weekTexts = getResources().getStringArray(R.array.weekText);
            //遍历画星期
            for (int i = 0; i < weekTexts.length; i++) {
                //左侧文字的距离，所有文字都一样
                canvas.drawText(weekTexts[i],
                        //画的格子个数乘各自的宽度加上文字的偏移量（左右居中）+距离左边的偏移距离
                        dayColumnWidth * i + startPosition + todayLeft,
                        //竖直方向的起点
                        weekTextHeight + todayTop, weekTextPaint);
            }
        } else {
            // 今天 has two characters, while the other labels are single characters centered with
            // weekTextWidth, so it gets its own centering offset.
            Rect bounds = new Rect();
            weekTextPaint.getTextBounds("今天", 0, "今天".length(), bounds);
            //"今天"的偏移量，居中
            int todayTextLeft = (dayColumnWidth - bounds.width()) / 2;
            for (int i = 0; i < weekLabels.size(); i++) {
                if (i == 0) {
                    canvas.drawText(weekLabels.get(i),
                            dayColumnWidth * i + startPosition + todayTextLeft, weekTextHeight + todayTop,
                            weekTextPaint);
                } else {
                    canvas.drawText(weekLabels.get(i),
                            dayColumnWidth * i + startPosition + todayLeft, weekTextHeight + todayTop,
                            weekTextPaint);
                }
                // The date sits on a second line, with its baseline dateTextHeight plus 9dp below
                // the weekday baseline.
                canvas.drawText(weekDateStrings.get(i),
                        dayColumnWidth * i + startPosition + beginLeft,
                        weekTextHeight + todayTop + dateTextHeight + DensityUtil.dp2px(context, 9.0F),
                        dateTextPaint);
            }
        }
        //裁剪画布,只画第一列的时间
        canvas.clipRect(0, dayColumnWidth, xStart, getHeight(), Region.Op.REPLACE);
        // Each clipRect above and below uses Region.Op.REPLACE, so it discards the previous clip;
        // every section is confined only to its own rectangle, in the order drawn.
        String[] hourTexts = getResources().getStringArray(R.array.hourText);
        //限制垂直滑动的范围
        if (scrollOffset > 0) {
            // The upper bound 0 keeps the first hour row from moving down past the header.
            scrollOffset = 0;
        } else if (scrollOffset < getHeight() - dayColumnWidth * 25 - timeLabelHeight) {
            // The lower bound keeps the last row at the bottom of the view. For example, height
            // 1500, width 125 and timeLabelHeight 30 give 1500 - 3125 - 30 = -1655.
            scrollOffset = getHeight() - dayColumnWidth * 25 - timeLabelHeight;
        }
        for (int i = 0; i < hourTexts.length; i++) {
            // The label's top is at the line's row, and rowOffset is half the label height, so
            // horizontal line i passes through the vertical middle of hour label i.
            float startY = dayColumnWidth * (i + 1) + timeLabelHeight + scrollOffset;
            canvas.drawText(hourTexts[i], sidePadding, startY, weekTextPaint);
        }
        //裁剪出第一列右侧的表格区域
        canvas.clipRect(xStart, dayColumnWidth + rowOffset, getWidth(), getHeight() - rowOffset, Region.Op.REPLACE);
        //画水平方向的分割线,画25次，随垂直滑动偏移
        for (int i = 0; i < 25; i++) {
            canvas.drawLine(
                    xStart,
                    //第一列开始迭代
                    dayColumnWidth * (i + 1) + rowOffset + scrollOffset,
                    dayColumnWidth * 7 + startPosition,
                    dayColumnWidth * (i + 1) + rowOffset + scrollOffset,
                    gridPaint);
        }

        //画垂直方向的分割线，画8次
        for (int i = 0; i < 8; i++) {
            // 8 lines bound the 7 columns. They ignore scrollOffset because columns do not move
            // vertically.
            canvas.drawLine(
                    //x从左到右开始
                    dayColumnWidth * i + startPosition,
                    dayColumnWidth + rowOffset,
                    dayColumnWidth * i + startPosition,
                    getHeight(),
                    gridPaint);
        }
        //画待调规矩形，以及矩形中的文字
        //文字相对于矩形框的偏移量
        int waitingTop = (dayColumnWidth - waitingTextHeight) / 2;
        // Offsets that center the 待调剂 text inside one cell.
        int waitingLeft = (dayColumnWidth - waitingTextWidth) / 2;
        //遍历要显示的姓名，转换为下标显示准备画矩形
        //key为星期（周一为1）
        for (Map.Entry<Integer, List<PractiseTimeBean>> entry : practiseTimeMap.entrySet()) {
            // Resolves the 1-based column for this weekday key.
            int day;
            if (!isWeekTextMode) {
                day = 0;
                // For example, if today is Wednesday, key 5 maps to 五, which sits at index 2 of
                // weekLabels, giving column 3.
                String week = getChineseWeekdayMonday(entry.getKey());
                for (int i = 0; i < weekLabels.size(); i++) {
                    if (weekLabels.get(i).equals(week)) {
                        day = i + 1;
                        break;
                    }
                }
                // Today's weekday never matches, because index 0 holds 今天. An unmatched key
                // therefore falls into column 1, today's column.
                if (day == 0) {
                    day = 1;
                }
            } else {
                // In week-text mode the columns run Monday to Sunday, so key 1 is column 1.
                day = entry.getKey();
            }

            for (PractiseTimeBean practiseTimeBean : entry.getValue()) {
                // Type 1 is an open slot, painted white over the grey background. Each cell
                // rectangle spans row HouIndex and is inset by lineWidth at the top and left, so
                // the grid lines stay visible.
                if (practiseTimeBean.getType() == 1) {
                    //可预约的时间段
                    //画白色的实心矩形,距离frame的左侧是单元格的宽度乘day，加上行数，加frame左侧的偏移量，
                    canvas.drawRect(xStart + lineWidth + dayColumnWidth * (day - 1),
                            dayColumnWidth + rowOffset + scrollOffset + lineWidth + dayColumnWidth * practiseTimeBean.getHouIndex(),
                            dayColumnWidth * day + startPosition,
                            dayColumnWidth * (practiseTimeBean.getHouIndex() + 2) + rowOffset + scrollOffset, whitePaint);
                } else {
                    if (showBookedCount) {
                        //如果已经预约，区分3中颜色
                        Paint markPaint;
                        // The booked ratio picks the color. For example, 0.3 uses freePaint, 0.6
                        // uses partialPaint, and 0.8 or more uses fullPaint.
                        double p = practiseTimeBean.getScale();
                        //根据预约比例来设置不同的颜色Paint
                        if (p < 0.5) {
                            //空课Paint
                            markPaint = freePaint;
                        } else if (p >= 0.5 && p < 0.8) {
                            //部分预约
                            markPaint = partialPaint;
                        } else {
                            //已约
                            markPaint = fullPaint;
                        }
                        //画已预约的矩形
                        canvas.drawRect(xStart + lineWidth + dayColumnWidth * (day - 1),
                                dayColumnWidth + rowOffset + scrollOffset + lineWidth + dayColumnWidth * practiseTimeBean.getHouIndex(),
                                dayColumnWidth * day + startPosition,
                                dayColumnWidth * (practiseTimeBean.getHouIndex() + 2) + rowOffset + scrollOffset,
                                markPaint);
                        //创建一个矩形处理Text
                        Rect rect = new Rect();
                        // The count text is measured so that it can be centered in the cell.
                        String countText = "已约" + practiseTimeBean.getPeopleNumber() + "人";
                        labelPaint.getTextBounds(countText, 0, countText.length(), rect);
                        //算出文字在矩形中的偏移量
                        int countLeft = (dayColumnWidth - rect.width()) / 2;
                        int countTop = (dayColumnWidth - rect.height()) / 2;
                        //用已经预约的灰色的Paint来画
                        canvas.drawText(countText, dayColumnWidth * (day - 1) + startPosition + countLeft,
                                dayColumnWidth + rowOffset + scrollOffset + dayColumnWidth * practiseTimeBean.getHouIndex()
                                        + countTop + rect.height(),
                                bookedCountPaint);
                    }else {
                        //待调剂的画黄色矩形，其余画绿色矩形
                        if (practiseTimeBean.getShowName().equals("待调剂")) {
                            // A server slot whose show name is 待调剂 gets the warm yellow fill and
                            // the fixed centered label.
                            canvas.drawRect(xStart + lineWidth + dayColumnWidth * (day - 1),
                                    dayColumnWidth + rowOffset + scrollOffset + lineWidth + dayColumnWidth * practiseTimeBean.getHouIndex(),
                                    dayColumnWidth * day + startPosition,
                                    dayColumnWidth * (practiseTimeBean.getHouIndex() + 2) + rowOffset + scrollOffset, waitingPaint);
                            //画待调规白色字体
                            canvas.drawText("待调剂", dayColumnWidth * (day - 1) + startPosition + waitingLeft,
                                    dayColumnWidth + rowOffset + scrollOffset + dayColumnWidth * practiseTimeBean.getHouIndex() + waitingTextHeight + waitingTop, labelPaint);
                        } else {
                            // Any other show name gets the green fill, then either a check mark or
                            // the name.
                            canvas.drawRect(xStart + lineWidth + dayColumnWidth * (day - 1),
                                    dayColumnWidth + rowOffset + scrollOffset + lineWidth + dayColumnWidth * practiseTimeBean.getHouIndex(),
                                    dayColumnWidth * day + startPosition,
                                    dayColumnWidth * (practiseTimeBean.getHouIndex() + 2) + rowOffset + scrollOffset, greenPaint);
                            //选中的教练画对钩
                            if (!coachFilter.isEmpty() && practiseTimeBean.getShowName().equals(coachFilter)) {
                                // The check mark appears only when coachFilter is non-empty and
                                // equals this slot's name. The bitmap is decoded on every draw
                                // that shows it.
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dui_gou);
                                int checkLeft = (dayColumnWidth - bitmap.getWidth()) / 2;
                                int checkTop = (dayColumnWidth - bitmap.getHeight()) / 2;
                                // The mark is centered horizontally. Vertically it is placed from
                                // the row top without rowOffset, plus 10 pixels.
                                canvas.drawBitmap(bitmap, dayColumnWidth * (day - 1) + startPosition + checkLeft,
                                        dayColumnWidth + scrollOffset + dayColumnWidth * practiseTimeBean.getHouIndex() + checkTop + 10, checkPaint);
                            } else {
                                // The name is measured and centered in the cell, in white.
                                Rect rect = new Rect();
                                labelPaint.getTextBounds(practiseTimeBean.getShowName(), 0, practiseTimeBean.getShowName().length(), rect);
                                int nameLeft = (dayColumnWidth - rect.width()) / 2;
                                int nameTop = (dayColumnWidth - rect.height()) / 2;
                                //画老师名称
                                canvas.drawText(practiseTimeBean.getShowName(), dayColumnWidth * (day - 1) + startPosition + nameLeft,
                                        dayColumnWidth + rowOffset + scrollOffset + dayColumnWidth * practiseTimeBean.getHouIndex() + nameTop + rect.height(), labelPaint);
                            }
                        }
                    }
                }
            }
        }

        //本地缓存的约课表数据
        for (YuYueTimeInfo.YuYueDataInfo yuYueDataInfo : yuYueTimeInfo.getWeekList()) {
            // Local bookings store a zero-based column, so the left edge is xStart + lineWidth +
            // dayColumnWidth * day, with no -1.
            for (YueKeBean yueKeBean : yuYueDataInfo.getDateList()) {
                // A non-null practice demand marks an entry from setNoChooseTeacher; the else
                // branch covers addCoachBooking entries, which carry a coach name.
                if (yueKeBean.getPracticeDemand() != null) {
                    //待调剂
                    //画橙色的实心矩形,
                    canvas.drawRect(xStart + lineWidth + dayColumnWidth * (yueKeBean.getDay()),
                            dayColumnWidth + rowOffset + scrollOffset + lineWidth + dayColumnWidth * yueKeBean.getHour(),
                            dayColumnWidth * (yueKeBean.getDay() + 1) + startPosition,
                            dayColumnWidth * (yueKeBean.getHour() + 2) + rowOffset + scrollOffset, pendingPaint);
                    //画待调规白色字体
                    canvas.drawText("待调剂", dayColumnWidth * (yueKeBean.getDay()) + startPosition + waitingLeft,
                            dayColumnWidth + rowOffset + scrollOffset + dayColumnWidth * yueKeBean.getHour() + waitingTextHeight + waitingTop, labelPaint);
                } else {
                    //已约课画出具体的约课老师
                    //画绿色的实心矩形
                    canvas.drawRect(xStart + lineWidth + dayColumnWidth * (yueKeBean.getDay()),
                            dayColumnWidth + rowOffset + scrollOffset + lineWidth + dayColumnWidth * yueKeBean.getHour(),
                            dayColumnWidth * (yueKeBean.getDay() + 1) + startPosition,
                            dayColumnWidth * (yueKeBean.getHour() + 2) + rowOffset + scrollOffset, bookedPaint);
                    // The coach name is measured so that it can be centered over the green cell.
                    Rect rect = new Rect();
                    labelPaint.getTextBounds(yueKeBean.getCoachName(), 0, yueKeBean.getCoachName().length(), rect);
                    int nameLeft = (dayColumnWidth - rect.width()) / 2;
                    int nameTop = (dayColumnWidth - rect.height()) / 2;
                    //画老师名称
                    canvas.drawText(yueKeBean.getCoachName(), dayColumnWidth * (yueKeBean.getDay()) + startPosition + nameLeft,
                            dayColumnWidth + rowOffset + scrollOffset + dayColumnWidth * yueKeBean.getHour() + nameTop + rect.height(), labelPaint);
                }
            }
        }
    }

    /**
     * 用户触屏监听和手势处理
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        /**
         * 手滑动时监听
         * @param e1 初始事件
         * @param e2 滚动后的事件
         * @param distanceX X轴滚过的间隔
         * @param distanceY Y轴滚过的间隔
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous y minus the current y. Dragging up gives a positive value,
            // which lowers scrollOffset and moves the content up.
            scrollOffset -= distanceY;
            // drawContent clamps the new offset on the next frame.
            ViewCompat.postInvalidateOnAnimation(WeekView.this);
            return true;
        }

        /**
         * 滑动监听带速度
         * @param e1 初始值
         * @param e2 滑动后的值
         * @param velocityX X轴上的速度
         * @param velocityY Y轴上的速度
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Stops any running fling so that the new one starts from the current offset.
            scroller.forceFinished(true);
            // Only Y moves. The range from -(25 * dayColumnWidth + timeLabelHeight - getHeight())
            // to 0 matches drawContent's clamp, so a fling cannot overshoot it.
            scroller.fling(
                    0, (int) scrollOffset,
                    0, (int) velocityY,
                    0, 0,
                    -(dayColumnWidth * 25 + timeLabelHeight - getHeight()), 0);
            ViewCompat.postInvalidateOnAnimation(WeekView.this);
            return true;
        }

        /**
         * 点击事件
         * @param event 点击事件
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // The detector calls this only after ruling out a double tap.
            handleSingleTap((int) event.getX(), (int) event.getY());
            return super.onSingleTapConfirmed(event);
        }

        /**
         * 返回true以接收后续的手势事件
         * @param e 事件类型
         */
        @Override
        public boolean onDown(MotionEvent e) {
            // GestureDetector delivers the later scroll, fling and tap callbacks for a gesture
            // only when onDown returns true.
            return true;
        }
    };

    /**
     * 触摸事件交给手势处理类处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes through the detector; its result tells the framework whether the
        // gesture was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Scroller在滚动间接的时必须调用的这个方法，不用用户调用
     * 会在滚动的时候一直循环调用
     */
    @Override
    public void computeScroll()
    {
        super.computeScroll();

        // While a fling runs, each frame advances the scroller and copies its Y into scrollOffset,
        // then schedules another frame.
        if (!scroller.isFinished())
        {
            if (scroller.computeScrollOffset())
            {
                scrollOffset = scroller.getCurrY();
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * 点击事件
     * @param x X坐标
     * @param y Y坐标
     */
    private void handleSingleTap(int x, int y) {
        // Left edge of the grid, the same value drawContent calls startPosition.
        int viewStart = sidePadding * 2 + timeLabelWidth;
        // Taps on the header row or the hour column are ignored and leave the previous selection
        // in place.
        if (x > viewStart && y > dayColumnWidth + rowOffset) {
            touchX = x;
            touchY = y;

            //指定一天的日历
            Calendar calendar = startOfToday();

            //得到星期数，每一天的绘制宽度相等（地板除）计算得点击的是哪一天
            int tapDay = (x - viewStart) / dayColumnWidth;

            //计算点击的是哪一个小时
            int tapHour = (int) (y - (dayColumnWidth) - rowOffset - scrollOffset) / dayColumnWidth;

            //添加天数: in week-text mode the columns are Monday to Sunday, so the day is the next
            // date of that weekday
            calendar.add(Calendar.DATE, isWeekTextMode ? (tapDay + 1 - toWeekIndex(calendar.get(Calendar.DAY_OF_WEEK)) + 7) % 7 : tapDay);

            //添加小时
            calendar.add(Calendar.HOUR_OF_DAY, tapHour);

            //标记选择的日期的时间
            selectedDate = calendar;
            // tapDay and tapHour are floor divisions by the cell size. For example, with viewStart
            // 126 and width 125, x 400 gives 274 / 125 = 2, the third column. With y 700,
            // rowOffset 15 and scrollOffset -1000, the row is (700 - 125 - 15 + 1000) / 125 = 12.
            selectedDayIndex = tapDay;
            selectedHourIndex = tapHour;

            //取得数字代表的星期
            selectedWeekday = toWeekIndex(calendar.get(Calendar.DAY_OF_WEEK));
            //格式化时间，具体到天
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // In week-text mode the day added is the next date of that weekday. For example, if
            // today is Wednesday (3), tapping column 0 adds (0 + 1 - 3 + 7) % 7 = 5 days, to
            // Monday, and column 2 adds 0.
            String date = format.format(calendar.getTime());
            //点击到某天的具体天数（数字代表着日期）
            if (practiseTimeMap.containsKey(selectedWeekday)) {
                List<PractiseTimeBean> practiseTimeBeans = practiseTimeMap.get(selectedWeekday);
                long posId = 0;
                boolean canReserve = false;
                for (PractiseTimeBean practiseTimeBean : practiseTimeBeans) {
                    // Only an open slot (type 1) in the tapped row responds.
                    if (practiseTimeBean.getHouIndex() == tapHour && practiseTimeBean.getType() == 1) {
                        //获取当前时间
                        Calendar now = Calendar.getInstance();
                        int curDay = now.get(Calendar.DAY_OF_MONTH);
                        int hour = now.get(Calendar.HOUR_OF_DAY);
                        //选中的是今天且选中的小时已过，不能预约
                        if (curDay == selectedDate.get(Calendar.DAY_OF_MONTH) && selectedHourIndex < hour) {
                            Toast.makeText(context, "预约时间已小于当前时间，无法预约", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        posId = practiseTimeBean.getPosId();
                        canReserve = true;
                        break;
                    }
                }

                // With no matching open slot, or no listener, nothing is reported, but the
                // selection fields above have still been updated.
                if (canReserve && timeClickListener != null) {
                    timeClickListener.onTimeClick(date, posId);
                }
            }
        }

    }

    //接口回调让使用WeekView的类实现，点击某天的某个时间
    public interface OnTimeClickListener
    {
        //时间点击时的回调
        void onTimeClick(String time, long posId);
    }

    //某一天开始时间静态的方法
    public static Calendar startOfToday() {
        //获取日历实例
        Calendar calendar = Calendar.getInstance();
        //时分秒重置变为0
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Clearing the time fields gives midnight of the current day in the default time zone;
        // handleSingleTap adds day and hour offsets to it.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    //其他类设置
    public void setTimeClickLisenter(OnTimeClickListener timeClickListener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.timeClickListener = timeClickListener;
    }

    //设置数据
    public void setData(boolean isWeekTextMode, Map<Integer, List<PractiseTimeBean>> map, int maxBookingsPerDay) {
        // Also switches the header mode, which changes how drawContent maps keys to columns.
        this.isWeekTextMode = isWeekTextMode;
        // The map is stored as given, not copied.
        practiseTimeMap = map;

        //当前时间
        Calendar calendar = Calendar.getInstance();

        //返回数字代表的星期
        int weekIndex = toWeekIndex(calendar.get(Calendar.DAY_OF_WEEK));

        //当前时间的点数
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        //如果包含当前星期的数据
        if (map.containsKey(weekIndex)) {
            //取的当前星期的时间
            List<PractiseTimeBean> beans = map.get(weekIndex);

            //移除今天已经过去的小时
            for (int i = 0; i < beans.size(); i++) {
                PractiseTimeBean bean = beans.get(i);
                // Removes today's rows up to and including the current hour. For example, at 14:05
                // every bean with index 0 to 14 is dropped.
                if (bean.getHouIndex() <= hour) {
                    //移除数据
                    beans.remove(bean);
                    // Steps back because removal shifts the next bean into index i.
                    i--;
                }
            }
        }
        // Applied on the next draw as scrollOffset = -8 * dayColumnWidth; the assignment below is
        // overwritten there.
        pendingScrollDay = 8;
        //每个格子的高度乘以8得到偏移量的距离
        scrollOffset = pendingScrollDay * dayColumnWidth;
        // Read by both booking methods for the per-day limit check.
        this.maxBookingsPerDay = maxBookingsPerDay;
        //该事件是重新绘制，直接刷新view
        invalidate();
    }

    /**
     * 不选老师
     * @param text 练习需求
     */
    public void setNoChooseTeacher(String text) {
        //获取当前时间转换为标准格式的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Needs a prior grid tap: selectedDate is null until handleSingleTap sets it, and calling
        // getTime on null throws NullPointerException.
        String formatDate = format.format(selectedDate.getTime());

        //如果列表中不包含，默认列表是没数据的，添加至list
        List<YuYueTimeInfo.YuYueDataInfo> dateLists = yuYueTimeInfo.getWeekList();
        // Records a practice demand without a teacher at the selected column and row.
        YueKeBean info = new YueKeBean();
        info.setPracticeDemand(text);
        info.setDay(selectedDayIndex);
        info.setHour(selectedHourIndex);
        // Copies the dcId of the server slot in the same row of the selected weekday, if one
        // exists.
        if (practiseTimeMap.containsKey(selectedWeekday)) {
            List<PractiseTimeBean> practiseTimeBeans = practiseTimeMap.get(selectedWeekday);
            for (PractiseTimeBean practiseTimeBean : practiseTimeBeans) {
                if (practiseTimeBean.getHouIndex() == selectedHourIndex) {
                    info.setDateCodeId(practiseTimeBean.getDcId());
                    break;
                }
            }
        }
        YuYueTimeInfo.YuYueDataInfo dataInfo = null;
        boolean found = false;
        // Finds this date's bucket in the week list, matching on its yyyy-MM-dd string.
        for (YuYueTimeInfo.YuYueDataInfo dateList : dateLists) {
            if (dateList.getDate().equals(formatDate)) {
                dataInfo = dateList;
                found = true;
                break;
            }
        }
        // A missing bucket is created and added before the limit check, so a refused booking still
        // leaves an empty bucket for the date.
        if (!found) {
            dataInfo = new YuYueTimeInfo.YuYueDataInfo();
            dataInfo.setDate(formatDate);
            dateLists.add(dataInfo);
        }
        // The limit applies only when dailyBookingCounts has an entry for the date. For example,
        // one local entry plus a count of 1 against a maximum of 2 gives 2 >= 2, so the booking is
        // refused.
        if (dailyBookingCounts.containsKey(formatDate)) {
            Integer count = dailyBookingCounts.get(formatDate);
            if (dataInfo.getDateList().size() + count >= maxBookingsPerDay) {
                Toast.makeText(context, "每天最多预约" + maxBookingsPerDay + "次", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Appended without removing other entries in the same hour, unlike addCoachBooking.
        dataInfo.getDateList().add(info);
        //刷新View
        invalidate();
    }

    /**
     * 选择老师预约
     * @param id 老师id
     * @param coachName 老师名称
     */
    public void addCoachBooking(long id, String coachName) {
        //获取当前时间转换为标准格式的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Same precondition as setNoChooseTeacher: a grid tap must have set selectedDate first.
        String formatDate = format.format(selectedDate.getTime());

        //如果列表中不包含，默认列表是没数据的，添加至list
        List<YuYueTimeInfo.YuYueDataInfo> dateLists = yuYueTimeInfo.getWeekList();
        YueKeBean info = new YueKeBean();
        // The teacher id is stored as its decimal string.
        info.setTeacherId(id + "");
        info.setCoachName(coachName);
        info.setDay(selectedDayIndex);
        info.setHour(selectedHourIndex);

        // Copies the dcId of the server slot in the same row of the selected weekday, if one
        // exists.
        if (practiseTimeMap.containsKey(selectedWeekday)) {
            List<PractiseTimeBean> practiseTimeBeans = practiseTimeMap.get(selectedWeekday);
            for (PractiseTimeBean practiseTimeBean : practiseTimeBeans) {
                if (practiseTimeBean.getHouIndex() == selectedHourIndex) {
                    info.setDateCodeId(practiseTimeBean.getDcId());
                    break;
                }
            }
        }

        YuYueTimeInfo.YuYueDataInfo dataInfo = null;
        boolean found = false;
        for (YuYueTimeInfo.YuYueDataInfo dateList : dateLists) {
            if (dateList.getDate().equals(formatDate)) {
                dataInfo = dateList;
                found = true;
                break;
            }
        }
        //如果当前day没有数据，创建新的dataInfo方法预约的book
        if (!found) {
            dataInfo = new YuYueTimeInfo.YuYueDataInfo();
            dataInfo.setDate(formatDate);
            dateLists.add(dataInfo);
        } else {
            //当天已有数据时，移除同一小时的预约
            int i = 0;
            // Removes every entry already in the selected hour, so the new booking replaces them.
            // Stepping i back before the increment keeps the index on the element that shifted
            // into place.
            while (i < dataInfo.getDateList().size()) {
                YueKeBean bean = dataInfo.getDateList().get(i);
                if (bean.getHour() == selectedHourIndex) {
                    dataInfo.getDateList().remove(bean);
                    i--;
                }
                i++;
            }
        }
        //每天的预约达到每天最高预约数时，就不能在预约了
        if (dailyBookingCounts.containsKey(formatDate)) {
            Integer count = dailyBookingCounts.get(formatDate);
            // Counts the day's entries after the removal above, so replacing a booking in the same
            // hour does not count twice.
            if (dataInfo.getDateList().size() + count >= maxBookingsPerDay) {
                Toast.makeText(context, "每天最多预约" + maxBookingsPerDay + "次", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The new entry is drawn in green with the coach name on the next draw.
        dataInfo.getDateList().add(info);
        //刷新View
        invalidate();
    }

    /**
     * Returns the field itself, so the caller sees, and can change, the bookings that drawContent
     * paints.
     */
    public YuYueTimeInfo getYuYueTimeInfo() {
        return yuYueTimeInfo;
    }

    /**
     * 根据name判断时间轴中对钩的显示
     * @param name 选中教师的姓名
     */
    public void setCoachName(String name) {
        // Must not be null, because drawContent calls isEmpty on it; an empty string turns the
        // check marks off.
        coachFilter = name;
    }

    //把数字的星期映射为汉字星期
    private String getChineseWeekdaySunday(int week) {
        // Uses Calendar numbering, where 1 is Sunday; any other value returns an empty string.
        String chineseWeekday = "";
        switch (week) {
            case 1:
                chineseWeekday = "日";
                break;
            case 2:
                chineseWeekday = "一";
                break;
            case 3:
                chineseWeekday = "二";
                break;
            case 4:
                chineseWeekday = "三";
                break;
            case 5:
                chineseWeekday = "四";
                break;
            case 6:
                chineseWeekday = "五";
                break;
            case 7:
                chineseWeekday = "六";
                break;
        }
        return chineseWeekday;
    }

    //把数字的星期映射为汉字星期
    private String getChineseWeekdayMonday(int week) {
        // Uses the Monday-based numbering of practiseTimeMap keys, where 7 is Sunday; any other
        // value returns an empty string.
        String chineseWeekday = "";
        switch (week) {
            case 1:
                chineseWeekday = "一";
                break;
            case 2:
                chineseWeekday = "二";
                break;
            case 3:
                chineseWeekday = "三";
                break;
            case 4:
                chineseWeekday = "四";
                break;
            case 5:
                chineseWeekday = "五";
                break;
            case 6:
                chineseWeekday = "六";
                break;
            case 7:
                chineseWeekday = "日";
                break;
        }
        return chineseWeekday;
    }

    //转换星期
    private int toWeekIndex(int index) {
        // Converts Calendar DAY_OF_WEEK to Monday 1 through Sunday 7; an unknown value yields 1.
        int nIndex = 1;
        switch (index) {
            case Calendar.SUNDAY:
                nIndex = 7;
                break;
            case Calendar.MONDAY:
                nIndex = 1;
                break;
            case Calendar.TUESDAY:
                nIndex = 2;
                break;
            case Calendar.WEDNESDAY:
                nIndex = 3;
                break;
            case Calendar.THURSDAY:
                nIndex = 4;
                break;
            case Calendar.FRIDAY:
                nIndex = 5;
                break;
            case Calendar.SATURDAY:
                nIndex = 6;
                break;
        }
        return nIndex;
    }
}
