/*
 * Maps attributes from the AJX layer onto the child views of an Ajx3SpeedView. updateAttribute
 * switches on the attribute name, parses the value, converts standard units to pixels through
 * DimensionUtils, and then sets layout params, text sizes, colors or backgrounds. Several
 * attributes are also passed as strings to the TrafficViewManager singleton, either instead of
 * styling a view or as well as styling one. The width attribute is kept in a field and read later
 * by the height case, so width must arrive first for the outer box to be sized. The animated child
 * views are laid out only when animationEnabled is true.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3SpeedView;

/**
 * Bound to one Ajx3SpeedView. speedView holds the same view given to BaseProperty, so the typed
 * getters can be called on it directly.
 */
public class SpeedViewProperty extends BaseProperty<Ajx3SpeedView> {


    public final IAjxContext ajxContext;
    public final Ajx3SpeedView speedView;
    /**
     * The width and height cases read this flag to decide whether the circle, animation, section
     * and round-rect views get sized. It is public and not final, so a change after construction
     * only affects attributes applied later.
     */
    public boolean animationEnabled;

    public SpeedViewProperty(Ajx3SpeedView speedView, IAjxContext ajxContext) {
        super(speedView, ajxContext);
        this.speedView = speedView;
        this.ajxContext = ajxContext;
        // Sampled once here, so the flag reflects the cloud switch at creation time.
        animationEnabled = CloudConfig.isTachometerSwitchOn();
    }


    /**
     * The last parsed width in standard units, stored even when zero or negative. It starts at 0,
     * and the height case skips all layout unless it is positive.
     */
    public int width = 0;

    /**
     * A null value is ignored by every handled case. Numeric attributes go through
     * Integer.parseInt, so a value such as "12.5" throws NumberFormatException rather than being
     * rounded.
     */
    @Override
    public void updateAttribute(String name, Object value) {
        switch (name) {
            case "width":
                if (value != null) {
                    width = Integer.parseInt(value.toString());
                    // The speed text is a square inset by 18 units in total. Width 100 gives an 82
                    // by 82 unit box, centred horizontally and 9 units from the top.
                    if (width > 0) {
                        //颜色条背景
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                (int) DimensionUtils.standardUnitToPixelPrecise(width - 18),
                                (int) DimensionUtils.standardUnitToPixelPrecise(width - 18));
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        lp.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise(9.0F), 0, 0);
                        speedView.getmTextView().setLayoutParams(lp);
                        // The circle view gets the same square and position as the text and starts
                        // hidden.
                        if (animationEnabled) {
                            //圆形颜色条
                            RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(
                                    (int) DimensionUtils.standardUnitToPixelPrecise(width - 18),
                                    (int) DimensionUtils.standardUnitToPixelPrecise(width - 18));
                            cp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            cp.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise(9.0F), 0, 0);
                            speedView.getmCircleView().setLayoutParams(cp);
                            speedView.getmCircleView().setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case "height":
                if (value != null) {
                    // Height is not stored. It is combined with the width saved by an earlier
                    // width attribute, so a height that arrives first does nothing.
                    int height = Integer.parseInt(value.toString());
                    //图标总窗口
                    if (width > 0 && height > 0) {

                        // The whole speed view is sized to width by height, both converted to
                        // pixels.
                        RelativeLayout.LayoutParams parentLp = new RelativeLayout.LayoutParams(
                                (int) DimensionUtils.standardUnitToPixelPrecise(width),
                                (int) DimensionUtils.standardUnitToPixelPrecise(height));
                        speedView.setLayoutParams(parentLp);
                        // Below, (width - 18) / 2 is the inner circle's radius in integer units,
                        // so odd widths round down. Width 101 gives radius 41, just as width 100
                        // does.
                        if (animationEnabled) {
                            //总窗口中间圆
                            RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(
                                    (int) DimensionUtils.standardUnitToPixelPrecise(width - 18),
                                    (int) DimensionUtils.standardUnitToPixelPrecise(height - 18));
                            cp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            speedView.getAnimationLayout().setLayoutParams(cp);
                            // The corner radius is the full outer width in pixels, not the inset
                            // width used for the box size.
                            speedView.getAnimationLayout().setCornerRadius((int) DimensionUtils.standardUnitToPixelPrecise(width));
                            speedView.getAnimationLayout().setVisibility(View.GONE);

                            //综合窗口
                            RelativeLayout.LayoutParams cpa = new RelativeLayout.LayoutParams(
                                    (int) DimensionUtils.standardUnitToPixelPrecise(width - 18),
                                    (int) DimensionUtils.standardUnitToPixelPrecise(height - (width - 18) / 2 - 18));
                            cpa.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            // A top margin of radius + 9 starts this box at the circle's centre
                            // line, and its height of height - radius - 18 ends it 9 units above
                            // the bottom. For width 100 and height 200 it spans units 50 to 191.
                            cpa.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise((width - 18) / 2 + 9), 0, 0);
                            speedView.getSectionParentLayout().setLayoutParams(cpa);
                            speedView.getSectionParentLayout().setVisibility(View.GONE);


                            //总窗口尾部圆角矩形
                            cp = new RelativeLayout.LayoutParams(
                                    (int) DimensionUtils.standardUnitToPixelPrecise(width - 18),
                                    (int) DimensionUtils.standardUnitToPixelPrecise(height - (width - 18) / 2 - 18));
                            cp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            cp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            // This box has the same size as the section parent but is pinned to
                            // the parent's bottom with no margin, so it reaches the bottom edge
                            // instead of stopping 9 units short.
                            speedView.getmRoundRectLayout().setLayoutParams(cp);
                            speedView.getmRoundRectLayout().setRectCircle(true);
                            speedView.getmRoundRectLayout().setCornerRadius((int) DimensionUtils.standardUnitToPixelPrecise(width));
                            speedView.getmRoundRectLayout().setVisibility(View.GONE);

                            // Passes the lower box height in pixels, truncated to int, to
                            // setSpeed. For width 100 and height 200 that is the pixel value of
                            // 141 units.
                            TrafficViewManager.getInstance().setSpeed((int) (DimensionUtils.standardUnitToPixelPrecise(height - (width - 18) / 2 - 18)));

                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            lp.setMargins(0, 0, 0, (int) DimensionUtils.standardUnitToPixelPrecise(28.0F));
                            // The section column wraps its content, centred, 28 units above the
                            // bottom of its parent, and stacks its children vertically.
                            speedView.getSectionLayout().setLayoutParams(lp);
                            speedView.getSectionLayout().setOrientation(LinearLayout.VERTICAL);

                            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            llp.gravity = Gravity.CENTER_HORIZONTAL;
                            speedView.getSectionResidueDistanceText().setLayoutParams(llp);

                            llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            llp.gravity = Gravity.CENTER_HORIZONTAL;
                            // The tip sits 10 units below the distance text, and both are centred
                            // within the column.
                            llp.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise(10.0F), 0, 0);
                            speedView.getSectionResidueDistanceTip().setLayoutParams(llp);
                        }
                    }
                }
                break;
            case "fontSize"://速度字体大小
                if (value != null) {
                    int fontSize = Integer.parseInt(value.toString());
                    // Non-positive sizes are ignored. Sizes are converted to pixels and truncated
                    // to int, then set with COMPLEX_UNIT_PX so the platform does not scale them
                    // again.
                    if (fontSize > 0)
                        speedView.getmTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) DimensionUtils.standardUnitToPixelPrecise(fontSize));
                }
                break;
            case "bgImagePath"://限速图标路径
                if (value != null) {
                    // This is a direct cast, so a non-String value throws ClassCastException. The
                    // raw path goes to setTurnText before the emptiness check, so even an empty
                    // string is passed on.
                    String bgPath = (String) value;
                    TrafficViewManager.getInstance().setTurnText(bgPath);
                    if (!TextUtils.isEmpty(bgPath)) {
                        // The bitmap is loaded relative to the AJX context and becomes the speed
                        // text's background.
                        Bitmap bgBmp = FileUtils2.loadBitmapForContext(ajxContext, bgPath);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bgBmp);
                        speedView.getmTextView().setBackground(bitmapDrawable);
                    }
                }
                break;
            case "color"://速度文字颜色
                if (value != null) {
                    String color = (String) value;
                    // As with the path above, the string reaches setRoadName even when empty.
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    TrafficViewManager.getInstance().setRoadName(color);
                    if (!TextUtils.isEmpty(color)) {
                        speedView.getmTextView().setTextColor(Color.parseColor(color));
                    }
                }
                break;
            //半球标时距离相关
            case "intervalResidueDistanceFontSize":
                if (value != null) {
                    int fontSize = Integer.parseInt(value.toString());
                    if (fontSize > 0)
                        speedView.getSectionResidueDistanceTip().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) DimensionUtils.standardUnitToPixelPrecise(fontSize));
                }
                break;
            case "intervalBgColor":
                if (value != null) {
                    // The value is only passed to setGuideIconText. No view is styled here, and
                    // the string is not checked for emptiness.
                    String bgColor = value.toString();
                    TrafficViewManager.getInstance().setGuideIconText(bgColor);
                }
                break;
            case "intervalResidueTextFontSize":
                if (value != null) {
                    int fontSize = Integer.parseInt(value.toString());
                    if (fontSize > 0)
                        speedView.getSectionResidueDistanceText().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) DimensionUtils.standardUnitToPixelPrecise(fontSize));
                }
                break;
            case "intervalResidueTextColor":
                if (value != null) {
                    String color = value.toString();
                    // One color is applied to both the distance text and its tip.
                    if (!TextUtils.isEmpty(color)) {
                        speedView.getSectionResidueDistanceText().setTextColor(Color.parseColor(color));
                        speedView.getSectionResidueDistanceTip().setTextColor(Color.parseColor(color));
                    }
                }
                break;
            //统计测速预超速警报
            case "overSpeedImagePath":
                if (value != null) {
                    // This case and the next two pass the value through toString unchanged, to
                    // setDistanceText, setNextRoadText and setLaneText respectively. None of them
                    // touches a view.
                    String path = value.toString();
                    TrafficViewManager.getInstance().setDistanceText(path);
                }
                break;
            case "overSpeedIntervalImagePath":
                if (value != null) {
                    String path = value.toString();
                    TrafficViewManager.getInstance().setNextRoadText(path);
                }
                break;
            case "overSpeedColor":
                if (value != null) {
                    String path = value.toString();
                    TrafficViewManager.getInstance().setLaneText(path);
                }
                break;
            //统计测速预超速警报
            case "intervalImagePath":
                if (value != null) {
                    String path = value.toString();
                    TrafficViewManager.getInstance().setSpeedLimitText(path);
                }
                break;
            case "intervalOverSpeedBgColor":
                if (value != null) {
                    String path = value.toString();
                    // After setTipText, a registered map listener is told to refresh with its own
                    // current intervalState field. With no listener, the value is only passed on.
                    TrafficViewManager.getInstance().setTipText(path);
                    if (RouteCallbackHolder.getInstance().getMapListener() != null)
                        RouteCallbackHolder.getInstance().getMapListener().refreshIntervalState(RouteCallbackHolder.getInstance().getMapListener().intervalState);
                }
                break;
            // Names not listed above go to BaseProperty unchanged, with the same value.
            default:
                super.updateAttribute(name, value);
                break;

        }
    }
}
