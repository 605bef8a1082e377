package unnamed;

/**
 * 结果转换器
 * <p>
 * 在整数和事件枚举之间转换
 */
public class ResultConverter {

    /**
     * 将事件枚举转换为整数
     *
     * @param event 事件枚举
     * @return 转换后的整数值
     */
    public static int toInt(PageEvents.Event event) {
        // 反向映射与 fromInt 一致: CANCEL -> -1, OK -> 1, 其他 -> 0。
        if (event == PageEvents.Event.CANCEL) return -1;
        if (event == PageEvents.Event.OK) return 1;
        return 0;
    }

    public PageEvents.Event fromInt(int value) {
        // 标准映射: 1 -> OK, -1 -> CANCEL, 其他 -> NONE
        PageEvents.Event event = PageEvents.Event.NONE;
        if (value == 1) {
            event = PageEvents.Event.OK;
        } else if (value == -1) {
            event = PageEvents.Event.CANCEL;
        }
        return event;
    }

    /**
     * 空实现,调用无任何效果。
     */
    public void setActive(boolean active) {}
}
