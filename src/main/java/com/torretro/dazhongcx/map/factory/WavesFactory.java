package com.torretro.dazhongcx.map.factory;

import com.torretro.dazhongcx.map.product.Waves;

/**
 * 波浪的蚧制造者 工厂模式
 */

public class WavesFactory {

    /**
     * 根据class创建对象
     *
     * @param clazz class
     * @param <T>   提供 Waves 和其子类
     * @return 对象
     */

    public static <T extends Waves> T create(Class<T> clazz) {
        // Stays null when instantiation fails, so callers must handle a null result.
        T observer = null;
        try {
            // Needs a public no-argument constructor; an abstract class or a missing constructor
            // lands in the catch below instead of throwing.
            observer = (T) Class.forName(clazz.getName()).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return observer;
    }

}
