package unnamed;

/**
 * 监听页面进入进出
 */
public  interface PageListener {
    /**
     * 页面进入
     */
    public void onPageStart(String name);

    /**
     * 页面退出
     */
    public void onPageEnd();
}
