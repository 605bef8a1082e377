/*
 * Collects pushed objects in a stack; closeAll calls c() on each, oldest first, then empties the
 * stack, while pop takes the newest.
 */
package unnamed;

import com.alipay.sdk.m.x.e;

import java.util.Stack;

/**
 * 自定义栈数据结构（可被取消的栈）
 */
public class TaskStack {

    // 任务栈
    public Stack<e> closeables = new Stack<>();

    /**
     * 取消所有的任务
     */
    public void closeAll() {
        if (isEmpty()) {
            return;
        }
        for (e closeable : closeables) {
            closeable.c();
        }
        closeables.clear();
    }

    /**
     * 加任务
     *
     * @param closeable 接口实现对象
     */
    public void push(e closeable) {
        closeables.push(closeable);
    }

    /**
     * 获取栈顶元素
     *
     * @return 栈顶任务
     */
    public e pop() {
        // Throws EmptyStackException on an empty stack, so check isEmpty first.
        return closeables.pop();
    }

    /**
     * 判断栈是否为空
     *
     * @return 如果栈为空，返回true
     */
    public boolean isEmpty() {
        return closeables.isEmpty();
    }

}
