/*
 * Builds a vertical stack of horizontal rows and fills each row left to right with tag TextViews,
 * one per SearchTag key_word, starting a new row whenever the next tag would push the row past the
 * available width. The list constructor, setList, refresh, setLineChangeLayoutWidth, every tag
 * click and every window focus change call onWindowFocusChanged, which runs show() to throw away
 * all rows and rebuild them. show() uses the current list, width, margins and text style. The
 * width comes from setLineChangeLayoutWidth, or, while it is still -1, from the layout params or
 * the display width on the first rebuild, and is then kept. Clicks and long presses report the
 * tag's list index through the two callback interfaces.
 */
package com.brameno.mdyjh.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.SearchTag;

import java.util.ArrayList;
import java.util.List;

public class LineChangeLayout extends LinearLayout {
    /****记录每一行的textview对象****/
    private ArrayList<TextView> topTextList = new ArrayList<>();
    /**
     * Stays null with the XML constructors until setList runs; show returns before touching it
     * while list is null. When width is -1 it must be an Activity, because show casts it to read
     * the display width.
     */
    private Context context;
    /****TextView的背景样式*****/
    private int drawableR = R.drawable.shape_linechange;
    private int drawableStarR = R.drawable.shape_linechange;
    /****RelativeLayout的布局宽度*****/
    public int width = -1;

    /****item文字margin(px)*****/
    private int itemLeftMargin = 10, itemTopMargin = 10;
    /**
     * Pixel margins applied to each tag's TextView; like the setters for background and text
     * style, changing them does not rebuild, so they show up on the next refresh, setList or focus
     * change.
     */
    private int itemRightMargin = 10, itemBottomMargin = 10;

    /****item文字颜色*****/
    private int itemTextColor = R.color.text_hint;
    /****item文字大小*****/
    private int itemTextSize = 14;
    /****要填充的数据*****/
    private List<SearchTag> list;

    /*****整个标签的回调****/
    private LineCallBack lineCallBack;
    /*****单个标签的长按回调****/
    private LineLongCallBack lineLongCallBack;

    /**
     * 回调接口
     */
    public interface LineLongCallBack {
        /**
         * Receives the list index stored as the long-pressed TextView's tag.
         */
        public void lineOnLongClick(int tag);
    }

    /**
     * Receives the list index of the clicked tag, after the layout has been rebuilt.
     */
    public interface LineCallBack {
        void lineOnclick(int tag);
    }

    public LineChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChangeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds at once, so context must already be an Activity if no width has been set.
     */
    public LineChangeLayout(Context context, List<SearchTag> list, LineCallBack lineCallBack) {
        super(context);
        this.context = context;
        this.list = list;
        this.lineCallBack = lineCallBack;
        onWindowFocusChanged(false);
    }

    /**
     * 调用者在这里设置数据
     **/
    public void setList(Context context, List<SearchTag> list, LineCallBack lineCallBack) {
        this.context = context;
        this.list = list;
        this.lineCallBack = lineCallBack;
        onWindowFocusChanged(false);
    }

    public void setItemBgStyle(int tagBgId, int tagRedBgId) {
        this.drawableR = tagBgId;
        this.drawableStarR = tagRedBgId;
    }

    public void setItemTextStyle(int textColor, int textSize) {
        this.itemTextColor = textColor;
        this.itemTextSize = textSize;
    }

    public void setItemMargin(int itemLeftMargin, int itemTopMargin, int itemRightMargin, int itemBottomMargin) {
        this.itemLeftMargin = itemLeftMargin;
        this.itemTopMargin = itemTopMargin;
        this.itemRightMargin = itemRightMargin;
        this.itemBottomMargin = itemBottomMargin;
    }

    /**
     * Keeps the current context and click callback and only swaps the data before rebuilding.
     */
    public void refresh(List<SearchTag> list) {
        this.list = list;
        onWindowFocusChanged(false);
    }

    /**
     * A positive width skips the layout-param and display lookup in show; passing -1 makes the
     * next rebuild work it out again.
     */
    public void setLineChangeLayoutWidth(int width) {
        this.width = width;
        onWindowFocusChanged(false);
    }

    /**
     * The focus flag is only passed on; the rows are rebuilt on focus gain and loss alike, and the
     * class's own setters call this too.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        show();
    }

    private void show() {
        /***每次重绘的时候清空布局*****/
        removeAllViews();
        // Cleared together with the child views so the list matches only the rows about to be
        // built.
        topTextList.clear();
        /****设置被填充的线性布局的方向*****/
        setLinearLayoutDirection();
        /****当没有数据可以填充时直接返回****/
        if (list == null || list.size() == 0) return;

        /***如果没有设置RelativeLayout的宽度时需要计算其宽度****/
        if (width == -1) {
            /***当该布局还没有布局参数时****/
            if (getLayoutParams() == null) {
                /***为该布局设置宽度并初始化***/
                setLayoutParams(new RelativeLayout.LayoutParams(((Activity) context).getWindowManager().getDefaultDisplay().getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));
            }

            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) both land here and are replaced with the
            // display width. Params of any other type keep their non-positive width, and the
            // display width is cached below instead.
            if (getLayoutParams().width <= 0) {
                if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    setLayoutParams(new RelativeLayout.LayoutParams(
                            ((Activity) context).getWindowManager().getDefaultDisplay().getWidth(),
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                } else if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    setLayoutParams(new LinearLayout.LayoutParams(((Activity) context).getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
                } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    setLayoutParams(new FrameLayout.LayoutParams(((Activity) context).getWindowManager().getDefaultDisplay().getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            // For example, params width 720 gives a width of 720, and any non-positive width falls
            // back to the display width; the result is cached, so later rebuilds ignore later
            // param changes.
            width = getLayoutParams().width > 0 ? getLayoutParams().width
                    : ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }
        //item宽度累加值
        int countWidth = 0;
        //新建水平方向的线性布局对象
        LinearLayout lineLayout = new LinearLayout(context);
        //循环遍历文本数据的集合用以产生多个信息标题控件
        for (int i = 0; i < list.size(); i++) {
            //记录每一个信息标题view的布局控件
            LinearLayout itemLayout = (LinearLayout) View.inflate(context, R.layout.layout_line_chagnge, null);
            // Tag i is the index into list, and it is what both callbacks receive, including for
            // tags that were shrunk to fit.
            TextView textView = itemLayout.findViewById(R.id.tv_text);
            //把position设置给每个textview
            textView.setTag(i);
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    /***单个标签的长按事件回调*****/
                    Integer num = (Integer) v.getTag();
                    // Returns true even with no long-press callback, so the long press is consumed
                    // and no click follows.
                    if (lineLongCallBack != null) {
                        lineLongCallBack.lineOnLongClick(num);
                    }
                    return true;
                }
            });
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read before the rebuild replaces this view; it still points at
                    // the same entry because list itself is unchanged.
                    Integer num = (Integer) v.getTag();
                    /***点击之后刷新当前标签列表*****/
                    onWindowFocusChanged(false);
                    /***单个标签的点击事件回调*****/
                    lineCallBack.lineOnclick(num);
                }
            });

            //设置信息标题的外边距
            LinearLayout.LayoutParams textLayoutParams =
                    (LinearLayout.LayoutParams) textView
                            .getLayoutParams();
            // The cast requires tv_text's direct parent in the inflated item layout to be a
            // LinearLayout.
            textLayoutParams.setMargins(itemLeftMargin, itemTopMargin, itemRightMargin, itemBottomMargin);
            textView.setLayoutParams(textLayoutParams);

            // TextView.setTextSize(float) takes sp, so the default 14 means 14sp.
            textView.setTextSize(itemTextSize);
            //设置信息标题的值
            textView.setText(list.get(i).key_word);
            //设置信息标题的文字颜色和背景图片
            textView.setTextColor(context.getResources()
                    .getColor(itemTextColor));
            textView.setBackgroundResource(drawableR);

            //强制计算当前View的宽和高
            itemLayout.measure(0, 0);
            //当信息标题view的宽度大于设定的宽度时则需进行换行处理
            if (itemLayout.getMeasuredWidth() > width) {
                //如果当前水平方向的线性布局的子类个数为0时
                if (lineLayout.getChildCount() == 0) {
                    //重新设置文本的字体大小
                    int cus_text_size = itemTextSize;
                    // The bound falls while j rises, so with size 14 the loop tries 13 down to 7
                    // and then stops; if none of those fits, the tag is not added anywhere.
                    for (int j = 0; j < cus_text_size; j++) {
                        cus_text_size--;
                        textView.setTextSize(cus_text_size);
                        //强制计算当前View的宽和高
                        itemLayout.measure(0, 0);
                        //如果信息标题的宽度小于item的宽度则显示信息标题的控件,然后跳出循环操作.
                        if (itemLayout.getMeasuredWidth() <= width) {
                            // An oversized tag that fits after shrinking gets a row of its own,
                            // which is committed at once; countWidth is then reset for the next
                            // row.
                            topTextList.add(textView);
                            //把信息控件添加进水平方向的线性布局中
                            lineLayout.addView(itemLayout);
                            //线性布局添加item控件
                            addView(lineLayout);
                            //重新创建水平方向的线性布局对象
                            lineLayout = new LinearLayout(context);
                            break;
                        }
                    }
                } else {
                    //线性布局添加item控件
                    addView(lineLayout);
                    //计数器递减
                    i--;
                    //新建线性布局
                    lineLayout = new LinearLayout(context);
                }
                //宽度计数器为0
                countWidth = 0;
            } else {
                //把信息标题的空间的宽度累加至宽度计数器
                countWidth += itemLayout.getMeasuredWidth();
                //当累加后的宽度小于设定的宽度时
                if (countWidth <= width) {
                    // Example with width 600 and tag widths 250, 250, 150: the running sums 250
                    // and 500 fit, 650 does not, so that row is committed with two tags, i--
                    // retries the third on a new row, and countWidth becomes 150.
                    topTextList.add(textView);
                    //把信息标题控件添加进水平方向的线性布局对象中
                    lineLayout.addView(itemLayout);
                    //当集合完毕时把该线性布局添加进来
                    if (i == list.size() - 1) {
                        // The open row is committed here only after the last item; earlier rows
                        // are committed when an item overflows them.
                        addView(lineLayout);
                    }
                } else {
                    //线性布局添加item控件
                    addView(lineLayout);
                    //计数器递减
                    i--;
                    //新建线性布局
                    lineLayout = new LinearLayout(context);
                    //宽度计数器为0
                    countWidth = 0;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void setLineLongCallBack(LineLongCallBack lineLongCallBack) {
        this.lineLongCallBack = lineLongCallBack;
    }

    private void setLineCallBack(LineCallBack lineCallBack) {
        this.lineCallBack = lineCallBack;
    }

    /****设置线性布局的方向****/
    private void setLinearLayoutDirection() {
        // Vertical orientation is what stacks the horizontal row layouts one under another.
        setOrientation(LinearLayout.VERTICAL);
    }

}
