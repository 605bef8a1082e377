package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Contract for providers of a progress bar.
 */
public interface ProgressHost {

    /**
     * Returns the progress bar provided by this controller.
     */
    @Nullable
    ProgressBar getProgressBar();

    /**
     * May be null when no style is configured.
     */
    @Nullable
    ProgressStyle getProgressStyle();

    /**
     * 安装进度条
     *
     * @param contentView 目标 ViewGroup
     * @param pageView    触发安装的 View
     * @param progressBar 进度条
     * @return 是否安装成功
     */
    boolean attachProgress(@NonNull RelativeLayout contentView, @NonNull View pageView, @NonNull ProgressBar progressBar);
}
