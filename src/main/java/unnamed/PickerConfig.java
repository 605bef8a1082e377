/*
 * Holds picker settings in one shared instance. create() returns that same instance after
 * resetFields() restores the defaults. As a result, each create() wipes whatever an earlier caller
 * set, and every holder of the object sees the change. getItemsByType reads the selected items
 * from one of two other holders chosen by a strategy code, and falls back to the shared instance's
 * own set.
 */
package unnamed;

import androidx.annotation.StyleRes;

import com.blm.videorecorder.R;

import java.util.Set;

/**
 * Picker configuration, shared as a singleton.
 */
public class PickerConfig {

    public PickerLogger logger;

    /** The selected items */
    public Set<PickerItem> selectedItems;

    public PickerListener listener;

    public PickerResultHandler resultHandler;

    /** The theme, reset to AppTheme_Blue */
    @StyleRes public int themeRes;

    public PickerOption firstButton;
    public PickerOption secondButton;
    public PickerOption thirdButton;
    public PickerOption fourthButton;

    public int maxCount;

    public int minSize = -1;

    public int maxSize = -1;

    public int targetSize = -1;

    public ImageLoader3 imageLoader;

    public PickerCallback callback;

    public PickerStrategy strategy;

    /** Displays the camera, shown after reset */
    public boolean showCamera;

    public PickerConfig() {
    }

    public static final class SingletonHolder {

        /**
         * Built once, when the holder class is first loaded, so getDefault() and create() always
         * return this same object.
         */
        public static final PickerConfig instance = new PickerConfig();

        public static PickerConfig get() {
            return instance;
        }

    }

    public static PickerConfig create() {
        PickerConfig pickerOption = PickerConfig.getDefault();
        pickerOption.resetFields();
        return pickerOption;
    }

    public static PickerConfig getDefault() {
        return PickerConfig.SingletonHolder.get();
    }

    /**
     * Code 0 reads ColorTheme's items and code 1 reads PickerItemHolder's. When that set is null,
     * the shared instance's selectedItems are used instead. Any other code returns this object's
     * own selectedItems.
     */
    public Set<PickerItem> getItemsByType(int strategy) {
        switch (strategy) {
            case 0:   {
                if (ColorTheme.getInstance().items != null) {
                    return ColorTheme.getInstance().items;
                } else {
                    return PickerConfig.getDefault().selectedItems;
                }
            }
            case 1: {
                if (PickerItemHolder.getInstance().items != null) {
                    return PickerItemHolder.getInstance().items;
                } else {
                    return PickerConfig.getDefault().selectedItems;
                }
            }

        }
        return selectedItems;
    }

    /**
     * Restores the defaults: -1 for the three size limits, 0 for maxCount, no listener, items or
     * buttons, true for enabled and showCamera, and a new DefaultPickerStrategy. logger,
     * resultHandler, imageLoader and callback keep their earlier values.
     */
    public final void resetFields() {
        // Set the default value
        listener = null;

        selectedItems = null;

        maxCount = 0;

        themeRes = R.style.AppTheme_Blue;

        minSize = -1;

        maxSize = -1;

        targetSize = -1;

        // buttons
        firstButton = null;
        secondButton = null;
        thirdButton = null;
        fourthButton = null;

        enabled = true;

        // strategy
        strategy = new DefaultPickerStrategy();

        showCamera = true;
    }

    public boolean enabled;

    /**
     * Stores the given reference as is, so getItemsByType later returns this same set, along with
     * any changes the caller makes to it.
     */
    public void setItems(Set<PickerItem> selectedItems) {
        this.selectedItems = selectedItems;
    }
    
    
}
