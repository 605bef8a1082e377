/*
 * Holds six collaborators for one context: a logger, device info, city info, a network callback, a
 * store and an audio source. Each is readable through its getter. A set can be assembled by the
 * nested Builder: its with methods record values, and build copies them across through the static
 * setters. The static setters take the target set as their first argument and return the value
 * they stored, so they can be used inline. Nothing is validated, so any slot the builder never
 * received stays null in the built set.
 */
package unnamed;

public class ComponentSet {

    /** 核心组件 */
    public CroLogger coreComponent;

    /** 数据组件 */
    public CroDeviceInfo dataComponent;

    /** 事件组件 */
    public CityInfo eventComponent;

    /** 视图组件 */
    public CroNetworkCallback viewComponent;

    /** 状态组件 */
    public CroStore stateComponent;

    /** 音频组件 */
    public CroAudioSource ioComponent;

    /**
     * 获取事件组件
     *
     * @return 返回事件组件
     */
    public CityInfo getEventComponent() {
        return eventComponent;
    }

    /**
     * 获取数据组件
     *
     * @return 返回数据组件
     */
    public CroDeviceInfo getDataComponent() {
        return dataComponent;
    }

    /**
     * 获取核心组件
     *
     * @return 返回核心组件
     */
    public CroLogger getCoreComponent() {
        return coreComponent;
    }

    /**
     * 获取音频组件
     *
     * @return 返回音频组件
     */
    public CroAudioSource getIoComponent() {
        return ioComponent;
    }

    /**
     * 获取状态组件
     *
     * @return 返回状态组件
     */
    public CroStore getStateComponent() {
        return stateComponent;
    }

    /**
     * 获取视图组件
     *
     * @return 返回视图组件
     */
    public CroNetworkCallback getViewComponent() {
        return viewComponent;
    }

    /**
     * Writes the logger into the given set and hands the same value back. Passing a null set
     * throws NullPointerException when the field is assigned. The other five static setters follow
     * the same pattern for their own slots.
     */
    public static CroLogger setCoreComponent(ComponentSet componentSet, CroLogger croLogger) {
        componentSet.coreComponent = croLogger;
        return croLogger;
    }

    public static CroNetworkCallback setViewComponent(ComponentSet componentSet, CroNetworkCallback croNetworkCallback) {
        componentSet.viewComponent = croNetworkCallback;
        return croNetworkCallback;
    }

    public static CroAudioSource setIoComponent(ComponentSet componentSet, CroAudioSource croAudioSource) {
        componentSet.ioComponent = croAudioSource;
        return croAudioSource;
    }

    public static CroDeviceInfo setDataComponent(ComponentSet componentSet, CroDeviceInfo croDeviceInfo) {
        componentSet.dataComponent = croDeviceInfo;
        return croDeviceInfo;
    }

    public static CroStore setStateComponent(ComponentSet componentSet, CroStore croStore) {
        componentSet.stateComponent = croStore;
        return croStore;
    }

    public static CityInfo setEventComponent(ComponentSet componentSet, CityInfo cityInfo) {
        componentSet.eventComponent = cityInfo;
        return cityInfo;
    }

    /**
     * 构建器
     */
    public static class Builder {

        /** 核心组件 */
        public CroLogger coreComponent;

        /** 数据组件 */
        public CroDeviceInfo dataComponent;

        /** 事件组件 */
        public CityInfo eventComponent;

        /** 视图组件 */
        public CroNetworkCallback viewComponent;

        /** 状态组件 */
        public CroStore stateComponent;

        /** 音频组件 */
        public CroAudioSource ioComponent;

        /**
         * 构建 ComponentSet
         *
         * @return 返回组件集合
         */
        public ComponentSet build() {
            // Each call creates a new set, so calling build twice gives two independent sets that
            // hold the same component references. The builder keeps its values after building and
            // can be reused or changed.
            ComponentSet componentSet = new ComponentSet();
            // Every slot is copied as it stands, including null for any with method that was never
            // called.
            ComponentSet.setCoreComponent(componentSet, coreComponent);
            ComponentSet.setDataComponent(componentSet, dataComponent);
            ComponentSet.setEventComponent(componentSet, eventComponent);
            ComponentSet.setViewComponent(componentSet, viewComponent);
            ComponentSet.setStateComponent(componentSet, stateComponent);
            ComponentSet.setIoComponent(componentSet, ioComponent);
            return componentSet;
        }

        /**
         * 设置数据组件
         *
         * @param component 数据组件
         * @return 返回建造者
         */
        public Builder withDataComponent(CroDeviceInfo component) {
            // Each with method overwrites any earlier value for its slot, so the last call wins.
            // It returns this so calls can be chained before build.
            dataComponent = component;
            return this;
        }

        /**
         * 设置事件组件
         *
         * @param component 事件组件
         * @return 返回建造者
         */
        public Builder withEventComponent(CityInfo component) {
            eventComponent = component;
            return this;
        }

        /**
         * 设置核心组件
         *
         * @param component 核心组件
         * @return 返回建造者
         */
        public Builder withCoreComponent(CroLogger component) {
            coreComponent = component;
            return this;
        }

        /**
         * 设置音频组件
         *
         * @param component 音频组件
         * @return 返回建造者
         */
        public Builder withIoComponent(CroAudioSource component) {
            ioComponent = component;
            return this;
        }

        /**
         * 设置状态组件
         *
         * @param component 状态组件
         * @return 返回建造者
         */
        public Builder withStateComponent(CroStore component) {
            stateComponent = component;
            return this;
        }

        /**
         * 设置视图组件
         *
         * @param component 视图组件
         * @return 返回建造者
         */
        public Builder withViewComponent(CroNetworkCallback component) {
            viewComponent = component;
            return this;
        }
    }
}
